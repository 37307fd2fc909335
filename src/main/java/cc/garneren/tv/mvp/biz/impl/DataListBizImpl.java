/*
 * Fetches channel, search, search-tag and rank lists from TvApi, each as an ApiResultBean holding
 * a JSONArray. Every method puts checkPeerid() ahead of its request with Observable.concat, does
 * the work on the io scheduler and delivers results on the Android main thread. getTVList has no
 * callback and only writes results to CacheManage under key_tv_list. The other methods hand each
 * emitted bean to the caller's ResultCallback and report any stream error as code 1 with the
 * throwable's message.
 */
package cc.garneren.tv.mvp.biz.impl;

import cc.garneren.tv.annotation.VideoUrlRecorder;
import cc.garneren.tv.api.TvApi;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.common.CacheBiz;

import com.alibaba.fastjson.JSONArray;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class DataListBizImpl extends CacheBiz<ApiResultBean<JSONArray>> {

    //获取电视频道列表
    public void getTVList() {
        final ApiResultBean<JSONArray> cacheData = (ApiResultBean<JSONArray>) CacheManage.getObj("key_tv_list");
        // concat subscribes to the TvApi request only after checkPeerid() completes, so an error
        // from checkPeerid ends the stream before any request is sent. Any items either source
        // emits reach the same consumer, in order.
        Observable.concat(checkPeerid(),
                VideoUrlRecorder.getInstance().create(TvApi.class)
                        .getTvList())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResultBean<JSONArray>>() {
                    @Override
                    public void accept(ApiResultBean<JSONArray> resultBean) throws Exception {
                        // The bean is cached only when errorde is 0 and data is non-null; with any
                        // other code the existing key_tv_list entry stays as it was.
                        int errcode = resultBean.getErrorde();
                        if (errcode == 0) {
                            if (resultBean.getData() != null)
                                CacheManage.cacheObj("key_tv_list", resultBean);
                        }

                    }
                }, new Consumer<Throwable>() {
                    // There is no callback, so a failed fetch leaves the cache untouched and
                    // callers see only what key_tv_list already held.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    //获取搜索列表
    public void getSearchList(final ResultCallback<ApiResultBean<JSONArray>> callBack, final String searchword) {
        // searchword is passed to TvApi as given, with no null or empty check here.
        Observable.concat(checkPeerid(),
                VideoUrlRecorder.getInstance().create(TvApi.class)
                        .getSearchList(searchword))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResultBean<JSONArray>>() {
                    @Override
                    public void accept(ApiResultBean<JSONArray> resultBean) throws Exception {
                        // Every bean goes to onSuccess whatever its errorde, so checking the
                        // server error code is left to the callback.
                        callBack.onSuccess(resultBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The fixed code 1 stands for any thrown failure, and the message is the
                        // throwable's own, which may be null.
                        callBack.onError(1, throwable.getMessage());
                    }
                });
    }

    //获取视频搜索
    public void getSearchInfo(final ResultCallback<ApiResultBean<JSONArray>> callBack, String type, String url) {
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getSearchInfo(type, url))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResultBean<JSONArray>>() {
                    @Override
                    public void accept(ApiResultBean<JSONArray> arrayBean) throws Exception {
                        // As in getSearchList, the bean goes to onSuccess unchecked; type and url
                        // are passed straight to TvApi.getSearchInfo.
                        callBack.onSuccess(arrayBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onError(1, throwable.getMessage());
                    }
                });
    }



    //获取搜索标签列表
    public void getSearchTagList(final ResultCallback<ApiResultBean<JSONArray>> callBack) {
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getSearchTagList()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONArray>>() {
            @Override
            public void accept(ApiResultBean<JSONArray> resultBean) throws Exception {
                // There is no errorde check, so a bean with a non-zero code still reaches
                // onSuccess.
                callBack.onSuccess(resultBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onError(1, throwable.getMessage());
            }
        });
    }




    //获取排行榜列表
    public void getRankList(String appid, final ResultCallback<ApiResultBean<JSONArray>> callBack) {
        // appid is forwarded to getRankList, and results take the same unchecked onSuccess and
        // code-1 onError path as the search methods.
        Observable.concat(checkPeerid(),VideoUrlRecorder.getInstance().create(TvApi.class).getRankList(appid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResultBean<JSONArray>>() {
                    @Override
                    public void accept(ApiResultBean<JSONArray> arrayBean) throws Exception {
                        callBack.onSuccess(arrayBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onError(1, throwable.getMessage());
                    }
                });
    }

}
