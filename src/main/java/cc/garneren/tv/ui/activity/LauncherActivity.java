/*
 * Runs the splash screen. It asks for external storage write permission and closes with a toast if
 * that is refused. Once permission is granted, it first fetches a peer id when the app info has no
 * appid. It then shows either a cached launcher image with a five-second countdown or a splash ad,
 * and requests the appid and the remote config while that is on screen. Navigation to MainActivity
 * comes from the countdown's onNext on the image path, or from the ad's onFinished. The countdown
 * Disposable is the shared state that a failed appid request and onDestroy cancel.
 */
package cc.garneren.tv.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.LauncherInfo;
import cc.garneren.tv.bean.WebMatchData;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.biz.impl.DataListBizImpl;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.utils.DeviceUtils;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dangbei.euthenia.manager.DangbeiAdManager;
import com.dangbei.euthenia.manager.OnAdDisplayListener;
import com.dangbei.euthenia.ui.IAdContainer;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 启动页后台拉取数据，5秒倒计时进入到主页
 */
public class LauncherActivity extends Activity {
    @BindView(R.id.iv_launcher_bg)
    ImageView imageView;
    /**
     * Read from the cache; loadLauncherImage uses its image path to choose between the remote
     * image and the bundled one.
     */
    private LauncherInfo launcherInfo;
    /**
     * Set in the countdown's onSubscribe and null until a countdown starts, which is why every
     * dispose site checks it first.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);
        RxPermissions rxPermission = new RxPermissions(this);
        // requestEach emits one Permission for each requested name, so handlePermission runs once
        // here, for the single storage permission.
        rxPermission.requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        handlePermission(permission);
                    }

                    public void handlePermission(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            LogUtils.i("rxPermission", permission.name + "同意了该权限" + Thread.currentThread().getName());
                            // When there is no app info or the appid is empty, the peer id request
                            // comes first. Its success then makes the same cached-image-or-ad
                            // choice and starts the same two fetches as the else branch.
                            if (App.getAppInfo() == null || TextUtils.isEmpty(App.getAppInfo().getAppid())) {
                                fetchPeerid();
                            } else {
                                // A non-null cached LauncherInfo selects the image-plus-countdown
                                // path; otherwise the splash ad's callbacks decide when to move
                                // on.
                                launcherInfo = (LauncherInfo) CacheManage.getObj("key_launcher_info");
                                LogUtils.i("mLauncherInfo", launcherInfo);
                                if (launcherInfo != null) {
                                    loadLauncherImage();
                                } else {
                                    showSplashAd();
                                }
                                // The appid and config requests start right after the display
                                // choice, so they run while the image or ad is showing.
                                fetchAppid();
                                fetchConfig();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogUtils.i("rxPermission", permission.name + "拒绝了该权限，没有选择 【不再询问】");
                            ToastUtils.showShort("请允许程序读取内容！");
                            finish();
                        } else {
                            LogUtils.i("rxPermission", permission.name + "拒绝了该权限，勾选了 【不再询问】");
                            ToastUtils.showShort("请允许程序读取内容！");
                            finish();
                        }
                    }
                });
    }

    private void showSplashAd() {
        IAdContainer adContainer = DangbeiAdManager.getInstance().createSplashAdContainer(this);
        // No countdown runs on the ad path, so navigation depends on this listener's callbacks.
        adContainer.open();
        adContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
            @Override
            public void onTriggered() {

            }

            @Override
            public void onDisplaying() {
                LogUtils.i("onDisplaying");
            }

            @Override
            public void onTerminated() {
                LogUtils.i("onTerminated");
            }

            @Override
            public void onFailed(Throwable throwable) {
                LogUtils.i("onFailed");
                // A failed ad falls back to the launcher image, which also starts the countdown,
                // so MainActivity still opens after five seconds.
                loadLauncherImage();
            }

            @Override
            public void onFinished() {
                // A completed ad navigates directly and closes the launcher.
                startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onSkipped() {
                LogUtils.i("onSkipped");
            }

            @Override
            public void onClosed() {

            }
        });
    }

    /**
     * 5000 ms is the countdown length; onNext opens MainActivity. The Disposable is kept so a
     * failed appid request or onDestroy can cancel navigation.
     */
    private void startCountdown() {
        // Observable.timer emits a single 0L after the delay, and observeOn moves that emission to
        // the main thread, where startActivity and finish run.
        Observable.timer(5000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
            }

            @Override
            public void onNext(Long tick) {
                navigateToMain(tick);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Completion follows the single onNext, so this only releases the subscription
                // after navigation has already happened.
                countdownDisposable.dispose();
            }
        });
    }

    /**
     * 获取PeerId，成功后加载启动页并拉取数据
     */
    private void fetchPeerid() {
        AppInfoBizImpl.getInstance().getPeerid(new ResultCallback<String>() {
            @Override
            public void onError(int errcode, String errorMsg) {
                // A failed peer id request ends the launcher without showing anything or starting
                // further requests.
                ToastUtils.showShort("网络请求失败");
                finish();
            }

            @Override
            public void onSuccess(String data) {
                onPeeridFetched(data);
            }

            public void onPeeridFetched(String data) {
                // Left while the peerid was on its way: no countdown starts after that.
                if (isFinishing()) return;
                // Same branching as the permission handler uses when an appid is already present.
                launcherInfo = (LauncherInfo) CacheManage.getObj("key_launcher_info");
                if (launcherInfo != null) {
                    loadLauncherImage();
                } else {
                    showSplashAd();
                }
                fetchAppid();
                fetchConfig();
            }
        });
    }

    /**
     * 有启动图则显示启动图，没有则显示本地启动页
     */
    private void loadLauncherImage() {
        // The countdown starts before either image load, so the five-second timer runs whether or
        // not the remote image loads.
        startCountdown();
        // A remote image is used only when the cached info has a non-empty image path, which is
        // appended to a fixed host prefix; memory caching is skipped, while the disk cache keeps
        // both source and resized data.
        if (launcherInfo != null && !TextUtils.isEmpty(launcherInfo.getImgurl())) {
            LogUtils.i("网络视图");
            Glide.with(this).load("http://img.example/" + launcherInfo.getImgurl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into(imageView);
        } else {
            LogUtils.i("LauncherInfo url 为空");
            // Falls back to the bundled launcher drawable when there is no info or no image path.
            Glide.with(this).load(R.mipmap.launcher_bg)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * 请求appid
     */
    private void fetchAppid() {
        new DeviceUtils(App.getInstance());
        AppInfoBizImpl.getInstance().getAppid(DeviceUtils.getDeviceUuid().toString(), new ResultCallback<String>() {
            @Override
            public void onError(int errcode, String errorMsg) {
                ToastUtils.showLong("获取appid失败,请检查网络");
                // Disposing the countdown cancels a pending navigation to MainActivity, so the app
                // closes instead of going on without an appid.
                if (countdownDisposable != null) {
                    countdownDisposable.dispose();
                }
                finish();
            }

            @Override
            public void onSuccess(String data) {
                onAppidFetched(data);
            }

            public void onAppidFetched(String data) {

            }
        });
    }

    /**
     * 拉取网络配置项，并存入缓存
     */
    private void fetchConfig() {
        AppInfoBizImpl.getInstance().getWebMatchData(new ResultCallback<ApiResultBean<JSONObject>>() {
            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(ApiResultBean<JSONObject> data) {
                onWebMatchLoaded(data);
            }

            public void onWebMatchLoaded(ApiResultBean<JSONObject> data) {
                WebMatchData webData = new WebMatchData();
                // The four string fields are copied from the response's data object into one
                // WebMatchData, which is cached under a fixed key; on error nothing is written, so
                // any earlier cached value stays.
                webData.setFfvideojs(data.getData().getString("ffvideojs"));
                webData.setVideo_regexs(data.getData().getString("video_regexs"));
                webData.setNo_webpage_regex(data.getData().getString("no_webpage_regex"));
                webData.setAd_regexs(data.getData().getString("ad_regexs"));
                CacheManage.cacheObj("key_web_match_data", webData);
            }

        });
        // The TV list request starts alongside the config request and does not wait for its
        // outcome.
        DataListBizImpl dataBiz = new DataListBizImpl();
        dataBiz.getTVList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that is still running, so leaving early does not open MainActivity
        // afterwards.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    /**
     * The emitted tick value is not used; any emission means the delay has passed.
     */
    private void navigateToMain(Long result) {
        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
        finish();
    }
}
