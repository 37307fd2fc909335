/*
 * A Crosswalk web view that keeps D-pad and enter key events from being dispatched further, while
 * all other keys go through normal dispatch.
 */
package cc.garneren.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import org.xwalk.core.XWalkView;

public class CustomXWalkView extends XWalkView {

    public CustomXWalkView(Context context) {
        super(context);
    }

    public CustomXWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up are consumed, so neither half of a press gets through; other actions,
        // such as ACTION_MULTIPLE, fall through to the default dispatch.
        if((event.getAction() == KeyEvent.ACTION_DOWN) || (event.getAction() == KeyEvent.ACTION_UP)){
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                // D-pad and enter keys are consumed here and not passed on
                return true;
            }
         }
         return super.dispatchKeyEvent(event);
    }
}
