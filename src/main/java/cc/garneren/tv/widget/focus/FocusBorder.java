/*
 * A full-size overlay view that draws a stroked, shadowed rounded rectangle around one target
 * view. onFocus records the target and its FocusScale. It animates the previous target back to
 * normal size and the new one up to its scale, using the duration from FocusEffectManager. While
 * the overlay is attached, a pre-draw listener recomputes the target's bounds before each frame
 * and redraws only when they moved; onDraw strokes that rectangle. The builder sets colours and
 * widths and attaches the overlay on top of the activity's content.
 */
package cc.garneren.tv.widget.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 焦点边框：盖在 Activity 内容之上的一层，在获得焦点的 View 四周画带阴影的边框，并把该 View 放大。
 * The border follows the focused view on every frame (scrolling, scale animation).
 */
public class FocusBorder extends View implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Stroke paint set up once in the constructor; anti-aliasing smooths the rounded corners.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;
    private final RectF rect = new RectF();
    /**
     * The rectangle drawn last; onPreDraw compares against it to skip redraws when nothing moved.
     */
    private final RectF lastRect = new RectF();
    /**
     * Reused buffer for getLocationInWindow, so each frame allocates nothing.
     */
    private final int[] location = new int[2];

    private View focusedView;
    /**
     * Set together with focusedView; onDraw takes the corner radius from it.
     */
    private FocusScale focusScale;

    private FocusBorder(Context context, FocusBorderBuilder builder) {
        super(context);
        // Widths arrive as a TypedValue unit plus a number and are turned into pixels here. An
        // unset unit is 0, which means pixels.
        borderWidth = TypedValue.applyDimension(builder.borderUnit, builder.borderWidth, getResources().getDisplayMetrics());
        float shadowWidth = TypedValue.applyDimension(builder.shadowUnit, builder.shadowWidth, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(builder.borderColor);
        // Zero offsets spread the shadow evenly on all sides, as a glow of radius shadowWidth.
        paint.setShadowLayer(shadowWidth, 0, 0, builder.shadowColor);
    }

    /**
     * 移动边框到 view，并按 scale 放大它（上一个 View 恢复原大小）；边框随之显示
     */
    public void onFocus(View view, FocusScale scale) {
        // The float setting is truncated to whole milliseconds: 200F becomes 200.
        long duration = (long) FocusEffectManager.getInstance().getDuration();
        // Refocusing the same view skips the reset and only animates it to the new scale.
        if (focusedView != null && focusedView != view) {
            focusedView.animate().scaleX(1F).scaleY(1F).setDuration(duration).start();
        }
        focusedView = view;
        focusScale = scale;
        view.animate().scaleX(scale.scaleX).scaleY(scale.scaleY).setDuration(duration).start();
        setVisible(true);
        invalidate();
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached and removed on detach, so a removed
        // border stops recomputing and redrawing.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        // computeRect returns false while the target is hidden, and lastRect is then left as it
        // was.
        if (focusedView != null && computeRect() && !rect.equals(lastRect)) {
            lastRect.set(rect);
            invalidate();
        }
        // Returning true lets the frame continue to be drawn.
        return true;
    }

    /**
     * The focused view's bounds as drawn (with its scale), in this view's coordinates.
     */
    private boolean computeRect() {
        if (!focusedView.isShown()) {
            return false;
        }
        focusedView.getLocationInWindow(location);
        float left = location[0];
        float top = location[1];
        // Subtracting this overlay's own window position turns the target's window coordinates
        // into the overlay's coordinates.
        getLocationInWindow(location);
        left -= location[0];
        top -= location[1];
        // The size is multiplied by the current scale, so the rectangle grows with each frame of
        // the scale animation.
        rect.set(left, top, left + focusedView.getWidth() * focusedView.getScaleX(),
                top + focusedView.getHeight() * focusedView.getScaleY());
        // The stroke is centred on the path, so growing the rectangle by half the width puts the
        // stroke's inner edge on the view's edge. With a 4-pixel border, a 100 by 50 view at (10,
        // 10) gives (8, 8, 112, 62).
        rect.inset(-borderWidth / 2, -borderWidth / 2);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusedView != null && computeRect()) {
            // The radius is used as given, in pixels, for both corner axes.
            canvas.drawRoundRect(rect, focusScale.radius, focusScale.radius, paint);
        }
    }

    /**
     * 焦点 View 的缩放比例和边框圆角
     */
    public static class FocusScale {

        /**
         * These fields are package-private so FocusBorder reads them directly; the scale factors
         * treat 1 as the view's own size.
         */
        final float scaleX;
        final float scaleY;
        final float radius;

        private FocusScale(float scaleX, float scaleY, float radius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.radius = radius;
        }

        public static FocusScale create(float scaleX, float scaleY, float radius) {
            return new FocusScale(scaleX, scaleY, radius);
        }
    }

    public static class FocusBorderBuilder {

        /**
         * Fields that are never set stay 0, which gives a transparent border of width 0 pixels.
         */
        private int borderColor;
        private int borderUnit;
        private float borderWidth;
        private int shadowColor;
        private int shadowUnit;
        private float shadowWidth;

        /**
         * 颜色边框（唯一的一种）
         */
        public FocusBorderBuilder asColor() {
            return this;
        }

        public FocusBorderBuilder borderColor(int color) {
            borderColor = color;
            return this;
        }

        /**
         * @param unit a TypedValue unit, e.g. TypedValue.COMPLEX_UNIT_DIP (1)
         */
        public FocusBorderBuilder borderWidth(int unit, float width) {
            borderUnit = unit;
            borderWidth = width;
            return this;
        }

        public FocusBorderBuilder shadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public FocusBorderBuilder shadowWidth(int unit, float width) {
            shadowUnit = unit;
            shadowWidth = width;
            return this;
        }

        /**
         * Adds the border on top of the activity's content; call it after setContentView.
         */
        public FocusBorder build(Activity activity) {
            FocusBorder border = new FocusBorder(activity, this);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // Added as the last child with the content's full size, so the overlay is drawn above
            // every other child across the whole content area.
            content.addView(border, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return border;
        }
    }
}
