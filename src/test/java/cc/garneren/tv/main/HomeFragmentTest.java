/*
 * Robolectric tests of the home page inside the main screen. After startMain, the page fills its
 * hot lists and banner from the server. Each banner slide, menu tile and hot item is clicked to
 * check the started screen, its extras, the watch count the click posts and the play history. A
 * second test makes one home page request fail, then checks the error layer and its retry.
 * waitForItems, clickAndGetStarted and waitForWatchCount come from the base test classes.
 */
package cc.garneren.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

import cc.garneren.tv.R;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.BrowserTVPlayActivity;
import cc.garneren.tv.ui.activity.FavoriteFolderActivity;
import cc.garneren.tv.ui.activity.NeighborActivity;
import cc.garneren.tv.ui.activity.RecordListActivity;
import cc.garneren.tv.ui.activity.ResPeopleActivity;
import cc.garneren.tv.ui.activity.SearchListActivity;

public class HomeFragmentTest extends MainMenuTestCase {

    /**
     * Base of the page URLs found in started intents and watch counts.
     */
    private static final String PAGE = "http://127.0.0.1:18080/page/";

    /** J3: banner, tiles and hot grids from /tv/homepage; each click opens its screen, records and counts. */
    @Test
    public void homePageOpensItsScreens() {
        startMain();
        View home = main.findViewById(R.id.view_home_main);
        RecyclerView movies = home.findViewById(R.id.rlv_hot_movie);
        // Only the movie list is waited for. The other three lists are counted right after it,
        // with no wait of their own.
        waitForItems(movies, 8);
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rlv_hot_video)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rlv_hot_live)).getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.rlv_hot_dramas)).getAdapter().getItemCount());
        assertTrue(showsText(movies, "流浪地球"));

        // The banner plays by itself every 5 s, stops while focused and keeps DPAD_RIGHT on its last slide.
        ViewPager banner = home.findViewById(R.id.bannerViewPager);
        assertEquals(3, banner.getAdapter().getCount());
        assertTrue(showsText(home, "优酷\t\t\t流浪地球 独家首映"));
        // Two 5 s steps move the banner from slide 0 to slide 2.
        idle(5000);
        idle(5000);
        assertEquals(2, banner.getCurrentItem());
        assertTrue(showsText(home, "腾讯视频\t\t\t中超联赛 今晚直播"));
        banner.requestFocus();
        // While the banner is focused it does not advance, even after more than 5 s.
        idle(6000);
        assertEquals(2, banner.getCurrentItem());
        // The key is consumed, and the click that follows still opens the page of slide 2, b3.
        assertTrue(banner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        banner.performClick();
        Intent slide = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals(PAGE + "play_mp4.html?id=b3", slide.getStringExtra("src_url"));
        // The first argument of waitForWatchCount differs by kind: 1 for the banner, 5 for video,
        // 6 for movie, 8 for live and 7 for dramas.
        waitForWatchCount(1, PAGE + "play_mp4.html?id=b3");

        RecyclerView tiles = home.findViewById(R.id.rlv_menu);
        // The tiles, in order, open these six screens.
        Class<?>[] screens = {FavoriteFolderActivity.class, BrowserTVPlayActivity.class, SearchListActivity.class,
                RecordListActivity.class, NeighborActivity.class, ResPeopleActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), clickAndGetStarted(tiles, i).getComponent().getClassName());
        }

        Intent video = clickAndGetStarted((RecyclerView) home.findViewById(R.id.rlv_hot_video), 1);
        assertEquals(BrowserActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(PAGE + "play_m3u8.html?id=v02", video.getStringExtra("src_url"));
        assertEquals("爱奇艺", video.getStringExtra("source"));
        waitForWatchCount(5, PAGE + "play_m3u8.html?id=v02");

        assertDetail(clickAndGetStarted(movies, 2), "movie", "m03");
        waitForWatchCount(6, PAGE + "play_mp4.html?id=m03");
        assertDetail(clickAndGetStarted((RecyclerView) home.findViewById(R.id.rlv_hot_live), 0), "live", "l01");
        waitForWatchCount(8, PAGE + "tv1.html?id=l01");
        assertDetail(clickAndGetStarted((RecyclerView) home.findViewById(R.id.rlv_hot_dramas), 7), "dramas", "d08");
        waitForWatchCount(7, PAGE + "play_m3u8.html?id=d08");

        // After the banner slide and the four hot-list clicks, the play history holds five
        // entries. The entry at index 4 is checked for its title and play type.
        JSONArray history = CacheManage.getArray("key_play_record_list");
        assertEquals(5, history.size());
        assertEquals("人世间", history.getJSONObject(4).getString("title"));
        assertEquals(1, history.getJSONObject(4).getIntValue("record_play_type"));
    }

    /** A server error shows the error layer; its retry reloads the home page. */
    @Test
    public void homePageErrorShowsRetryThatReloads() {
        // Only the next home page request fails, so the retry below gets a normal answer.
        server.failNext("/tv/homepage");
        startMain();
        waitUntil("the error layer", () -> main.findViewById(R.id.view_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.view_content).getVisibility());
        // rl_reset is the retry in the error layer. The reload fills rlv_hot_movie and shows
        // view_content again.
        main.findViewById(R.id.rl_reset).performClick();
        final RecyclerView movies = (RecyclerView) main.findViewById(R.id.rlv_hot_movie);
        waitUntil("the reloaded page", () -> movies.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_content).getVisibility());
    }
}
