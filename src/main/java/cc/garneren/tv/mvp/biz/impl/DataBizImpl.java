/*
 * Loads screen content for the TV app: the home page, item details, live list pages, a merged
 * page-plus-live-list result and favorite folders. Most methods first read a cached bean by a key
 * built from their arguments, then concat the peerid check, the cache stream and the network
 * request, so a cached bean is delivered alone and a missing one lets the request run. A
 * successful network answer with non-empty data is then written to the cache under the same key.
 * Results arrive on the main thread and are split by errorde into onSuccess or onError, with
 * thrown errors reported as code 1.
 */
package cc.garneren.tv.mvp.biz.impl;

import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.DataBiz;
import cc.garneren.tv.mvp.biz.common.CacheBiz;
import cc.garneren.tv.annotation.VideoUrlRecorder;
import cc.garneren.tv.api.TvApi;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.utils.LogUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements DataBiz and adds two favorite-folder methods that the interface does not declare.
 */
public class DataBizImpl extends CacheBiz<ApiResultBean<JSONObject>> implements DataBiz {


    /**
     * 获取主页面
     *
     */
    @Override
    public void getHomePage(final ResultCallback<ApiResultBean<JSONObject>> call) {

        // The cache is read once, before subscribing, and the accept callback checks this same
        // snapshot, so this call never overwrites a bean that was found here.
        final ApiResultBean<JSONObject> cacheData = (ApiResultBean<JSONObject>) CacheManage.getObj("key_home_page");


        Observable.concat(checkPeerid(), createCacheObservable(cacheData), VideoUrlRecorder.getInstance().create(TvApi.class).getHomepage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {

            @Override
            public void accept(ApiResultBean<JSONObject> jsonObjectApiResultBean) throws Exception {
                int errcode = jsonObjectApiResultBean.getErrorde();
                if (errcode == 0) {

                    // Writes only when nothing was cached and the answer has data; an empty data
                    // object is delivered but not cached, so the next call asks the network again.
                    if (cacheData == null && (jsonObjectApiResultBean.getData() != null && !jsonObjectApiResultBean.getData().isEmpty())) {
                        CacheManage.cacheObjDate("key_home_page", jsonObjectApiResultBean);
                    }

                    call.onSuccess(jsonObjectApiResultBean);
                } else {
                    call.onError(errcode, jsonObjectApiResultBean.getErrinfo());
                }


            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                call.onError(1,throwable.getMessage());
            }
        });
    }

