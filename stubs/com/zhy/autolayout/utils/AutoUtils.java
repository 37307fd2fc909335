// Stand-in for the autolayout library (com.zhy.autolayout): its AutoUtils.autoSize.
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {

    private static final float DESIGN_WIDTH = 1920f;

    /** Scales the view's px sizes, margins and padding from the 1920-wide design to the screen. */
    public static void autoSize(View view) {
        float scale = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        if (scale == 1f) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = size(lp.width, scale);
            lp.height = size(lp.height, scale);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(Math.round(mlp.leftMargin * scale), Math.round(mlp.topMargin * scale),
                        Math.round(mlp.rightMargin * scale), Math.round(mlp.bottomMargin * scale));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
    }

    // MATCH_PARENT and WRAP_CONTENT (negative) stay as they are.
    private static int size(int px, float scale) {
        return px > 0 ? Math.max(1, Math.round(px * scale)) : px;
    }
}
