/*
 * Presenter for paged lists. Each load method passes this presenter to the biz layer as its
 * callback. The biz reports back through onSuccess, which forwards the page to the view, or
 * through onError, which shows the message.
 */
package cc.garneren.tv.mvp.presenter;

import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.PageList;
import cc.garneren.tv.mvp.biz.DataPageBiz;
import cc.garneren.tv.mvp.biz.impl.DataPageBizImpl;
import cc.garneren.tv.mvp.base.BasePresenter;
import cc.garneren.tv.mvp.view.DataPageView;

public class DataPagePresenter extends BasePresenter<DataPageView ,ApiResultBean<PageList>> {

    private DataPageBiz biz ;

    public DataPagePresenter(DataPageBizImpl biz) {
        this.biz = biz;
    }

    /**
     * attachView must have been called first; with no view set, this throws NullPointerException.
     */
    public void showPageData(ApiResultBean<PageList> result){
        view.showPageData(result) ;
    }

    @Override
    public void onError(int code, String msg) {
        view.showError(msg);
    }

    @Override
    public void onSuccess(ApiResultBean<PageList> result) {
        showPageData(result);
    }

    /**
     * type and pagenum go to the biz unchanged; their valid ranges are set there.
     */
    public void loadDataPage(String type,int pagenum){
        biz.getDataPage(this,type,pagenum);
    }

    public void loadFavoriteList(int pagenum) {
        biz.getFavoriteList(this,pagenum);
    }
}
