/*
 * A focusable card that inflates the view_card_hw layout into itself and keeps references to its
 * source label, main text, main image and detail row. The child views are looked up once in the
 * constructor, so a field stays null if the layout lacks that id.
 */
package cc.garneren.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.garneren.tv.R;

import com.zhy.autolayout.AutoLinearLayout;

public class HWCardView extends FrameLayout {

    private Context context;
    private TextView sourceView;
    private TextView primaryTextView;
    private ImageView mainImageView;
    private AutoLinearLayout detailLayout;

    public HWCardView(Context context){
        this(context,null);
    }

    /**
     * Inflates the layout and fills the child view fields, for both constructors.
     */
    public HWCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_card_hw, this);
        sourceView = (TextView) this.findViewById(R.id.tv_source);
        primaryTextView = (TextView) this.findViewById(R.id.primary_text);
        mainImageView = (ImageView) this.findViewById(R.id.main_image);
        detailLayout = (AutoLinearLayout) this.findViewById(R.id.view_detail);
        // Makes the card a focus target for D-pad navigation.
        setFocusable(true);
    }
}
