package cc.garneren.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewRootImpl;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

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
        // A TV is driven by the remote: no touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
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

    /**
     * Presses a key on the remote: down and up through the window, as the device delivers them to
     * the window in front (the activity sees them first; a D-pad key that nothing takes moves the focus).
     */
    protected static void remote(Activity activity, int keyCode) {
        ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        if (!activity.hasWindowFocus()) ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The adapter position of the list's focused item, or NO_POSITION. */
    protected static int focusedItem(RecyclerView list) {
        return list.getFocusedChild() == null ? RecyclerView.NO_POSITION : list.getChildAdapterPosition(list.getFocusedChild());
    }

    /** Presses the key on the remote until the list's focused item is the one at the position. */
    protected static void pressUntilFocused(Activity activity, RecyclerView list, int position, int keyCode) {
        for (int presses = 0; focusedItem(list) != position; presses++) {
            if (presses == 14) fail("no focus on item " + position);
            remote(activity, keyCode);
        }
    }

    /** The text of the QR code an image view shows. */
    protected static String qrText(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
