/*
 * Drives LauncherActivity and MainActivity under Robolectric against the server in the inherited
 * server field, checking what each launch path leaves in CacheManage, which activity it starts and
 * which toast it shows. The helpers launch, waitForFinish, cacheAppInfo and launchImage set up or
 * read state that the tests share: the application's granted permissions, the CacheManage entries
 * and App.appInfo. That is why the second half of cachedStateDecidesPeeridAndLaunchImage clears
 * all three before relaunching. Server request counts are read before a launch and compared after
 * it, so each test checks a delta and not a total that depends on earlier tests.
 */
package cc.garneren.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.AppInfo;
import cc.garneren.tv.bean.LauncherInfo;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.ui.activity.LauncherActivity;
import cc.garneren.tv.ui.activity.MainActivity;
import cc.garneren.tv.ui.fragment.BaseFragment;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import standin.StandInServer;

public class LaunchTest extends AppTestCase {

    /**
     * With granted true the storage permission is held before the activity is built, so its setup
     * already sees it; with false nothing is granted and the launcher asks for it, which
     * refusedPermissionClosesTheApp answers by hand.
     */
    private static LauncherActivity launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() runs create, start, postCreate, resume and visible, so the returned launcher has
        // already begun its launch work.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /**
     * The launcher's work finishes asynchronously, so isFinishing is polled instead of being
     * checked right after setup.
     */
    private static void waitForFinish(final Activity activity) {
        waitUntil("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Caches the identity a first launch leaves behind, so the next launch skips the peerid. */
    private static void cacheAppInfo() {
        // Both ids are non-empty, so a launch that reads this entry finds an identity to reuse and
        // cachedStateDecidesPeeridAndLaunchImage can expect no /common/peerid request.
        AppInfo info = new AppInfo();
        info.setPeerid("cached-peerid");
        info.setAppid("cached-appid");
        CacheManage.cacheObj("key_app_info", info);
    }

    /** J1: with storage granted the launcher registers the device and counts down to MainActivity. */
    @Test
    public void launcherRegistersAndOpensMain() {
        LauncherActivity launcher = launch(true);
        waitForFinish(launcher);
        // getNextStartedActivity takes the earliest intent the launcher started, here the one it
        // handed over to before finishing.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppInfo stored = (AppInfo) CacheManage.getObj("key_app_info");
        // The cached appid must be non-empty and equal to the one App holds in memory, so the
        // cache and the in-memory identity agree after registration.
        assertFalse(stored.getAppid().isEmpty());
        assertEquals(stored.getAppid(), App.getAppInfo().getAppid());
        // Besides the identity, the launcher caches the web match data and the TV list before it
        // opens MainActivity.
        assertNotNull(CacheManage.getObj("key_web_match_data"));
        assertNotNull(CacheManage.getObj("key_tv_list"));
    }

    /** J2: focus on a menu entry shows its page 200 ms later, a click at once; double BACK exits. */
    @Test
    public void menuSwitchesPagesAndDoubleBackExits() {
        registerDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TvRecyclerView menu = (TvRecyclerView) main.findViewById(R.id.menu_recycler_view);
        // Six entries; the indexes below rely on their order, with child 2 showing the page tagged
        // movie and child 5 the one tagged SettingFragment.
        assertEquals(6, menu.getAdapter().getItemCount());
        assertTrue(shown(main, "home"));

        menu.getChildAt(2).requestFocus();
        // Focus alone does not switch yet: home stays shown until the looper has been advanced by
        // the 200 ms delay.
        assertTrue(shown(main, "home"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shown(main, "movie"));
        assertFalse(shown(main, "home"));

        // A click switches without the delay, so a plain idle() is enough before the setting page
        // shows.
        menu.getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, "SettingFragment"));

        // The first BACK only warns with a toast and keeps the activity open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        sleep(2100); // the app times BACK presses by the real clock
        // This press comes over 2 s after the first, so it counts as a new first press: it warns
        // again and starts a fresh 2 s window.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a press more than 2 s after the first only warns", main.isFinishing());
        // This third press falls within 2 s of the second, so the activity finishes.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of letting it go on after a shorter wait than
            // the app's timing needs.
            throw new AssertionError(e);
        }
    }

    /**
     * A hidden fragment still counts as added, so the isHidden check is what tells the current
     * page from one switched away from.
     */
    private static boolean shown(MainActivity main, String tag) {
        BaseFragment fragment = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void refusedPermissionClosesTheApp() {
        // Counted before the launch, so the last assert proves this refused path made no peerid
        // request of its own.
        int peerids = server.requestCount("/common/peerid");
        LauncherActivity launcher = launch(false);
        // Without the grant the launcher starts a permission request for a result; the answer
        // built below is the one the system would give for a denied WRITE_EXTERNAL_STORAGE.
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, answer);
        // Runs the launcher's handling of the result before the toast and finish are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请允许程序读取内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
        assertEquals(peerids, server.requestCount("/common/peerid"));
    }

