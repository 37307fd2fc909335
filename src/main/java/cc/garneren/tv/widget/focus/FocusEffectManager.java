/*
 * Process-wide setting for the focus scale animation's duration in milliseconds. FocusBorder reads
 * it on every onFocus, so a change applies from the next focus move.
 */
package cc.garneren.tv.widget.focus;

import android.content.Context;

/**
 * 焦点效果的全局设置：缩放动画时长（毫秒）
 */
public class FocusEffectManager {

    private static final float DEFAULT_DURATION = 200F;

    private static final FocusEffectManager instance = new FocusEffectManager();

    private float duration = DEFAULT_DURATION;

    public static FocusEffectManager getInstance() {
        return instance;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Package-private, so only classes in the focus package read it.
     */
    float getDuration() {
        return duration;
    }

    /**
     * Nothing here depends on the design width: view sizes are scaled by autolayout.
     */
    public void setDesignWidth(float designWidth, Context context) {
    }

    public void release() {
        // Puts the duration back to 200 ms; nothing else is held.
        duration = DEFAULT_DURATION;
    }
}
