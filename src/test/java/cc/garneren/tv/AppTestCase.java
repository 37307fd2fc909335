package cc.garneren.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cc.garneren.tv.app.App;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.utils.DeviceUtils;
import standin.StandInServer;

/**
 * Runs the app under Robolectric on a 1920x1080 TV screen with the stand-in server behind it. The
 * server is started once per test class (before the app's own start asks it for an upgrade) and
 * holds no upgrade unless a test sets one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public abstract class AppTestCase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        server.setUpgradeVersionCode(0);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.shutdown();
    }

    @Before
    public void forgetAppInfo() {
        // Statics outlive the application between tests; the cache they were read from does not.
        App.appInfo = null;
    }

    /**
     * Runs the main looper, giving background requests real time, until the condition holds; fails
     * after 15 seconds.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        try {
            // Counted in sleeps, since Robolectric's clock only moves when a test moves it.
            for (int waited = 0; !condition.call(); waited++) {
                if (waited > 1500) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers this device with the server the way the launcher does (peerid, then appid). */
    protected static String registerDevice() {
        final String[] appid = new String[1];
        AppInfoBizImpl.getInstance().getPeerid(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                appid[0] = "";
            }

            @Override
            public void onError(int errcode, String errorMsg) {
                appid[0] = "";
            }
        });
        waitUntil("the peerid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return appid[0] != null;
            }
        });
        appid[0] = null;
        new DeviceUtils(App.getInstance());
        AppInfoBizImpl.getInstance().getAppid(DeviceUtils.getDeviceUuid().toString(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                appid[0] = data;
            }

            @Override
            public void onError(int errcode, String errorMsg) {
                appid[0] = "";
            }
        });
        waitUntil("the appid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return appid[0] != null;
            }
        });
        return appid[0];
    }
}
