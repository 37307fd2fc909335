/*
 * Exercises ExpertActivity against the server: the expert list and each expert's folders,
 * subscription through a payment the server marks as paid, moving into a folder with the remote,
 * and the daily report limit. Every screen is built through open, which records its controller so
 * that the After method can destroy it. A user gets logged in through openLoggedIn, which follows
 * the screen's own redirect to LoginActivity and then resumes it. waitForExpert and focusRow hold
 * each step until the screen's asynchronous loads and its 500 ms selection delay are done.
 */
package cc.garneren.tv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.ui.activity.ExpertActivity;

public class ExpertTest extends AccountTestCase {

    /**
     * Every controller built by open, in order; index 0 is the first screen, which openLoggedIn
     * resumes after the login.
     */
    private final List<ActivityController<ExpertActivity>> opened = new ArrayList<>();

    @After
    public void close() {
        // Open screens would keep their pay sockets and hear later tests' payments.
        for (ActivityController<ExpertActivity> controller : opened) controller.pause().stop().destroy();
    }

    /**
     * A null intent builds a fresh screen; the intent started by a finishing screen reopens it the
     * way the app restarts it.
     */
    private ExpertActivity open(Intent intent) {
        ActivityController<ExpertActivity> controller = Robolectric.buildActivity(ExpertActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the experts, logs in where the screen sends the user, and comes back to it. */
    private ExpertActivity openLoggedIn() {
        ExpertActivity expert = open(null);
        // With no session the first screen starts LoginActivity, and logIn completes that login
        // through its own intent.
        logIn(shadowOf(expert).getNextStartedActivity());
        // Pausing and resuming makes the screen check the session again, as coming back from the
        // login screen does.
        opened.get(0).pause().resume();
        return expert;
    }

    private static String text(ExpertActivity expert, int id) {
        return ((TextView) expert.findViewById(id)).getText().toString();
    }

    /** Waits for the introduction of this expert, then for its folders. */
    private static void waitForExpert(final ExpertActivity expert, final String introduce) {
        waitUntil(introduce, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The introduction and a list of three folders are waited for together, so a step
                // does not go on while only one of the two has arrived for this expert.
                RecyclerView folders = (RecyclerView) expert.findViewById(R.id.recycler_view);
                return text(expert, R.id.tv_introduce).equals("达人介绍：" + introduce)
                        && folders != null && folders.getAdapter().getItemCount() == 3;
            }
        });
    }

