/*
 * Builds the RxJava streams that the request classes put in front of their network calls. One is a
 * peerid check that emits no item and only completes or fails. The other is a cache stream that
 * emits a stored bean. Subclasses concat these before the request observable, so the request is
 * subscribed only after the earlier streams complete. The send helper connects that chain to a
 * ResultCallback on the main thread.
 */
package cc.garneren.tv.mvp.biz.common;

import android.text.TextUtils;

import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.BaseBean;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CacheBiz<T extends BaseBean>{


    /**
     * 有缓存时发出缓存，否则直接完成
     */
    public Observable<T> createCacheObservable(final T cacheData) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                // When a cached bean exists, the stream emits it but never completes, so in a
                // concat any later source, such as the network request, is never subscribed and
                // callers receive only the cached bean.
                if ( cacheData != null) {
                    LogUtils.i("拿了缓存");
                    e.onNext(cacheData);
                } else {
                    LogUtils.i("缓存为空，请求网络");
                    // Completing with no item lets concat move straight on to the next source.
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());

    }

    /**
     * 默认检查peerid
     */
    public Observable<T> checkPeerid() {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> e) throws Exception {

                // TextUtils.isEmpty treats null and empty alike, so either one triggers a fetch,
                // while any non-empty peerid skips it.
                if (TextUtils.isEmpty(App.getAppInfo().getPeerid())) {

                    LogUtils.i("peerid 是空的");

                    // The stream stays open until the fetch answers; getPeerid stores the new
                    // peerid itself, so only completion is signalled here and no item reaches the
                    // downstream consumer.
                    AppInfoBizImpl.getInstance().getPeerid(new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            LogUtils.i("peerid 成功获取到");

                               e.onComplete();

                        }

                        @Override
                        public void onError(int errorcode, String errorInfo) {

                            LogUtils.i("peerid错误");

                            // e gets the peerid error message; its code is dropped.
                            e.onError(new Throwable(errorInfo));
                        }

                     });

                } else {
                    LogUtils.i("peerid 不为空，直接走下去");

                    e.onComplete();
                }

            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the request after the peerid check; errorde 0 goes to onSuccess with the whole answer,
     * any other code and a thrown error (code 1) to onError. T is an ApiResultBean in every subclass.
     */
    protected void send(Observable<T> request, final ResultCallback<T> callBack) {
        // checkPeerid must come first because concat holds back the request until the check
        // completes, and a failed check ends the chain in the error consumer without sending the
        // request.
        Observable.concat(checkPeerid(), request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<T>() {
            @Override
            public void accept(T result) throws Exception {
                ApiResultBean<?> resultBean = (ApiResultBean<?>) result;
                int errcode = resultBean.getErrorde();
                if (errcode == 0) {
                    callBack.onSuccess(result);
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
}
