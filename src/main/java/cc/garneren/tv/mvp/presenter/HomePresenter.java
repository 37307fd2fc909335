/*
 * Presenter for the home screen. Its load methods pass this object to the biz layer as the
 * callback. Results return through onSuccess or onError to the attached HomeView.
 */
package cc.garneren.tv.mvp.presenter;

import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.mvp.biz.DataBiz;
import cc.garneren.tv.mvp.biz.impl.DataBizImpl;
import cc.garneren.tv.mvp.base.BasePresenter;
import cc.garneren.tv.mvp.view.HomeView;

import com.alibaba.fastjson.JSONObject;

public class HomePresenter extends BasePresenter<HomeView ,ApiResultBean<JSONObject>> {

    private DataBiz biz ;

    public HomePresenter(DataBizImpl biz) {
        this.biz = biz;
    }

    public void showHomeData(ApiResultBean<JSONObject> result){
        // Calls the base hook first, which does nothing in BasePresenter, then hands the result to
        // the view.
        super.onSuccess(result);
        view.showHomeData(result) ;
    }

    @Override
    public void onError(int code, String msg) {
        // The error code is passed only to the base hook; the view sees just the message.
        super.onError(code, msg);
        view.showError(msg);
    }

    @Override
    public void onSuccess(ApiResultBean<JSONObject> result) {
        showHomeData(result);
    }

    public void loadHomePage(){
        biz.getHomePage(this);
    }

    /**
     * Both live-list loads report through the same callbacks and reach showHomeData, so the view
     * cannot tell which request produced a result.
     */
    public void loadLiveListAll(String type,int pagenum){
        biz.getLiveListAll(this,type,pagenum);
    }

    public void loadLiveList(String type, int pagenum) {
        biz.getLiveList(this,type,pagenum);
    }
}
