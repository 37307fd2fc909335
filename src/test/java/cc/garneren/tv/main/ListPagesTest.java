package cc.garneren.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import cc.garneren.tv.R;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.PlayerActivity;
import cc.garneren.tv.utils.CacheRecordUtils;

/** The paged pages of the main menu: video (1), movie (2), dramas (3) and live (4); 26 items each, 12 a page. */
public class ListPagesTest extends MainMenuTestCase {

    private static final String PAGE = "http://127.0.0.1:18080/page/";
    private static final String MEDIA = "http://127.0.0.1:18080/media/";

    /** J4: page 1, the next page once focus is within 4 of the end, click opens the browser with a record and a count. */
    @Test
    public void videoList() {
        startMain();
        RecyclerView list = openMenu(1).findViewById(R.id.recycler_view);
        waitForItems(list, 12);
        assertTrue(showsText(list, "十分钟看懂量子力学"));
        int requests = server.requestCount("/tv/page_list");
        assertEquals(1.1f, focus(list, 7).getScaleX(), 0.001f);
        assertEquals(requests, server.requestCount("/tv/page_list"));
        focus(list, 8);
        waitForItems(list, 24);

        Intent intent = clickAndGetStarted(list, 13);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PAGE + "play_m3u8.html?id=v14", intent.getStringExtra("src_url"));
        assertEquals("1", intent.getStringExtra("play_type"));
        waitForWatchCount(5, PAGE + "play_m3u8.html?id=v14");
        JSONObject record = CacheManage.getArray("key_play_record_list").getJSONObject(0);
        assertEquals("黄山日出", record.getString("title"));
    }

    /** J5: a poster grid with the loading footer; pages load within 8 of the end until page*pagesize reaches total. */
    @Test
    public void movieGridPagesUpToTotal() {
        startMain();
        RecyclerView list = openMenu(2).findViewById(R.id.recycler_view);
        waitForItems(list, 12 + 1);
        assertEquals(1.1f, focus(list, 3).getScaleX(), 0.001f);
        focus(list, 4);
        waitForItems(list, 24);
        focus(list, 16);
        waitForItems(list, 26);
        int requests = server.requestCount("/tv/page_list");
        focus(list, 25);
        // m04 (position 3) has no source; its card comes back further down.
        sourcesShown(list, 4);
        assertEquals(requests, server.requestCount("/tv/page_list"));

        assertDetail(clickAndGetStarted(list, 25), "movie", "m26");
    }

    /** J6: the dramas grid pages and opens the detail screen; leaving it clears the episode cache. */
    @Test
    public void dramasGrid() {
        startMain();
        RecyclerView list = openMenu(3).findViewById(R.id.recycler_view);
        waitForItems(list, 12 + 1);
        assertEquals(1.1f, focus(list, 3).getScaleX(), 0.001f);
        focus(list, 4);
        waitForItems(list, 24);
        assertDetail(clickAndGetStarted(list, 1), "dramas", "d02");

        CacheRecordUtils.cacheSitCom(2, JSONArray.parseArray("[{\"title\":\"第3集\"}]"));
        openMenu(0);
        JSONObject episodes = CacheManage.getJSONObj("key_sitcom_list");
        assertEquals(0, episodes.getIntValue("index"));
        assertEquals(0, episodes.getJSONArray("data").size());
    }

    /**
     * Video, movie, dramas, live: two items near the end focused before the next page comes (the looper
     * does not run between them) ask for that page once.
     */
    @Test
    public void nextPageAskedOnceWhileOnItsWay() {
        startMain();
        // menu entry, rows of page 1, the two items, rows with page 2
        int[][] pages = {{1, 12, 8, 9, 24}, {2, 12 + 1, 4, 8, 24}, {3, 12 + 1, 4, 8, 24}, {4, 7 + 12 + 1, 15, 16, 7 + 24}};
        for (int[] page : pages) {
            View shown = openMenuByRemote(page[0]);
            RecyclerView list = shown.findViewById(R.id.recycler_view);
            waitForContent(shown);
            waitForItems(list, page[1]);
            int requests = server.requestCount("/tv/page_list");
            View second = item(list, page[3]);
            list.findViewHolderForAdapterPosition(page[2]).itemView.requestFocus();
            second.requestFocus();
            waitForItems(list, page[4]);
            assertEquals(requests + 1, server.requestCount("/tv/page_list"));
            remote(main, KeyEvent.KEYCODE_DPAD_LEFT);
        }
    }

    /** J7: live sources first, then live items; each kind opens its screen; shown again it reloads page 1. */
    @Test
    public void liveList() {
        startMain();
        RecyclerView list = openMenu(4).findViewById(R.id.recycler_view);
        waitForItems(list, 7 + 12 + 1);
        assertTrue(showsText(item(list, 0), "斗鱼游戏直播"));
        assertTrue(showsText(item(list, 7), "中超联赛直播"));

        Intent player = clickAndGetStarted(list, 0);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("斗鱼游戏直播", player.getStringExtra("video_title"));
        assertEquals(MEDIA + "live_douyu.m3u8", JSONObject.parseObject(player.getStringExtra("video_data")).getString("Video-Url"));
        waitForWatchCount(8, MEDIA + "live_douyu.m3u8");
        assertEquals(2, CacheManage.getArray("key_play_record_list").getJSONObject(0).getIntValue("record_play_type"));
        Intent browser = clickAndGetStarted(list, 3);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(PAGE + "tv1.html?src=quanmin", browser.getStringExtra("src_url"));
        waitForWatchCount(8, PAGE + "tv1.html?src=quanmin");
        assertDetail(clickAndGetStarted(list, 8), "live", "l02");

        assertEquals(1.1f, focus(list, 14).getScaleX(), 0.001f);
        focus(list, 15);
        waitForItems(list, 7 + 24);
        focus(list, 23);
        sourcesShown(list, 7);
        openMenu(0);
        openMenu(4);
        waitForItems(list, 7 + 12 + 1);
    }

    /** Each card on screen from the position on shows its item's source, also a card reused from an item without one. */
    private static void sourcesShown(RecyclerView list, int from) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView source = list.getChildAt(i).findViewById(R.id.tv_source);
            if (list.getChildAdapterPosition(list.getChildAt(i)) >= from && source != null) assertTrue(source.isShown());
        }
    }
}
