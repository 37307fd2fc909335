package cc.garneren.tv.di.component;

import android.content.Context;

/**
 * APP集成
 */

public interface ApplicationComponent {

    /**
     * 获取Application 的 Context
     */
    Context getContext();
}
