/*
 * View contract for the home screen: HomePresenter calls showHomeData on success and showError
 * with the failure message.
 */
package cc.garneren.tv.mvp.view;

import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.mvp.view.base.BaseView;

import com.alibaba.fastjson.JSONObject;

public interface HomeView extends BaseView {
    void showHomeData(ApiResultBean<JSONObject> homeData);

    void showError(String error);
}
