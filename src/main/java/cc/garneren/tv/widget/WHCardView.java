/*
 * A card built on an auto-scaling frame layout. It inflates the padded card layout into itself and
 * keeps references to its text, image, logo and detail views. Unlike the other cards here, it does
 * not make itself focusable.
 */
package cc.garneren.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cc.garneren.tv.R;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class WHCardView extends AutoFrameLayout {

    private Context context;
    private TextView sourceView;
    private TextView primaryTextView;
    private ImageView mainImageView;
    private ImageView logoView;
    private AutoLinearLayout detailLayout;

    /**
     * Passes null attributes so both constructors share the same inflation.
     */
    public WHCardView(Context context){
        this(context,null);
    }
    /**
     * Inflates the layout and fills the child view fields, for both constructors.
     */
    public WHCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as parent attaches the layout under the card, so the lookups below
        // search that inflated tree.
        LayoutInflater.from(context).inflate(R.layout.view_card_wh_padding, this);
        primaryTextView = (TextView) this.findViewById(R.id.primary_text);
        sourceView = (TextView) this.findViewById(R.id.tv_source);
        mainImageView = (ImageView) this.findViewById(R.id.main_image);
        logoView = (ImageView) this.findViewById(R.id.iv_logo);
        detailLayout = (AutoLinearLayout) this.findViewById(R.id.view_detail);
    }

    /**
     * Relies on mainImageView, which the constructor fills.
     */
    public void setImageView(int resId) {
        mainImageView.setImageResource(resId);
    }
}
