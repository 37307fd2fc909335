/*
 * Tests the detail screen for dramas, movie and live items served by the test server's /tv/info.
 * detail builds the intent with the item_type and ITEM_ID extras, and open builds the activity
 * from it, waits for the title to fill and then idles the main looper so the views are ready.
 * PlayerTest reuses open as well. The tests check the shown fields, the choice between the episode
 * grid and the single play tile, the browser intent a click starts, the series and record caches
 * it writes, and the watch count the server receives. A missing extra ends the screen with a
 * toast.
 */
package cc.garneren.tv.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.DetailActivity;

/**
 * Relies on the server, waitUntil and registerDevice helpers inherited from AppTestCase.
 */
public class DetailActivityTest extends AppTestCase {

    /**
     * The server's page URLs; the items' srcurl values and the expected browser URLs are built on
     * this prefix.
     */
    private static final String PAGE = "http://127.0.0.1:18080/page/";

    /** The intent MovieFragment / DramasFragment / HomeFragment start the detail page with. */
    static Intent detail(String type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("item_type", type);
        intent.putExtra("ITEM_ID", id);
        return intent;
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the page and waits for the item from /tv/info. */
    static DetailActivity open(String type, String id) {
        final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, detail(type, id)).setup().get();
        // The title stays empty until the item from /tv/info has been applied, so a non-empty
        // title marks its arrival.
        waitUntil("the item", () -> text(activity, R.id.tv_title).length() > 0);
        // Runs main-looper work queued within the next 100 ms, so views filled after the item
        // arrives are laid out before the test reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** J9: a dramas item shows its fields and an episode grid; an episode opens the browser, caches the series, records. */
    @Test
    public void episodeGridOpensBrowserAndCachesSeries() {
        registerDevice();
        DetailActivity activity = open("dramas", "d01");

        // The title ends with a tab, and the tags are each followed by one.
        assertEquals("庆余年\t", text(activity, R.id.tv_title));
        assertEquals("来源：优酷", text(activity, R.id.tv_source));
        assertEquals("评分：8.5", text(activity, R.id.tv_score));
        assertEquals("导演：佚名", text(activity, R.id.tv_director));
        assertEquals("主演：群星", text(activity, R.id.tv_actor));
        assertEquals("简介：热播电视剧，全集在线观看。", text(activity, R.id.tv_desc).trim());
        assertEquals("标签：剧情\t电视剧\t", text(activity, R.id.tv_tags));
        assertEquals("更新时间：2020-01-01", text(activity, R.id.tv_update_date));
        // A dramas item shows its episode grid, so the single play tile is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_movie).getVisibility());

        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Four children means one per episode; index 1 is the second episode.
        assertEquals(4, grid.getChildCount());
        assertEquals("第2集", ((TextView) grid.getChildAt(1)).getText().toString());
        grid.getChildAt(1).performClick();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The URL comes from the clicked episode and the source from the item.
        assertEquals(PAGE + "play_m3u8.html?id=d01&ep=2", browser.getStringExtra("src_url"));
        assertEquals("优酷", browser.getStringExtra("source"));

        // The series cache keeps every episode and the clicked position, which the player later
        // uses to pick the next episode.
        JSONObject sitcom = CacheManage.getJSONObj("key_sitcom_list");
        assertEquals(1, sitcom.getIntValue("index"));
        assertEquals(4, sitcom.getJSONArray("data").size());
        JSONArray records = CacheManage.getArray("key_play_record_list");
        assertEquals(1, records.size());
        // The record is of type 1 and carries the clicked episode under series.
        assertEquals(1, records.getJSONObject(0).getIntValue("record_play_type"));
        assertEquals("第2集", records.getJSONObject(0).getJSONObject("series").getString("title"));
        // Dramas carry neither liveid nor movieid: watch type 7, counted under the item's own URL.
        waitUntil("the watch count", () -> server.watchCount(7, PAGE + "play_mp4.html?id=d01") == 1);
    }

    /** Without series one focused play tile opens the item's own page; a movie counts as type 6. */
    @Test
    public void playTileOpensItemPage() {
        registerDevice();
        // A movie item with no series shows the play tile, and that tile takes focus.
        DetailActivity activity = open("movie", "m02");
        View tile = activity.findViewById(R.id.rl_movie);
        assertEquals(View.VISIBLE, tile.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        assertTrue(tile.isFocused());
        tile.performClick();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        // The tile opens the item's own page with the item's own source.
        assertEquals(PAGE + "play_m3u8.html?id=m02", browser.getStringExtra("src_url"));
        assertEquals("爱奇艺", browser.getStringExtra("source"));
        assertEquals("红海行动", CacheManage.getArray("key_play_record_list").getJSONObject(0).getString("title"));
        waitUntil("the watch count", () -> server.watchCount(6, PAGE + "play_m3u8.html?id=m02") == 1);
    }

    /** A live item comes without tags: the tags row is hidden and the rest is shown. */
    @Test
    public void itemWithoutTags() {
        registerDevice();
        // A live item still shows the play tile focused, like a movie.
        DetailActivity activity = open("live", "l01");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tags).getVisibility());
        assertEquals("更新时间：2024-01-01", text(activity, R.id.tv_update_date));
        assertTrue(activity.findViewById(R.id.rl_movie).isFocused());
    }

    /** A missing extra shows the toast and closes the page. */
    @Test
    public void missingExtraToastsAndCloses() {
        // Only ITEM_ID is removed, so the item_type extra alone is not enough for the page.
        Intent intent = detail("movie", "m01");
        intent.removeExtra("ITEM_ID");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The toast and the finish are already there once setup returns, before any wait.
        assertEquals(activity.getString(R.string.txt_error_miss_info), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
