/*
 * Sets up process-wide services when the application starts and keeps state shared across the app.
 * onCreate first stores the static instance, then builds the dependency component, points
 * CacheManage at an ACache, loads the player's native libraries, registers upgrade hooks and
 * starts the crash and upgrade SDK, then initializes ads and the focus layout's design width.
 * getAppInfo reads through the cache assigned in initCache, so it relies on that step having run.
 * attachBaseContext installs MultiDex before any of this.
 */
package cc.garneren.tv.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.view.View;

import cc.garneren.tv.bean.AppInfo;
import cc.garneren.tv.bean.UserInfo;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.di.component.ApplicationComponent;
import cc.garneren.tv.di.component.ApplicationComponentImpl;
import cc.garneren.tv.di.module.AppModule;
import cc.garneren.tv.ui.activity.MainActivity;
import cc.garneren.tv.ui.activity.UpgradeActivity;
import cc.garneren.tv.utils.ACache;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.focus.FocusEffectManager;

import com.dangbei.euthenia.manager.DangbeiAdManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * APP
 */

public class App extends Application {

    /**
     * Filled lazily by getAppInfo; once non-null it is never reloaded from cache, and being public
     * it can also be assigned directly.
     */
    public static AppInfo appInfo;
    /**
     * Set in onCreate; getContext and getInstance return null before that.
     */
    private static App instance;
    private ApplicationComponent appComponent;
    /**
     * The signed-in user's nickname, score and avatar, set when the session's user info arrives.
     */
    private UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = App.this;
        initComponent();
        initCache();
        initPlayer();
        initBugly();
        initAd();
        initAutoSize();
    }

    private void initAd() {
        DangbeiAdManager.init(App.this, "YOUR_DANGBEI_APP_KEY", "YOUR_DANGBEI_APP_SECRET");
    }

    /**
     * Looks up key_app_info once and keeps the result; if the lookup yields null the field stays
     * null and the next call repeats the lookup.
     */
    public static AppInfo getAppInfo() {
        if (appInfo == null) {
            appInfo = (AppInfo) CacheManage.getObj("key_app_info");
        }
        return appInfo;
    }


    /**
     * Requires getAppInfo to find an AppInfo; with none, dereferencing it throws
     * NullPointerException.
     */
    public String getAppid() {
        return getAppInfo().getAppid();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The application as a Context; null until onCreate runs.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * @return the instance
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * Assigns the static cache that CacheManage reads, so getAppInfo only has something to read
     * after this runs.
     */
    private void initCache() {
        CacheManage.cache = ACache.get(this);
    }

    /**
     * Only Exception subclasses are caught and logged; an Error such as UnsatisfiedLinkError is
     * not an Exception and still propagates out of onCreate.
     */
    private void initPlayer() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Builds the application component around this App; build would throw IllegalStateException
     * without a module, which cannot occur here because a new AppModule is always passed.
     */
    private void initComponent() {
        appComponent = ApplicationComponentImpl.builder().appModule(new AppModule(this)).build();
    }

    /**
     * Null until onCreate has run initComponent; FragmentComponentImpl's builder requires an
     * ApplicationComponent before it will build.
     */
    public ApplicationComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Every hook is assigned before the init call at the end, so they are already in place when
     * the SDK starts.
     */
    private void initBugly() {

        Beta.canShowUpgradeActs.add(MainActivity.class);

        // Each callback casts the Object argument to UpgradeInfo; only create, start and resume
        // log anything, the other three do nothing.
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener() {
            @Override
            public void onCreate(Context context, View view, Object upgradeInfo) {
                logCreate(context, view, (UpgradeInfo) upgradeInfo);
            }

            @Override
            public void onDestroy(Context context, View view, Object upgradeInfo) {
                logDestroy(context, view, (UpgradeInfo) upgradeInfo);
            }

            @Override
            public void onPause(Context context, View view, Object upgradeInfo) {
                logPause(context, view, (UpgradeInfo) upgradeInfo);
            }

            @Override
            public void onResume(Context context, View view, Object upgradeInfo) {
                logResume(context, view, (UpgradeInfo) upgradeInfo);
            }

            @Override
            public void onStart(Context context, View view, Object upgradeInfo) {
                logStart(context, view, (UpgradeInfo) upgradeInfo);
            }

            @Override
            public void onStop(Context context, View view, Object upgradeInfo) {
                logStop(context, view, (UpgradeInfo) upgradeInfo);
            }

            public void logCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtils.i("onCreate");
            }

            public void logStart(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtils.i("onStart");
            }

            public void logResume(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtils.i("onResume");
            }

            public void logPause(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            public void logStop(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            public void logDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
            }
        };

        // A non-null strategy means an upgrade is on offer, and the app then opens UpgradeActivity
        // itself; a null strategy is ignored.
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy != null) {
                    Intent intent = new Intent();
                    intent.setClass(App.this.getApplicationContext(), UpgradeActivity.class);
                    // Required because the activity is started from the Application context, which
                    // has no task of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.this.startActivity(intent);
                }
            }
        };

        // Of the five state callbacks only download completion acts, showing a short toast.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean isManual) {
            }

            @Override
            public void onUpgradeFailed(boolean isManual) {
            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
            }

            @Override
            public void onUpgrading(boolean isManual) {
            }

            @Override
            public void onDownloadCompleted(boolean isManual) {
                ToastUtils.showShort("下载完毕");
            }
        };

        /** 初始化Bugly */
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Runs before onCreate, so MultiDex is installed before any init code loads classes from
     * secondary dex files; it must follow super so the base context is attached.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 初始化自动化大小布局
     */
    private void initAutoSize() {
        // 基准宽度：1920
        FocusEffectManager.getInstance().setDesignWidth(1920.0F, this);

    }

    /**
     * Android calls onTerminate only in emulated processes, so this release is not reached on real
     * devices.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        FocusEffectManager.getInstance().release();
    }
}
