/*
 * Contract for fetching the home page, item details and live list pages, where each method reports
 * back through a ResultCallback carrying an ApiResultBean whose data is a JSONObject.
 */
package cc.garneren.tv.mvp.biz;

import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.callback.ResultCallback;

import com.alibaba.fastjson.JSONObject;

public interface DataBiz  {
    void getHomePage( ResultCallback<ApiResultBean<JSONObject>> call);
    void getItemInfo(ResultCallback<ApiResultBean<JSONObject>> call, String type,String id);
    void getLiveList(ResultCallback<ApiResultBean<JSONObject>> call, String pageid, int pagenum);
    void getLiveListAll(ResultCallback<ApiResultBean<JSONObject>> call, String pageid, int pagenum);

}
