package cc.garneren.tv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.garneren.tv.ui.activity.ExpertActivity;
import cc.garneren.tv.ui.activity.LoginActivity;
import cc.garneren.tv.ui.activity.LotteryActivity;
import cc.garneren.tv.utils.SharedPreferencesUtils;

public class LoginTest extends AccountTestCase {

    /** J23: the QR code of the token shows; when the phone confirms, the push logs the device in, stores the session and closes the screen. */
    @Test
    public void qrLoginByPushStoresSessionAndCloses() {
        logIn(null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferencesUtils.getSessionid().isEmpty());
    }

    /** Without a token the screen says so and closes. */
    @Test
    public void failedTokenToastsAndCloses() {
        server.failNext("/user/login_token");
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }

    /** Lottery and Expert send a user without a session to login once; back there still without one, they close. */
    @Test
    public void sessionGateRedirectsOnceThenCloses() {
        for (Class<? extends Activity> screen : new Class[]{LotteryActivity.class, ExpertActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(controller.get().isFinishing());
            controller.pause().resume();
            assertTrue(controller.get().isFinishing());
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            controller.pause().stop().destroy();
        }
    }

    /** BACK on the login screen closes it together with the account screen that sent the user there. */
    @Test
    public void backClosesLoginAndTheScreenBehind() {
        ActivityController<LotteryActivity> lottery = Robolectric.buildActivity(LotteryActivity.class).setup();
        Intent next = shadowOf(lottery.get()).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(login.isFinishing());
        assertTrue(lottery.get().isFinishing());
        lottery.pause().stop().destroy();
    }
}