    /** A known device skips the peerid; a failed registration closes the launcher before the countdown ends. */
    @Test
    public void failedRegistrationClosesTheApp() {
        cacheAppInfo();
        // With the identity cached the peerid is skipped, so with the server shut down the
        // registration is the request that fails; the finally block restarts the server so later
        // tests have one.
        StandInServer.shutdown();
        try {
            LauncherActivity launcher = launch(true);
            waitForFinish(launcher);
            assertEquals("获取appid失败,请检查网络", ShadowToast.getTextOfLatestToast());
            // No next activity means MainActivity never opened.
            assertNull(shadowOf(launcher).getNextStartedActivity());
        } finally {
            startServer();
        }
    }

    /** A registration that the server refuses reports the server's code and message. */
    @Test
    public void refusedRegistrationReportsTheServersError() {
        registerDevice();
        // The next /tv/device_info request is refused, and the callback must receive the server's
        // code 1 and message BUSY unchanged.
        server.failNext("/tv/device_info");
        // A two-slot array lets the anonymous callback, which can only capture effectively final
        // locals, hand back the code and the message.
        final Object[] error = new Object[2];
        AppInfoBizImpl.getInstance().getAppid("device-sn", new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(int errcode, String errorMsg) {
                error[0] = errcode;
                error[1] = errorMsg;
            }
        });
        // The error arrives asynchronously, so the test polls until onError has filled the code
        // slot.
        waitUntil("the error", () -> error[0] != null);
        assertEquals(1, error[0]);
        assertEquals("BUSY", error[1]);
    }

    /**
     * The peerid is fetched only when missing; a cached launcher info shows its image (the host of
     * the launch image plus imgurl) and counts down, without one the local launch image shows.
     */
    @Test
    public void cachedStateDecidesPeeridAndLaunchImage() {
        int peerids = server.requestCount("/common/peerid");
        int registrations = server.requestCount("/tv/device_info");
        cacheAppInfo();
        LauncherInfo info = new LauncherInfo();
        info.setImgurl("spring.jpg");
        CacheManage.cacheObj("key_launcher_info", info);
        LauncherActivity launcher = launch(true);
        // Checked straight after setup with no wait, so the cached image is shown while the launch
        // is still counting down.
        assertEquals("http://img.example/spring.jpg", launchImage(launcher));
        waitForFinish(launcher);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // A known device skips the peerid but still registers: the peerid count is unchanged and
        // device_info rises by one.
        assertEquals(peerids, server.requestCount("/common/peerid"));
        assertEquals(registrations + 1, server.requestCount("/tv/device_info"));

        // Clearing App.appInfo as well as both cache entries makes the second launch behave as a
        // first one.
        App.appInfo = null;
        CacheManage.cacheObj("key_app_info", null);
        CacheManage.cacheObj("key_launcher_info", null);
        final LauncherActivity second = launch(true);
        waitUntil("the launch image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return launchImage(second) != null;
            }
        });
        // Without launcher info the model is the local resource R.mipmap.launcher_bg, and the
        // missing identity costs exactly one peerid request.
        assertEquals(R.mipmap.launcher_bg, launchImage(second));
        assertEquals(peerids + 1, server.requestCount("/common/peerid"));
    }

    /** BACK while the peerid is on its way, or during the countdown, leaves the app: MainActivity does not open. */
    @Test
    public void backBeforeTheEndOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two launchers are checked: the first is left while its first request is unanswered, the
        // second once its launch image shows.
        ActivityController<LauncherActivity> waiting;
        synchronized (server) { // the server answers nothing while the test holds it
            waiting = Robolectric.buildActivity(LauncherActivity.class).setup();
            // BACK and the teardown both happen inside the lock, so this launcher is destroyed
            // before any answer can reach it.
            remote(waiting.get(), KeyEvent.KEYCODE_BACK);
            waiting.pause().stop().destroy();
        }

        ActivityController<LauncherActivity> counting = Robolectric.buildActivity(LauncherActivity.class).setup();
        final LauncherActivity launcher = counting.get();
        waitUntil("the launch image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return launchImage(launcher) != null;
            }
        });
        remote(launcher, KeyEvent.KEYCODE_BACK);
        assertTrue(launcher.isFinishing());
        counting.pause().stop().destroy();
        // Waits 5.5 s of real time and then runs the main looper, giving any countdown or late
        // answer left from either launcher the chance to start an activity before the two checks
        // below.
        sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(waiting.get()).getNextStartedActivity());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** What Glide was asked to show in the launch image view. */
    private static Object launchImage(LauncherActivity launcher) {
        // The tag holds the image request once a load has started, and its model field, read by
        // reflection, is the URL string or resource id that was passed in; before any load the tag
        // is null and so is the result.
        Object request = launcher.findViewById(R.id.iv_launcher_bg).getTag();
        return request == null ? null : ReflectionHelpers.getField(request, "model");
    }
}
