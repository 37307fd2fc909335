/*
 * Fetches user data from TvApi: subscription info, user info by userid, neighbor lists, device and
 * session logins, and expert and roulette calls, most delivered as ApiResultBean<JSONObject>. The
 * first five methods put checkPeerid() ahead of their request with Observable.concat, subscribe on
 * io and call back on the main thread; the remaining five pass their request to the inherited
 * send. A single shared instance comes from getInstance, and the only subscription it keeps is the
 * latest getSubscribeInfo one, which dispose cancels. Login results are stored as side effects:
 * session and userid in SharedPreferencesUtils, the profile in App.
 */
package cc.garneren.tv.mvp.biz.impl;

import cc.garneren.tv.annotation.VideoUrlRecorder;
import cc.garneren.tv.app.App;
import cc.garneren.tv.api.TvApi;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.UserInfo;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.common.CacheBiz;
import cc.garneren.tv.utils.SharedPreferencesUtils;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class UserInfoBizImpl extends CacheBiz<ApiResultBean<JSONObject>> {

    private static UserInfoBizImpl userInfoBiz;

    /**
     * The instance is created on the first call and reused afterwards, so every caller shares the
     * one disposable field.
     */
    public static UserInfoBizImpl getInstance() {
        if (userInfoBiz == null) userInfoBiz = new UserInfoBizImpl();
        return userInfoBiz;
    }

    /**
     * This is set only in getSubscribeInfo's onSubscribe, and each new call replaces it, so
     * dispose can cancel only the most recent subscription request.
     */
    private Disposable disposable;

    /**
     * This does nothing until getSubscribeInfo has run. Disposing before its delay ends means the
     * request is never sent and no callback follows.
     */
    public void dispose() {
        if (disposable != null) disposable.dispose();
    }

    public void getSubscribeInfo(long seconds, String appid, final ResultCallback<ApiResultBean<JSONObject>> callBack) {
        // delaySubscription holds back subscribing to the whole concat, checkPeerid included, for
        // the given seconds.
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class)
                .getSubscribeInfo(appid))
                .delaySubscription(seconds, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResultBean<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ApiResultBean<JSONObject> resultBean) {
                        int errcode = resultBean.getErrorde();
                        JSONObject resData = resultBean.getData();
                        // The outcome is chosen by data, not errorde. A bean with errorde 0 but
                        // empty data goes to onError with code 0, and one with data goes to
                        // onSuccess whatever its code.
                        if (resData == null || resData.isEmpty()) {
                            callBack.onError(errcode, resultBean.getErrinfo());
                        } else {
                            callBack.onSuccess(resultBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any thrown failure, including a network error after the delay, reaches
                        // onError as code 1.
                        callBack.onError(1, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getUserInfo(String userid, final ResultCallback<ApiResultBean<JSONObject>> callBack) {
        // Unlike getSubscribeInfo, success here depends on errorde alone; non-zero codes go to
        // onError with the server's errinfo.
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getUserInfo(userid)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {
            @Override
            public void accept(ApiResultBean<JSONObject> resultBean) throws Exception {
                int errcode = resultBean.getErrorde();
                if (errcode == 0) {
                    callBack.onSuccess(resultBean);
                } else {
                    callBack.onError(errcode, resultBean.getErrinfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onError(1, throwable.getMessage());
            }
        });
    }

    public void getNeighborList(String appid, final ResultCallback<ApiResultBean<JSONObject>> callBack) {
        // There is one cache entry per appid, so appid "7" gives key_details_item_info7; it is
        // written with cacheObj rather than cacheObjDate.
        final String key = "key_details_item_info" + appid;
        final ApiResultBean<JSONObject> cacheData = (ApiResultBean<JSONObject>) CacheManage.getObj(key);
        // The cached bean's observable sits between the peer check and the request, so any bean it
        // emits reaches the consumer before the network one does.
        Observable.concat(checkPeerid(),
                createCacheObservable(cacheData),
                VideoUrlRecorder.getInstance().create(TvApi.class).getNeighborList(appid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResultBean<JSONObject>>() {
                    @Override
                    public void accept(ApiResultBean<JSONObject> resultBean) throws Exception {
                        int errcode = resultBean.getErrorde();
                        if (errcode == 0) {
                            // The bean is stored only if nothing was cached when the call began
                            // and data is non-empty. A null data object would throw here and reach
                            // the error consumer as code 1.
                            if (cacheData == null && !resultBean.getData().isEmpty()) {
                                CacheManage.cacheObj(key, resultBean);
                            }
                            callBack.onSuccess(resultBean);
                        } else {
                            callBack.onError(errcode, resultBean.getErrinfo());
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
     * The user the phone logged in for this token; stores its session and userid. The request is sent
     * after the given seconds (Login passes 0).
     */
    public void getDeviceUserInfo(long seconds, String token, String session, final ResultCallback<String> callBack) {
        Observable<ApiResultBean<JSONObject>> request = Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getDeviceUserInfo(token, session));
        // No timer for no delay: a zero-delay timer can fire before its subscription is stored,
        // and storing it then cancels the running timer task, interrupting the request on it.
        if (seconds > 0) request = request.delaySubscription(seconds, TimeUnit.SECONDS);
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {
            @Override
            public void accept(ApiResultBean<JSONObject> resultBean) throws Exception {
                int errcode = resultBean.getErrorde();
                // On errorde 0, session and userid are written to preferences before onSuccess
                // runs, so the callback can read them back. The callback receives only the userid
                // string.
                if (errcode == 0) {
                    JSONObject resData = resultBean.getData();
                    SharedPreferencesUtils.setSessionid(resData.getString("session"));
                    SharedPreferencesUtils.setUserid(resData.getString("userid"));
                    callBack.onSuccess(resData.getString("userid"));
                } else {
                    callBack.onError(errcode, resultBean.getErrinfo());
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
     * The session user's nickname, score and avatar, kept in App. (Named apart from getUserInfo by
     * userid, whose erasure is the same.)
     */
    public void getSessionUserInfo(String session, final ResultCallback<String> callBack) {
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getSessionUserInfo(session)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {
            @Override
            public void accept(ApiResultBean<JSONObject> resultBean) throws Exception {
                int errcode = resultBean.getErrorde();
                if (errcode == 0) {
                    // The profile is set on App before the callback runs. The callback receives
                    // the same data re-serialized as a JSON string, not the UserInfo object.
                    App.getInstance().setUserInfo(resultBean.getData().toJavaObject(UserInfo.class));
                    callBack.onSuccess(resultBean.getData().toJSONString());
                } else {
                    callBack.onError(errcode, resultBean.getErrinfo());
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
     * Today's draw. data: score
     */
    public void getRoletteStart(String session, final ResultCallback<ApiResultBean<JSONObject>> callBack) {
        // No checkPeerid step or scheduler is chained here; the TvApi observable and the callback
        // are handed to the inherited send as they are.
        send(VideoUrlRecorder.getInstance().create(TvApi.class).startRoulette(session), callBack);
    }

    /**
     * Expert list. data: data[]
     */
    public void getExpertList(String session, final ResultCallback<ApiResultBean<JSONObject>> callBack) {
        send(VideoUrlRecorder.getInstance().create(TvApi.class).getExpertList(session), callBack);
    }

    /**
     * Report reasons. data: type1, type2, type3
     */
    public void getExpertReportList(final ResultCallback<ApiResultBean<JSONObject>> callBack) {
        // Unlike the other expert calls, this one takes no session.
        send(VideoUrlRecorder.getInstance().create(TvApi.class).getExpertReportReasons(), callBack);
    }

    /**
     * Reports an expert; reasons is the JSON {"type1", "type2", "type3"}.
     */
    public void expertReport(String session, String appid, String reasons, final ResultCallback<ApiResultBean<JSONObject>> callBack) {
        // reasons is forwarded as the raw string; this method does not build or check the JSON.
        send(VideoUrlRecorder.getInstance().create(TvApi.class).reportExpert(session, appid, reasons), callBack);
    }

    /**
     * Payment info for subscribing to an expert. data: qrcode
     */
    public void createPaymentInfo(String session, String appid, final ResultCallback<ApiResultBean<JSONObject>> callBack) {
        send(VideoUrlRecorder.getInstance().create(TvApi.class).createPaymentInfo(session, appid), callBack);
    }
}
