/*
 * Contract through which a presenter is handed the view it drives.
 */
package cc.garneren.tv.mvp.base;

import cc.garneren.tv.mvp.view.base.BaseView;

public interface ViewAttacher {
    void attachView(BaseView view);
}
