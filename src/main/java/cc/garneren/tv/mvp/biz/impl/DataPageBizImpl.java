/*
 * Loads paged lists, either a typed data page or the current app's favorites, each wrapped in
 * ApiResultBean<PageList>. Both methods first read a cached bean from CacheManage under a key
 * built from their arguments. They then concat checkPeerid(), an observable made from that cached
 * value, and the TvApi request, subscribing on io and observing on the main thread. Beans with
 * errorde 0 go to onSuccess and are cached only when nothing was cached at call time and the page
 * holds items; other codes go to onError with the server's errinfo.
 */
package cc.garneren.tv.mvp.biz.impl;

import cc.garneren.tv.annotation.VideoUrlRecorder;
import cc.garneren.tv.api.TvApi;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.PageList;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.DataPageBiz;
import cc.garneren.tv.mvp.biz.common.CacheBiz;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class DataPageBizImpl extends CacheBiz<ApiResultBean<PageList>> implements DataPageBiz {

    @Override
    public void getDataPage(final ResultCallback<ApiResultBean<PageList>> callBack, String type, final int pagenum) {
        // Type and page number are appended directly, so type "movie" and page 2 give
        // key_data_pagemovie2, and each page is cached apart.
        final String key = "key_data_page" + type + pagenum;
        final ApiResultBean<PageList> cacheData = (ApiResultBean<PageList>) CacheManage.getObj(key);
        // concat runs its three sources one after another, so the network request starts only
        // after the cache observable completes, and each emitted bean passes through the consumer
        // below.
        Observable.concat(checkPeerid(),
                createCacheObservable(cacheData),
                VideoUrlRecorder.getInstance().create(TvApi.class)
                        .getPageList(type, pagenum))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResultBean<PageList>>() {
                    @Override
                    public void accept(ApiResultBean<PageList> pageListBean) throws Exception {
                        int errcode = pageListBean.getErrorde();
                        if (errcode == 0) {
                            // cacheData was captured before subscribing, so an existing entry is
                            // never overwritten here. A missing data field would throw, and RxJava
                            // routes that to the error consumer as code 1.
                            if (cacheData == null && pageListBean.getData().getData().size() > 0) {
                                CacheManage.cacheObjDate(key, pageListBean);
                            }
                            callBack.onSuccess(pageListBean);
                        } else {
                            callBack.onError(errcode, pageListBean.getErrinfo());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onError(1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getFavoriteList(final ResultCallback<ApiResultBean<PageList>> callBack, final int pagenum) {
        String appid = App.getAppInfo().getAppid();
        // The key includes the appid from App, so favorites for appid x, page 1 are kept under
        // key_favorite_listx1.
        final String key = "key_favorite_list" + appid + pagenum;
        final ApiResultBean<PageList> cacheData = (ApiResultBean<PageList>) CacheManage.getObj(key);
        Observable.concat(checkPeerid(),
                createCacheObservable(cacheData),
                VideoUrlRecorder.getInstance().create(TvApi.class)
                        .getFavoriteList(appid, pagenum))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResultBean<PageList>>() {
                    @Override
                    public void accept(ApiResultBean<PageList> pageListBean) throws Exception {
                        int errcode = pageListBean.getErrorde();
                        if (errcode == 0) {
                            // This follows the same rule as getDataPage: only the first non-empty
                            // result for a key is stored.
                            if (cacheData == null && pageListBean.getData().getData().size() > 0) {
                                CacheManage.cacheObjDate(key, pageListBean);
                            }
                            callBack.onSuccess(pageListBean);
                        } else {
                            callBack.onError(errcode, pageListBean.getErrinfo());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onError(1, throwable.getMessage());
                    }
                });
    }

}