    /** Moves the focus down the experts with the remote to the row and waits out the 500 ms selection delay. */
    private static void focusRow(ExpertActivity expert, int row) {
        // Moves down the expert list and then idles 600 ms, a 100 ms margin over the 500 ms delay,
        // so the screen has loaded the focused expert.
        pressUntilFocused(expert, (RecyclerView) expert.findViewById(R.id.rlv_expert), row, KeyEvent.KEYCODE_DPAD_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** J25: experts and their folders; subscribing shows the payment QR, the paid push restarts the screen subscribed, and the report button reports (two a day, none without the reasons). */
    @Test
    public void subscribeByPaymentThenReport() {
        ExpertActivity expert = openLoggedIn();
        waitForExpert(expert, "资深影评人，专注华语电影。");
        RecyclerView list = (RecyclerView) expert.findViewById(R.id.rlv_expert);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("影评老王", ((TextView) list.getChildAt(0).findViewById(R.id.tv_wx_nickname)).getText().toString());
        assertEquals("+订阅 (9.9元/月)", text(expert, R.id.tv_subscibe));
        // Before subscribing the report button is hidden; it appears only for a subscribed expert.
        assertEquals(View.GONE, expert.findViewById(R.id.tv_report).getVisibility());

        // Row 1 is the second expert, priced 19.9, and the payment dialog must ask for that price.
        focusRow(expert, 1);
        waitForExpert(expert, "追剧十年，只推好剧。");
        assertEquals("+订阅 (19.9元/月)", text(expert, R.id.tv_subscibe));
        expert.findViewById(R.id.tv_subscibe).performClick();
        final View pay = ShadowDialog.getLatestDialog().findViewById(R.id.iv_pay_qrcode);
        waitUntil("the payment QR code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) pay).getDrawable() != null;
            }
        });
        // Only the payment URL's prefix is checked; the rest of it is not compared.
        assertTrue(qrText((ImageView) pay).startsWith("weixin://wxpay/bizpayurl?pr=30002-"));
        assertEquals("您需要支付19.9元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay)).getText().toString());

        // Marking this device's appid as paid triggers the push; the screen then shows the toast,
        // closes the dialog and finishes, and the intent it starts is reopened below.
        server.markPaid(App.getInstance().getAppid());
        assertEquals("支付成功！", nextToast(null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(expert.isFinishing());
        expert = open(shadowOf(expert).getNextStartedActivity());
        waitForExpert(expert, "资深影评人，专注华语电影。");
        focusRow(expert, 1);
        waitForExpert(expert, "追剧十年，只推好剧。");
        // Once subscribed, the expert no longer offers the subscription.
        assertEquals(View.GONE, expert.findViewById(R.id.tv_subscibe).getVisibility());

        // With the remote into this expert's folders: 电视剧 opens its level, which stays open past the 500 ms selection delay.
        pressUntilFocused(expert, (RecyclerView) expert.findViewById(R.id.recycler_view), 1, KeyEvent.KEYCODE_DPAD_RIGHT);
        remote(expert, KeyEvent.KEYCODE_DPAD_CENTER);
        final ExpertActivity subscribed = expert;
        // The 电视剧 folder's level holds two entries, and the wait ends when the folder list shows
        // them.
        waitUntil("the folder's level", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) subscribed.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2;
            }
        });
        // Another 600 ms passes the selection delay, and the checks below prove that it did not
        // reload the expert or its top folders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("达人介绍：追剧十年，只推好剧。", text(expert, R.id.tv_introduce));
        assertEquals(2, ((RecyclerView) expert.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Three reports in a row: the first two are accepted, and the third gets the limit of two
        // a day for this expert.
        String[] answers = {"举报成功,谢谢反馈", "举报成功,谢谢反馈", "每天只能对该达人举报两次"};
        for (String answer : answers) {
            expert.findViewById(R.id.tv_report).performClick();
            // getRootView reaches the dialog's whole view tree from its report button, where the
            // reason checkbox and the button are both found.
            View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_report).getRootView();
            assertEquals("资源失效", ((TextView) dialog.findViewById(R.id.tv_cb2)).getText().toString());
            ((CheckBox) dialog.findViewById(R.id.cb2)).setChecked(true);
            dialog.findViewById(R.id.btn_report).performClick();
            assertEquals(answer, nextToast(null));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }

        // Without the reasons from the server a report fails and sends nothing.
        server.failNext("/expert/report_reasons");
        // Counted before the screen opens, so the last assert proves the failed report sent
        // nothing.
        int reports = server.requestCount("/expert/report");
        expert = open(null);
        waitForExpert(expert, "资深影评人，专注华语电影。");
        focusRow(expert, 1);
        waitForExpert(expert, "追剧十年，只推好剧。");
        expert.findViewById(R.id.tv_report).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_report).getRootView();
        ((CheckBox) dialog.findViewById(R.id.cb2)).setChecked(true);
        dialog.findViewById(R.id.btn_report).performClick();
        // The failure toast is read straight after the click with no wait, since no request is
        // made.
        assertEquals("举报失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(reports, server.requestCount("/expert/report"));
    }

    /** A payment QR alone subscribes to nothing: reopened, the expert still offers the subscription. */
    @Test
    public void unpaidStaysUnpaid() {
        ExpertActivity expert = openLoggedIn();
        waitForExpert(expert, "资深影评人，专注华语电影。");
        // The first expert's subscription is opened and its payment QR loads, but the server never
        // marks it as paid.
        expert.findViewById(R.id.tv_subscibe).performClick();
        final ImageView pay = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_pay_qrcode);
        waitUntil("the payment QR code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.getDrawable() != null;
            }
        });
        // A second screen still offers the subscription and hides the report button, while the
        // first keeps its dialog shown and stays open, because no payment push arrived.
        ExpertActivity again = open(null);
        waitForExpert(again, "资深影评人，专注华语电影。");
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_subscibe).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_report).getVisibility());
        assertTrue(pay.isShown());
        assertFalse(expert.isFinishing());
    }
}
