/*
 * Device-level requests to the TV API: fetching the peerid, registering the device for an appid,
 * loading launcher data, web match data, a QR code, config switches and a login token, and
 * reporting watch counts. Every request except getPeerid is concatenated behind checkPeerid, so it
 * waits until a peerid exists. Answers are handled on the main thread, where errorde 0 leads to
 * onSuccess and any other code leads to onError with the server's errinfo. getPeerid and getAppid
 * write their results into the app's shared AppInfo and persist it under key_app_info.
 */
package cc.garneren.tv.mvp.biz.impl;

import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.AppInfo;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.common.CacheBiz;
import cc.garneren.tv.annotation.VideoUrlRecorder;
import cc.garneren.tv.api.TvApi;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AppInfoBizImpl extends CacheBiz<ApiResultBean<JSONObject>> {

    /**
     * Single shared instance, created on the first getInstance call; CacheBiz.checkPeerid also
     * reaches getPeerid through it.
     */
    private static AppInfoBizImpl appInfoBiz;

    public static AppInfoBizImpl getInstance() {
        if (appInfoBiz == null) {
            appInfoBiz = new AppInfoBizImpl();
        }
        return appInfoBiz;
    }

    /**
     * 获取peerid
     *
     */
    public void getPeerid(final ResultCallback<String> callBack) {
        // Called without checkPeerid in front, because checkPeerid calls this method when the
        // peerid is empty, so chaining the check here would start another fetch instead of sending
        // this request.
        VideoUrlRecorder.getInstance().create(TvApi.class).getPeerid("android").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {
            @Override
            public void accept(ApiResultBean<JSONObject> jsonObjectBaseBean) throws Exception {
                int errcode = jsonObjectBaseBean.getErrorde();
                if (errcode == 0) {
                    // fastjson getString gives null when the data has no peerid field, and that
                    // null is then stored as the peerid.
                    String peerid = jsonObjectBaseBean.getData().getString("peerid");


                    // Updates the existing shared AppInfo in place, or starts a fresh one when
                    // none is set, so any fields it already holds are kept.
                    AppInfo appinfo = App.appInfo;
                    if (appinfo != null) {
                        appinfo.setPeerid(peerid);
                    } else {
                        appinfo = new AppInfo();
                        appinfo.setPeerid(peerid);
                    }
                    App.appInfo = appinfo;
                    // Persists the whole AppInfo, so the peerid is stored together with the other
                    // device fields that getAppid writes.
                    CacheManage.cacheObj("key_app_info", App.appInfo);

                    callBack.onSuccess(peerid);
                } else {
                    // Server-side failures pass through with the server's own code, while thrown
                    // errors below are reported with code 1.
                    callBack.onError(errcode, jsonObjectBaseBean.getErrinfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onError(1, throwable.getMessage());
            }
        });
    }


    /**
     * 获取appid
     *
     */
    public void getAppid(String devicesn, final ResultCallback<String> callback) {

        // Registers the device by its serial after the peerid check; a successful answer carries
        // the appid, deviceid, password, userid, location fields and resnum.
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).uploadDeviceInfo(devicesn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {
            @Override
            public void accept(ApiResultBean<JSONObject> jsonObjectBaseBean) throws Exception {
                LogUtils.i("success", jsonObjectBaseBean.getData());

                int errcode = jsonObjectBaseBean.getErrorde();
                if (errcode == 0) {
                    JSONObject resInfo = jsonObjectBaseBean.getData();
                    String appid = resInfo.getString("appid");
                    String deviceid = resInfo.getString("deviceid");
                    String password = resInfo.getString("password");

                    // Fields are written one by one into the shared AppInfo; getString leaves a
                    // field null when the answer lacks it, and getIntValue gives 0 for a missing
                    // resnum.
                    App.getAppInfo().setAppid(appid);
                    App.getAppInfo().setDeviceid(deviceid);
                    App.getAppInfo().setPassword(password);
                    App.getAppInfo().setUserid(resInfo.getString("userid"));
                    App.getAppInfo().setIp(resInfo.getString("ip"));
                    App.getAppInfo().setNation(resInfo.getString("nation"));
                    App.getAppInfo().setProvince(resInfo.getString("province"));
                    App.getAppInfo().setCity(resInfo.getString("city"));
                    App.getAppInfo().setResnum(resInfo.getIntValue("resnum"));

                    // Persists the shared AppInfo under the same key that getPeerid writes to.
                    CacheManage.cacheObj("key_app_info", App.appInfo);
                    callback.onSuccess(appid);
                } else {
                    callback.onError(errcode, jsonObjectBaseBean.getErrinfo());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.i("throwable", throwable.getMessage());
                callback.onError(0, throwable.getMessage());

            }
        });
    }


    /**
     * 获取launcher数据
     */
    public void getLauncher(final ResultCallback<ApiResultBean<JSONObject>> callBack) {

        // Launcher data is fetched after the peerid check, and the answer is handed on whole so
        // the caller reads its data itself.
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getLauncherInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {

            @Override
            public void accept(ApiResultBean<JSONObject> jsonObjectApiResultBean) throws Exception {
                int errorcode = jsonObjectApiResultBean.getErrorde();
                if (errorcode == 0) {
                    callBack.onSuccess(jsonObjectApiResultBean);
                } else {
                    callBack.onError(errorcode, jsonObjectApiResultBean.getErrinfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onError(1, throwable.getMessage());
            }
        });
    }

    /**
     * 获取网页匹配数据
     */
    public void getWebMatchData(final ResultCallback<ApiResultBean<JSONObject>> callBack) {

        // Fetches the web matching data after the peerid check; when errorde is 0 the whole bean
        // goes to onSuccess.
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getJsData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {

            @Override
            public void accept(ApiResultBean<JSONObject> jsonObjectApiResultBean) throws Exception {
                int errorcode = jsonObjectApiResultBean.getErrorde();
                if (errorcode == 0) {
                    callBack.onSuccess(jsonObjectApiResultBean);
                } else {
                    callBack.onError(errorcode, jsonObjectApiResultBean.getErrinfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onError(1, throwable.getMessage());
            }
        });
    }

    /**
     * 上报观看次数，结果不处理
     */
    public void addWatchCount(String appid, int type, String name, String url) {

        // Fire-and-forget report: both consumers are empty, so neither the answer nor a failure,
        // including a failed peerid check, reaches the caller, and the empty error consumer keeps
        // RxJava from treating an error as unhandled.
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).addWatchCount(type, url, appid, name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {

            @Override
            public void accept(ApiResultBean<JSONObject> resultBean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }


    /**
     * 获取二维码数据  说明，依赖peerid
     *
     */
    public void getQrcodeUrl(String appid, final ResultCallback<ApiResultBean<JSONObject>> callback) {

        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getQrcodeUrl(appid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {

            @Override
            public void accept(ApiResultBean<JSONObject> resultBean) throws Exception {
                // Logs the server's errinfo for every answer, including successful ones.
                LogUtils.i("errorinfo" + resultBean.getErrinfo());
                int errcode = resultBean.getErrorde();
                if (errcode == 0) {
                    callback.onSuccess(resultBean);
                } else {
                    callback.onError(errcode, resultBean.getErrinfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onError(1, throwable.getMessage());

            }
        });
    }

    public void getConfigSwitch(final ResultCallback<ApiResultBean<JSONObject>> callback) {
        // Loads the config switches behind the peerid check; the result bean is passed on whole
        // and is not cached.
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getConfigSwitch())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {

            @Override
            public void accept(ApiResultBean<JSONObject> resultBean) throws Exception {
                int errcode = resultBean.getErrorde();
                if (errcode == 0) {
                    callback.onSuccess(resultBean);
                } else {
                    callback.onError(errcode, resultBean.getErrinfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onError(1, throwable.getMessage());
            }
        });
    }

    /**
     * Login token for this device. data: login (the token), session
     */
    public void getToken(String deviceid, final ResultCallback<ApiResultBean<JSONObject>> callback) {
        // Uses the shared send helper, which does the same peerid check and errorde split as the
        // hand-written chains above.
        send(VideoUrlRecorder.getInstance().create(TvApi.class).getLoginToken(deviceid), callback);
    }
}
