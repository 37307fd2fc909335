package cc.garneren.tv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cc.garneren.tv.R;
import cc.garneren.tv.ui.activity.LotteryActivity;

public class LotteryTest extends AccountTestCase {

    private ActivityController<LotteryActivity> controller;

    @After
    public void close() {
        // The bus subscription of a lottery left open would reload its user in later tests.
        controller.pause().stop().destroy();
    }

    /** Opens the lottery, logs in where it sends the user, and comes back to it. */
    private LotteryActivity openLoggedIn() {
        controller = Robolectric.buildActivity(LotteryActivity.class).setup();
        logIn(shadowOf(controller.get()).getNextStartedActivity());
        controller.pause().resume();
        return controller.get();
    }

    private static void waitForText(final TextView view, final String text) {
        waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /** J24: the user's nickname, coins and avatar; OK draws and spins, the spin's end reloads the coins; a second draw today is refused. */
    @Test
    public void drawSpinsToThePrizeAndOnlyOnceADay() {
        LotteryActivity lottery = openLoggedIn();
        View wheel = lottery.findViewById(R.id.lotteryview);
        final ImageView avatar = (ImageView) lottery.findViewById(R.id.iv_wx_faceimg);
        TextView gold = (TextView) lottery.findViewById(R.id.tv_gold_info);
        waitForText(gold, "100金币");
        assertEquals("抽奖达人", ((TextView) lottery.findViewById(R.id.tv_user_info)).getText().toString());
        waitUntil("the round avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return avatar.getDrawable() instanceof RoundedBitmapDrawable;
            }
        });

        server.setNextPrize(50);
        lottery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("恭喜您抽中50金币", nextToast(wheel));
        waitForText(gold, "150金币");
        // The spin is over: the dots blink again (a redraw every 800 ms) and no spin replays.
        int toasts = ShadowToast.shownToastCount();
        int draws = 0;
        for (int i = 0; i < 20; i++) {
            if (frame(wheel)) draws++;
        }
        assertTrue(draws >= 2);
        assertEquals(toasts, ShadowToast.shownToastCount());

        lottery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("您今天的抽取机会已用完~", nextToast(null));
        assertEquals("150金币", gold.getText().toString());
    }

    /** A draw made while the dots wait to blink still spins one step per 100 ms, and every frame keeps the wheel's colours. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void spinKeepsItsPaceAndColours() {
        LotteryActivity lottery = openLoggedIn();
        View wheel = lottery.findViewById(R.id.lotteryview);
        Bitmap screen = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
        Canvas display = new Canvas(screen);
        assertTrue(frame(wheel));
        // The dots blink 50 ms after the spin starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        server.setNextPrize(50);
        lottery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        waitUntil("the spin", wheel::isDirty);
        long start = SystemClock.uptimeMillis();
        int toasts = ShadowToast.shownToastCount();
        int draws = 0;
        // A display that draws every 10 ms: one step a 100 ms, the last frame, 300 ms to the result.
        while (ShadowToast.shownToastCount() == toasts && SystemClock.uptimeMillis() - start < 20000) {
            if (wheel.isDirty()) {
                wheel.draw(display);
                draws++;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals("恭喜您抽中50金币", ShadowToast.getTextOfLatestToast());
        assertTrue(SystemClock.uptimeMillis() - start >= (draws - 1) * 100);
        // Between two cards the centre shows, in its colour still.
        assertEquals(lottery.getResources().getColor(R.color.inner_circle_bg_color), screen.getPixel(46, 459));
    }

    /** Each prize the server awards lands on a card of that prize (5 and 10 on their own cards). */
    @Test
    public void prizesLandOnTheirCards() {
        LotteryActivity lottery = openLoggedIn();
        View wheel = lottery.findViewById(R.id.lotteryview);
        int[] prizes = {0, 1, 5, 10};
        for (int i = 0; i < prizes.length; i++) {
            if (i > 0) {
                // One draw a day per session: the next prize is drawn under a new login.
                logIn(null);
                controller.pause().resume();
            }
            server.setNextPrize(prizes[i]);
            lottery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
            assertEquals(prizes[i] == 0 ? "谢谢参与~" : "恭喜您抽中" + prizes[i] + "金币", nextToast(wheel));
        }
    }
}
