/*
 * Acts as the callback for a peer id lookup. A non-empty result is set on the cached AppInfo, or
 * on a new AppInfo if none is cached. That object becomes App.appInfo, is written back under the
 * same cache key, and a success event goes out on the bus. Empty results and errors only log a
 * message.
 */
package cc.garneren.tv.bean;

import cc.garneren.tv.app.App;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.rxbus.BusCodeConstants;
import cc.garneren.tv.rxbus.RxBus;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.StringUtils;

public class PeeridBean extends BaseBean implements ResultCallback<String> {
    public static final String KEY_PEERID = "peerid";

    @Override
    public void onSuccess(String result) {
        if (!StringUtils.isEmpty(result)) {
            AppInfo appInfo = (AppInfo) CacheManage.getObj("key_app_info");
            if (appInfo != null) {
                appInfo.setPeerid(result);
            } else {
                appInfo = new AppInfo();
                appInfo.setPeerid(result);
            }
            App.appInfo = appInfo;
            // Writing back under key_app_info keeps the cache and App.appInfo pointing at the same
            // updated object for later reads.
            CacheManage.cacheObj("key_app_info", appInfo);
            RxBus.getInstance().post(BusCodeConstants.GET_PEERID_SUCCESS_CONSTANTS, new Object());
        } else {
            LogUtils.i("\u62ff\u4e0d\u5230peerid");
        }
    }

    @Override
    public void onError(int code, String desc) {
        LogUtils.i("\u62ff\u4e0d\u5230peerid");
    }
}
