package cc.garneren.tv.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.ui.activity.LoginActivity;
import cc.garneren.tv.utils.SharedPreferencesUtils;

/** A registered device with no session; logging in is done the user's way, through LoginActivity. */
public abstract class AccountTestCase extends AppTestCase {

    @Before
    public void loggedOut() {
        registerDevice();
        SharedPreferencesUtils.clearSessionid();
    }

    /** Opens the login screen, plays the phone that scans its QR code and confirms, and waits until it closes. */
    protected static void logIn(Intent intent) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        final LoginActivity login = controller.get();
        final ImageView qrcode = (ImageView) login.findViewById(R.id.iv_qrcode);
        waitUntil("the login QR code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qrcode.getDrawable() != null;
            }
        });
        assertEquals("http://m.tvapp.example/tvlogin.html?token=" + server.lastLoginToken(), qrText(qrcode));
        server.confirmLogin(server.lastLoginToken());
        waitUntil("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        controller.pause().stop().destroy();
    }

    private static final Canvas SCREEN = new Canvas(Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888));

    /**
     * Draws the view if it was invalidated (Robolectric has no frame loop, so this plays the
     * display), then runs the main looper on by 100 ms. Returns whether the view was drawn.
     */
    protected static boolean frame(View view) {
        boolean drawn = view != null && view.isDirty();
        if (drawn) view.draw(SCREEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return drawn;
    }

    /** Runs frames of the given view (or none) until a new toast shows; returns its text. */
    protected static String nextToast(View redraw) {
        int shown = ShadowToast.shownToastCount();
        // Counted in frames: each one moves Robolectric's clock, which System.currentTimeMillis follows.
        for (int frames = 0; ShadowToast.shownToastCount() == shown; frames++) {
            if (frames > 1500) throw new AssertionError("no toast");
            frame(redraw);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
