/*
 * A single callback through which a key event is handed on to a listener.
 */
package cc.garneren.tv.widget;

import android.view.KeyEvent;

/**
 * 按键监听：Activity 把按键事件先交给当前页面
 */
public interface OnKeyDownListener {

    void onKeyDown(KeyEvent event);
}
