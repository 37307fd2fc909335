// Stand-in for the autolayout library (com.zhy.autolayout): its AutoUtils.autoSize.
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {

    private static final float DESIGN_WIDTH = 1920f;

    /** Scales the view's px sizes, margins and padding from the 1920-wide design to the screen. */
    public static void autoSize(View view) {
        float f = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        if (f == 1f) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = size(lp.width, f);
            lp.height = size(lp.height, f);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(Math.round(mlp.leftMargin * f), Math.round(mlp.topMargin * f),
                        Math.round(mlp.rightMargin * f), Math.round(mlp.bottomMargin * f));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * f), Math.round(view.getPaddingTop() * f),
                Math.round(view.getPaddingRight() * f), Math.round(view.getPaddingBottom() * f));
    }

    // MATCH_PARENT and WRAP_CONTENT (negative) stay as they are.
    private static int size(int px, float f) {
        return px > 0 ? Math.max(1, Math.round(px * f)) : px;
    }
}
