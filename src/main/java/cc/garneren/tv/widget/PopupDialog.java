/*
 * A dialog made only through its Builder, showing the given view with no title bar.
 */
package cc.garneren.tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 无标题的弹出框，内容为传入的 View
 */
public class PopupDialog extends Dialog {

    private PopupDialog(Context context, View view) {
        super(context);
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    public static class Builder {

        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupDialog create() {
            // Each create call builds a new dialog from the same stored context and view.
            return new PopupDialog(context, view);
        }
    }
}
