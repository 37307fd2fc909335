/*
 * Shows a pointer image inside a frame layout at a fixed pixel origin and hides it after a delay.
 * Construction loads and scales the bitmap, adds it as a child, sets the origin and starts the
 * hide timer. onMeasure then forces the child to the bitmap's exact size, and onLayout puts its
 * top-left corner at the origin.
 */
package cc.garneren.tv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.garneren.tv.R;
import cc.garneren.tv.utils.DensityUtil;

public class MouseView extends FrameLayout {

    private Handler handler=new Handler();
    /**
     * This only hides the pointer; scheduleHide makes it visible again. The handler runs it on the
     * thread whose looper built this view.
     */
    private Runnable hideRunnable=new Runnable() {
        @Override
        public void run() {
            pointerView.setVisibility(GONE);
        }
    };

    /**
     * This is the pointer's top-left corner in pixels, read on every layout pass.
     */
    private int originX=0;
    private int originY=0;

    private ImageView pointerView;
    private Bitmap pointerBitmap;
    private int pointerWidth;
    private int pointerHeight;

    /**
     * The size is in dp; scaleBitmap subtracts 5, so the pointer is 30 dp square.
     */
    private int defaultSize =35;

    public MouseView(Context context) {
        super(context,null);
        initView();
    }

    public MouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        // scaleBitmap casts this drawable to BitmapDrawable, so the resource must be a bitmap
        // image.
        Drawable drawable = getResources().getDrawable(R.mipmap.shubiao);
        pointerBitmap = scaleBitmap(drawable);
        pointerView=new ImageView(getContext());
        pointerView.setImageBitmap(pointerBitmap);
        addView(pointerView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        pointerWidth =pointerBitmap.getWidth();
        pointerHeight = pointerBitmap.getHeight();
        // Start the pointer at the centre of the screen
        originX= DensityUtil.getScreenWidth(getContext())/2;
        originY= DensityUtil.getScreenHeight(getContext())/2;
        // This must run after pointerView is created, because scheduleHide uses it.
        scheduleHide();
    }

    private Bitmap scaleBitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable)drawable;
        Bitmap bitmap = bd.getBitmap();
        return Bitmap.createScaledBitmap(bitmap, DensityUtil.dp2px(getContext(), defaultSize - 5), DensityUtil.dp2px(getContext(), defaultSize - 5), true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pointerView!=null){
            // This runs after super.onLayout so this placement wins. For example, origin (960,540)
            // with a 60 px bitmap gives the rectangle (960,540,1020,600).
            pointerView.layout(originX,originY,originX+pointerView.getMeasuredWidth(),originY+pointerView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pointerView!=null&&pointerBitmap!=null){
            // EXACTLY pins the child to the bitmap's pixel size, whatever its WRAP_CONTENT
            // parameters ask.
            pointerView.measure(MeasureSpec.makeMeasureSpec(pointerBitmap.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pointerBitmap.getHeight(), MeasureSpec.EXACTLY));
        }
    }

    // Shows the pointer and hides it again after 10 seconds
    private void scheduleHide() {
        pointerView.setVisibility(VISIBLE);
        // Removing the pending hide first leaves only one queued, so each call restarts the full
        // countdown.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 10000);
    }
}
