/*
 * View contract for paged lists: DataPagePresenter calls showPageData on success and showError
 * with the failure message.
 */
package cc.garneren.tv.mvp.view;

import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.PageList;
import cc.garneren.tv.mvp.view.base.BaseView;

public interface DataPageView extends BaseView {
    void showPageData(ApiResultBean<PageList> pageData);
    void showError(String error);
}
