/*
 * Tests the watch history screen over records written by CacheRecordUtils.cacheRecord. The first
 * test stores four records in the shapes the detail page, the home banner, a search episode and
 * the live list write, then checks that the screen lists them newest first and what each click
 * starts. Browser records open BrowserActivity with a page URL taken from a different field for
 * each shape, and the live source record opens PlayerActivity directly. The second test checks the
 * 18-record cap and how recording an item again moves it.
 */
package cc.garneren.tv.watch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.PlayerActivity;
import cc.garneren.tv.ui.activity.RecordListActivity;
import cc.garneren.tv.utils.CacheRecordUtils;

/**
 * Relies on the cache setup of the inherited AppTestCase; each test writes its records before
 * building the screen.
 */
public class RecordListActivityTest extends AppTestCase {

    private static final String PAGE = "http://127.0.0.1:18080/page/";

    /**
     * Idles the main looper for 100 ms first, so the adapter's rows are laid out before the test
     * reads or clicks them.
     */
    private static RecyclerView grid(RecordListActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(R.id.recycler_view);
    }

    /** Opens the record shown at the position and returns what it started. */
    private static Intent click(RecordListActivity activity, int position) {
        // Position counts from the newest record, the order the screen shows.
        grid(activity).getChildAt(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** J13: the history newest first; browser records open their page, a live source opens the player. */
    @Test
    public void recordsOpenBrowserOrPlayer() {
        // As the detail page (an episode), the home banner, a search episode and the live list record them.
        CacheRecordUtils.cacheRecord(1, JSONObject.parseObject("{\"dramasid\":\"d01\",\"title\":\"庆余年\",\"srcurl\":\""
                + PAGE + "play_mp4.html?id=d01\",\"series\":{\"title\":\"第2集\",\"srcurl\":\"" + PAGE + "play_m3u8.html?id=d01&ep=2\"}}"));
        // A banner record keeps its fields as a JSON string under data, with the page under
        // pageurl, so the screen reads the title and page from inside that string.
        CacheRecordUtils.cacheRecord(1, JSONObject.parseObject("{\"data\":\"{\\\"title\\\":\\\"流浪地球 独家首映\\\",\\\"pageurl\\\":\\\""
                + PAGE + "play_mp4.html?id=b1\\\"}\"}"));
        CacheRecordUtils.cacheRecord(1, JSONObject.parseObject("{\"title\":\"正片\",\"source\":\"" + PAGE + "play_mp4.html?id=s01&ep=1\"}"));
        // Type 2 with isSource and url is the live record, the only one here that opens the
        // player.
        CacheRecordUtils.cacheRecord(2, JSONObject.parseObject("{\"isSource\":true,\"title\":\"斗鱼游戏直播\",\"url\":\"http://127.0.0.1:18080/media/live_douyu.m3u8\"}"));

        RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        RecyclerView grid = grid(activity);
        assertEquals(4, grid.getChildCount());
        // Newest first: the live record, cached last, is at 0; a series record shows its own
        // title, two tabs and the episode's title.
        String[] titles = {"斗鱼游戏直播", "正片", "流浪地球 独家首映", "庆余年\t\t第2集"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }

        Intent player = click(activity, 0);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("斗鱼游戏直播", player.getStringExtra("video_title"));
        // The live record's extras carry only the media URL and no cookie.
        assertEquals("{\"Video-Url\":\"http://127.0.0.1:18080/media/live_douyu.m3u8\"}", player.getStringExtra("video_data"));

        // Positions 1 to 3 open the search episode's source, the banner's pageurl and the series
        // entry's srcurl, not the series item's own srcurl.
        String[] pages = {"play_mp4.html?id=s01&ep=1", "play_mp4.html?id=b1", "play_m3u8.html?id=d01&ep=2"};
        for (int i = 0; i < pages.length; i++) {
            Intent browser = click(activity, i + 1);
            assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertEquals(PAGE + pages[i], browser.getStringExtra("src_url"));
            assertEquals("1", browser.getStringExtra("play_type"));
        }
    }

    /** The history keeps the newest 18; recording a kept item again moves it to the newest place. */
    @Test
    public void historyKeepsNewestEighteen() {
        // Twenty records, then video 5 again: the first pass keeps videos 3 to 20, and the repeat
        // drops video 5's old place and adds it at the end, still 18 in all.
        for (int i = 1; i <= 20; i++) {
            CacheRecordUtils.cacheRecord(1, JSONObject.parseObject("{\"title\":\"视频" + i + "\"}"));
        }
        CacheRecordUtils.cacheRecord(1, JSONObject.parseObject("{\"title\":\"视频5\"}"));
        // The stored array runs oldest to newest, so index 0 is video 3 and index 17 is the
        // re-recorded video 5.
        JSONArray records = CacheManage.getArray("key_play_record_list");
        assertEquals(18, records.size());
        assertEquals("视频3", records.getJSONObject(0).getString("title"));
        assertEquals("视频5", records.getJSONObject(17).getString("title"));

        RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        RecyclerView grid = grid(activity);
        // The size is read from the adapter, since not all 18 rows need to be laid out as
        // children; the screen reverses the stored order, so video 5 comes first and video 20
        // second.
        assertEquals(18, grid.getAdapter().getItemCount());
        assertEquals("视频5", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("视频20", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }
}
