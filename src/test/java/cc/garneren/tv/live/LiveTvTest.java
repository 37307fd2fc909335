/*
 * Robolectric tests of the live TV screen, BrowserTVPlayActivity, driven through key events and
 * focus. Without a cached TV list, the screen shows an error and closes, while the list is fetched
 * into key_tv_list. With the list cached, it plays the first channel. An overlay of group and
 * channel lists then picks channels, hides 15 s after its last item event and handles BACK.
 * playFirstChannel prepares a registered device with the list cached. The server's request and
 * watch counts show which channel page loaded and which one was counted.
 */
package cc.garneren.tv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.impl.DataListBizImpl;
import cc.garneren.tv.ui.activity.BrowserTVPlayActivity;

public class LiveTvTest extends AppTestCase {

    /**
     * Base of the channel page URLs that the watch counts are keyed by.
     */
    private static final String PAGE = "http://127.0.0.1:18080/page/";

    /** J17: a missing TV list is fetched; the first channel plays; OK opens the overlay; another group's channel plays and counts. */
    @Test
    public void overlaySwitchesChannel() {
        registerDevice();
        // On the first start no list is cached, so the screen toasts txt_tv_init_error and
        // finishes at once. key_tv_list is still filled afterwards.
        Activity closed = Robolectric.buildActivity(BrowserTVPlayActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast(closed.getString(R.string.txt_tv_init_error)));
        assertTrue(closed.isFinishing());
        waitUntil("the cached TV list", () -> CacheManage.getObj("key_tv_list") != null);

        int first = server.requestCount("/page/tv1.html");
        BrowserTVPlayActivity activity = Robolectric.buildActivity(BrowserTVPlayActivity.class).setup().get();
        waitUntil("the first channel", () -> !shown(activity, R.id.rl_wait));
        // Exactly one load of tv1.html shows that the first channel of the first group played.
        assertEquals(first + 1, server.requestCount("/page/tv1.html"));
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN);
        assertTrue(shown(activity, R.id.tv_list_view) && shown(activity, R.id.tv_sub_list_view));
        // 36 ms of looper time lets the delayed posts from opening the overlay run before the
        // focus is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(36));
        RecyclerView groups = activity.findViewById(R.id.recycler_view);
        RecyclerView channels = activity.findViewById(R.id.sub_recycler_view);
        assertTrue(item(channels, 0).hasFocus());
        assertEquals("CCTV-1 综合", title(channels, 0));

        // Focusing group 1 refills the channel list with that group's channels, so the first title
        // changes.
        item(groups, 1).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("湖南卫视", title(channels, 0));
        item(channels, 1).requestFocus();
        item(channels, 1).performClick();
        assertTrue(shown(activity, R.id.rl_wait));
        // watchCount with 3 for tv4.html reaches 1 once the picked channel is counted.
        waitUntil("the count of the channel", () -> server.watchCount(3, PAGE + "tv4.html") == 1);
        waitUntil("the channel", () -> !shown(activity, R.id.rl_wait));
        // The channel played on start is not counted; only the pick is.
        assertEquals(0, server.watchCount(3, PAGE + "tv1.html"));
    }

    /** The overlay hides 15 s after its last item event; the playing channel is not reloaded; BACK hides, then closes. */
    @Test
    public void overlayTimeAndKeys() {
        BrowserTVPlayActivity activity = playFirstChannel();
        key(activity, KeyEvent.KEYCODE_ENTER, KeyEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(36));
        RecyclerView channels = activity.findViewById(R.id.sub_recycler_view);
        // Clicking the channel already playing keeps rl_wait hidden, so no reload starts.
        item(channels, 0).performClick();
        assertFalse(shown(activity, R.id.rl_wait));

        // Each item event restarts the 15 s timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        item(channels, 1).requestFocus();
        // 10 s, a focus change, then 10 s more: 20 s in all, yet the lists stay, because the focus
        // event restarted the 15 s timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shown(activity, R.id.tv_list_view) && shown(activity, R.id.tv_sub_list_view));
        // 10 s plus 5.1 s since the last item event passes 15 s, so both lists hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertFalse(shown(activity, R.id.tv_list_view) || shown(activity, R.id.tv_sub_list_view));
        assertEquals(0, server.watchCount(3, PAGE + "tv1.html"));

        // OK shows the overlay again. BACK down and then up hides it, the up event is consumed,
        // and the screen stays open.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN);
        key(activity, KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
        assertTrue(key(activity, KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_UP));
        assertFalse(shown(activity, R.id.tv_list_view) || shown(activity, R.id.tv_sub_list_view));
        assertFalse(activity.isFinishing());
        // With the overlay hidden, a BACK down alone finishes the screen.
        key(activity, KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
        assertTrue(activity.isFinishing());
    }

    /** Browsing another group's channels until the lists hide keeps the playing channel; that group's first channel then plays. */
    @Test
    public void pickAfterBrowsingAnotherGroup() {
        BrowserTVPlayActivity activity = playFirstChannel();
        remote(activity, KeyEvent.KEYCODE_ENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(36));
        // LEFT moves the focus to the group list, DOWN moves it to group 1, and RIGHT moves it
        // into that group's channels. No channel is picked.
        remote(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        pressUntilFocused(activity, activity.findViewById(R.id.recycler_view), 1, KeyEvent.KEYCODE_DPAD_DOWN);
        remote(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(activity.findViewById(R.id.sub_recycler_view).hasFocus());
        // 16 s passes the 15 s limit, so the lists hide with no channel picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(shown(activity, R.id.tv_sub_list_view));

        remote(activity, KeyEvent.KEYCODE_ENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(36));
        // ENTER reopens the overlay and CENTER then picks a channel. Both the page load and the
        // watch count point to tv3.html.
        int pages = server.requestCount("/page/tv3.html");
        remote(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil("the channel's page", () -> server.requestCount("/page/tv3.html") == pages + 1);
        waitUntil("the count of the channel", () -> server.watchCount(3, PAGE + "tv3.html") == 1);
    }

    /** A cached first group without channels: the screen says so and closes. */
    @Test
    public void firstGroupWithoutChannelsCloses() {
        ApiResultBean<JSONArray> tvList = new ApiResultBean<>();
        // One group with a title and no channel entries, so the screen finds nothing to play.
        tvList.setData(JSONArray.parseArray("[{\"title\": \"央视频道\"}]"));
        CacheManage.cacheObj("key_tv_list", tvList);
        Activity closed = Robolectric.buildActivity(BrowserTVPlayActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("获取不到信息"));
        assertTrue(closed.isFinishing());
    }

    /** A registered device with the TV list cached opens the screen and waits until its first channel plays. */
    private static BrowserTVPlayActivity playFirstChannel() {
        registerDevice();
        // The list is fetched directly, so key_tv_list is cached before the screen starts and the
        // close-on-missing-list path is not taken.
        new DataListBizImpl().getTVList();
        waitUntil("the cached TV list", () -> CacheManage.getObj("key_tv_list") != null);
        BrowserTVPlayActivity activity = Robolectric.buildActivity(BrowserTVPlayActivity.class).setup().get();
        waitUntil("the first channel", () -> !shown(activity, R.id.rl_wait));
        return activity;
    }

    private static boolean key(Activity activity, int code, int action) {
        // Sends a single event of the given action and returns whether the activity consumed it,
        // so down and up can be checked apart.
        return activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    private static View item(RecyclerView list, int position) {
        // Throws NullPointerException when the position is not laid out, since
        // findViewHolderForAdapterPosition then returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.tv_text)).getText().toString();
    }

    /**
     * Both INVISIBLE and GONE count as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
