/*
 * Contract for loading one numbered page by page id, or one numbered page of favorites, each
 * delivered as an ApiResultBean holding a PageList.
 */
package cc.garneren.tv.mvp.biz;

import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.PageList;
import cc.garneren.tv.callback.ResultCallback;

public interface DataPageBiz {
    void getDataPage(ResultCallback<ApiResultBean<PageList>> call, String pageid, int pagenum);
    void getFavoriteList(ResultCallback<ApiResultBean<PageList>> call, int page);
}