    /**
     * 获取详情
     * 是依赖 peerid的
     */
    @Override
    public void getItemInfo(final ResultCallback<ApiResultBean<JSONObject>> call, String type, String id) {
        // The key appends type and id directly, for example type "2" and id "105" give
        // key_details_item_info2105.
        final String key="key_details_item_info"+type+id;

        final ApiResultBean<JSONObject> cacheData = (ApiResultBean<JSONObject>) CacheManage.getObj(key);
        Observable.concat(checkPeerid(), createCacheObservable(cacheData), VideoUrlRecorder.getInstance().create(TvApi.class).getTvInfo(type, id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {

            @Override
            public void accept(ApiResultBean<JSONObject> jsonObjectApiResultBean) throws Exception {
                int errcode = jsonObjectApiResultBean.getErrorde();
                if (errcode == 0) {

                    if (cacheData == null && (jsonObjectApiResultBean.getData() != null && !jsonObjectApiResultBean.getData().isEmpty())) {
                        CacheManage.cacheObjDate(key, jsonObjectApiResultBean);
                    }

                    call.onSuccess(jsonObjectApiResultBean);
                } else {
                    call.onError(errcode, jsonObjectApiResultBean.getErrinfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only this method also logs the throwable before reporting it.
                LogUtils.e(throwable);
                call.onError(1, throwable.getMessage());
            }
        });
    }

    /**
     * 获取直播列表
     *
     */
    @Override
    public void getLiveList(final ResultCallback<ApiResultBean<JSONObject>> call, String pageid, int pagenum) {

        // Keyed by page id and page number, for example pageid "7" and pagenum 3 give
        // key_data_page73; getLiveListAll builds the same key, so both methods read and fill one
        // cache entry per page.
        final String key="key_data_page"+pageid+pagenum;

        final ApiResultBean<JSONObject> cacheData = (ApiResultBean<JSONObject>) CacheManage.getObj(key);


        Observable.concat(checkPeerid(), createCacheObservable(cacheData), VideoUrlRecorder.getInstance().create(TvApi.class).getPageData(pageid, pagenum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {

            @Override
            public void accept(ApiResultBean<JSONObject> jsonObjectApiResultBean) throws Exception {
                int errcode = jsonObjectApiResultBean.getErrorde();
                if (errcode == 0) {
                    if (cacheData == null && (jsonObjectApiResultBean.getData() != null && !jsonObjectApiResultBean.getData().isEmpty())) {
                        CacheManage.cacheObjDate(key, jsonObjectApiResultBean);
                    }
                    call.onSuccess(jsonObjectApiResultBean);
                } else {
                    call.onError(errcode, jsonObjectApiResultBean.getErrinfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                call.onError(1,throwable.getMessage());
            }
        });
    }


    /**
     * 合并请求
     *
     */
    @Override
    public void getLiveListAll(final ResultCallback<ApiResultBean<JSONObject>> call, String pageid, int pagenum) {

         // Same key as getLiveList, so a page that either method has cached is reused here.
         final String key="key_data_page"+pageid+pagenum;
        final ApiResultBean<JSONObject> cacheData = (ApiResultBean<JSONObject>) CacheManage.getObj(key);


        // Both streams run their own peerid check, and zip pairs the first item of each, so the
        // page item may come from the cache while the live list always comes from the network. Raw
        // Observable types leave the zip function's parameter types unchecked at compile time.
        Observable pageObservable = Observable.concat(checkPeerid(), createCacheObservable(cacheData), VideoUrlRecorder.getInstance().create(TvApi.class).getPageData(pageid, pagenum))
                .subscribeOn(Schedulers.io());

        Observable liveListObservable = Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getLiveList())
                .subscribeOn(Schedulers.io());


        // The page result's errorde decides caching. The merged bean takes the page's errorde and
        // errinfo, else the live list's, and goes to onError when that errorde is not 0.
        Observable.zip(pageObservable, liveListObservable, new BiFunction<ApiResultBean<JSONObject>, ApiResultBean<JSONArray>, ApiResultBean<JSONObject>>() {
            @Override
            public ApiResultBean<JSONObject> apply(ApiResultBean<JSONObject> jsonObjectBaseBean, ApiResultBean<JSONArray> jsonArrayBaseBean) throws Exception {
                int errcode = jsonObjectBaseBean.getErrorde();
                if (errcode == 0) {

                    if (cacheData == null && (jsonObjectBaseBean.getData() != null && !jsonObjectBaseBean.getData().isEmpty())) {
                        // Caching happens here, before the merged result is built, and stores the
                        // page bean alone, so getLiveList can serve it from the same key.
                        CacheManage.cacheObjDate(key, jsonObjectBaseBean);
                    }

                }

                ApiResultBean<JSONObject> jsonObjectApiResultBean = new ApiResultBean<>();
                // For example, page errorde 0 and live list errorde 5 give a merged errorde of 5
                // with the live list's errinfo, which then goes to onError.
                jsonObjectApiResultBean.setErrorde(errcode != 0 ? errcode : jsonArrayBaseBean.getErrorde());
                jsonObjectApiResultBean.setErrinfo(errcode != 0 ? jsonObjectBaseBean.getErrinfo() : jsonArrayBaseBean.getErrinfo());

                // The page data goes under "data" and the live array under "data2" in one new
                // JSONObject that becomes the merged bean's data, and both are kept even when an
                // errorde is non-zero.
                JSONObject resInfo = new JSONObject();
                resInfo.put("data", jsonObjectBaseBean.getData());
                resInfo.put("data2", jsonArrayBaseBean.getData());

                jsonObjectApiResultBean.setData(resInfo);
                return jsonObjectApiResultBean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {
            @Override
            public void accept(ApiResultBean<JSONObject> resultBean) throws Exception {
                if (resultBean.getErrorde() == 0) {
                    call.onSuccess(resultBean);
                } else {
                    call.onError(resultBean.getErrorde(), resultBean.getErrinfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                call.onError(1,throwable.getMessage());
            }
        });

    }


    /**
     * 获取收藏夹
     *
     */
    public void getFavoriteFolderList(final ResultCallback<ApiResultBean<JSONObject>> callback, final int pathid) {

        // The current appid is read once and used both in the cache key and in the request, for
        // example appid "a9" and pathid 4 give key_favorite_folder_lista94.
        final String appid = App.getAppInfo().getAppid();

       final String  key="key_favorite_folder_list"+appid+pathid;

        final ApiResultBean<JSONObject> cacheData = (ApiResultBean<JSONObject>) CacheManage.getObj(key);

        Observable.concat(checkPeerid(), createCacheObservable(cacheData), VideoUrlRecorder.getInstance().create(TvApi.class).getFavoriteTvList(appid, pathid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResultBean<JSONObject>>() {
            @Override
            public void accept(ApiResultBean<JSONObject> resultBean) throws Exception {
                int errcode = resultBean.getErrorde();
                if (errcode == 0) {
                    // Same caching rule as the other methods, applied to this appid's folder key.
                    if (cacheData == null && resultBean.getData() != null && !resultBean.getData().isEmpty()) {
                        CacheManage.cacheObjDate(key, resultBean);
                    }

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
     * 获取其他人的收藏夹
     *
     */
    public void getNeighborFavoriteFolderList(final ResultCallback<ApiResultBean<JSONObject>> callback, int pathid, String target_appid) {

        // Another device's folders are never read from or written to the cache, so every call goes
        // to the network after the peerid check.
        Observable.concat(checkPeerid(), VideoUrlRecorder.getInstance().create(TvApi.class).getFavoriteTvList(target_appid, pathid))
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
}
