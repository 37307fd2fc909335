/*
 * A focusable card that inflates a title layout into itself and keeps its title text view. Being
 * focusable lets D-pad navigation land on it.
 */
package cc.garneren.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.garneren.tv.R;

public class CharCardView extends FrameLayout {
    private Context context;
    private TextView titleView;

    /**
     * Passes null attributes so cards built in code and in XML share one setup.
     */
    public CharCardView(Context context){
        this(context,null);
    }
    /**
     * Inflates the layout and finds titleView, for both constructors.
     */
    public CharCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.view_card_char,this);
        titleView=(TextView)this.findViewById(R.id.tv_title);
        setFocusable(true);
    }
}
