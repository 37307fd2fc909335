/*
 * Robolectric tests of the neighbour screen, run against the test server. While the subscription
 * check fails, the follow QR panel shows; after server.markFollowed, the neighbour panel, the own
 * card, the neighbour rows and the focused neighbour's folders appear. Other tests cover a cached
 * empty neighbour answer and leaving the screen while the server holds back the QR request.
 * waitForPanel and waitForFoldersOf poll the views. settle runs the main looper in real time, so
 * late network answers land before toasts are counted.
 */
package cc.garneren.tv.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.activity.NeighborActivity;
import cc.garneren.tv.ui.activity.NeighborRankActivity;

public class NeighborTest extends FavoriteTestCase {

    /**
     * Package-visible so NoFavoritesTest can reuse it. It polls until the view with this id is
     * VISIBLE.
     */
    static void waitForPanel(final NeighborActivity activity, final int panel) {
        waitUntil("the panel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(panel).getVisibility() == View.VISIBLE;
            }
        });
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until content_fragment holds this neighbour's folders, and shows them. */
    private static void waitForFoldersOf(final NeighborActivity activity, final String appid) {
        waitUntil("the folders of " + appid, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment in content_fragment carries the neighbour's appid in its arguments,
                // so matching it tells which neighbour's folders are loaded.
                Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
                return shown != null && appid.equals(shown.getArguments().getString("appid"));
            }
        });
        // Neighbours 20001, 20002 and 20003 all show these same three titles, so only the appid
        // check above tells them apart.
        waitForTitles(activity, "电影", "电视剧", "航拍西湖");
    }

    /**
     * J20: the follow QR while the subscription check fails (polled every 3 s, an empty answer is a
     * failure); once followed, the own card, the neighbours and the focused neighbour's folders.
     */
    @Test
    public void followThenBrowseNeighbours() {
        final String appid = registerDevice();
        // Counts are read before the activity starts, so the assertions below count only the
        // requests this screen makes.
        final int checks = server.requestCount("/weixin/subscribe_info");
        int qrcodes = server.requestCount("/weixin/qrcode_url");
        ActivityController<NeighborActivity> controller = Robolectric.buildActivity(NeighborActivity.class).setup();
        final NeighborActivity activity = controller.get();
        waitForPanel(activity, R.id.rl_qrcode);
        // Two checks beyond the starting count show that the check repeats while it fails, and the
        // QR panel must stay up through them.
        waitUntil("a second check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requestCount("/weixin/subscribe_info") >= checks + 2;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_qrcode).getVisibility());
        // The QR URL is asked for once, although the subscription check is asked repeatedly.
        assertEquals(qrcodes + 1, server.requestCount("/weixin/qrcode_url"));
        waitUntil("the follow QR", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable() != null;
            }
        });

        // From here the server answers the check as followed, so a later poll succeeds and
        // rl_neighbor shows.
        server.markFollowed(appid);
        waitForPanel(activity, R.id.rl_neighbor);
        // The follow answer fills App.getAppInfo. resnum is 14 here, and 0 after clearFavorites,
        // as NoFavoritesTest checks.
        assertEquals("u" + appid, App.getAppInfo().getUserid());
        assertEquals(14, App.getAppInfo().getResnum());
        assertEquals("电视用户", text(activity.getWindow().getDecorView(), R.id.tv_wx_nickname));
        assertEquals("广东\t深圳", text(activity.getWindow().getDecorView(), R.id.tv_area));

        final RecyclerView neighbours = (RecyclerView) activity.findViewById(R.id.rlv_neighbor);
        waitUntil("the neighbours", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses the child count, so four neighbour rows must be laid out, not just held by
                // the adapter.
                return neighbours.getChildCount() == 4;
            }
        });
        assertEquals("张*丰", text(neighbours.getChildAt(0), R.id.tv_wx_nickname));
        assertEquals("李*龙", text(neighbours.getChildAt(1), R.id.tv_wx_nickname));
        // With no key pressed, the first neighbour, 20001, is the one whose folders load.
        waitForFoldersOf(activity, "20001");
        // A neighbour's folders are laid out in a grid of four columns.
        assertEquals(4, ((GridLayoutManager) folderList(activity).getLayoutManager()).getSpanCount());
        // A neighbour's folders are not cached, least of all under the own key.
        assertNull(CacheManage.getObj("key_favorite_folder_list" + appid + "0"));

        // Focus moves to the second neighbour. Its folders show only after the 500 ms that idleFor
        // runs in looper time.
        neighbours.getChildAt(1).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForFoldersOf(activity, "20002");

        // HOME within the 500 ms after the focus moved: the row's folders show on the way back.
        neighbours.getChildAt(2).requestFocus();
        // Pausing, stopping and saving state mimics HOME. The 500 ms then passes while the
        // activity is stopped, yet after restart and resume the focused row's folders must show.
        controller.pause().stop().saveInstanceState(new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.restart().resume();
        waitForFoldersOf(activity, "20003");

        // tv_rank opens the ranking screen, which is checked through the next started intent.
        activity.findViewById(R.id.tv_rank).performClick();
        assertEquals(NeighborRankActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** No neighbours yet (an earlier answer, cached): an empty list and no error. */
    @Test
    public void noNeighbours() throws InterruptedException {
        String appid = registerDevice();
        server.markFollowed(appid);
        // The cached answer has an empty data array and is stored under key_details_item_info plus
        // appid, where the screen finds it as an earlier neighbour answer.
        ApiResultBean<JSONObject> none = new ApiResultBean<>();
        none.setData(JSON.parseObject("{\"data\":[]}"));
        CacheManage.cacheObj("key_details_item_info" + appid, none);
        // The toast count is taken before the screen starts. An unchanged count after settle means
        // no error toast was shown.
        int toasts = ShadowToast.shownToastCount();
        NeighborActivity activity = Robolectric.buildActivity(NeighborActivity.class).setup().get();
        waitForPanel(activity, R.id.rl_neighbor);
        // settle gives any network answer time to arrive before the toast count is compared.
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rlv_neighbor)).getChildCount());
    }

    /** Leaving while the follow QR is on its way: no error after the screen is gone. */
    @Test
    public void leaveBeforeTheQrCode() throws InterruptedException {
        registerDevice();
        int checks = server.requestCount("/weixin/subscribe_info");
        ActivityController<NeighborActivity> controller;
        // setup runs inside the lock, so every request the screen sends at start stays unanswered.
        synchronized (server) { // the server answers nothing while the test holds it
            controller = Robolectric.buildActivity(NeighborActivity.class).setup();
        }
        while (server.requestCount("/weixin/subscribe_info") == checks) Thread.sleep(10);
        synchronized (server) {
            waitForPanel(controller.get(), R.id.rl_qrcode); // the QR request is on its way
            // The activity is destroyed while the server is still held, so the QR answer can
            // arrive only after the screen is gone.
            controller.pause().stop().destroy();
        }
        // Counted after the lock is left. settle then lets the pending QR answer reach the
        // destroyed screen, and no toast may follow.
        int toasts = ShadowToast.shownToastCount();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Runs the main looper for half a second of real time, so answers on their way arrive. */
    private static void settle() throws InterruptedException {
        // 50 rounds of 10 ms looper time plus a 10 ms sleep give about 500 ms of each. Network
        // threads can post their answers during the sleep, and the next idle runs them.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
