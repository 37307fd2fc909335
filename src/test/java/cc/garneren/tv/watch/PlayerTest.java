/*
 * Tests PlayerActivity and the compatible Player2Activity through Robolectric's ShadowVideoView.
 * The helpers build the extras BrowserActivity hands over, find the VideoView by the id each
 * activity uses, and reach its shadow so a test can call the prepared, completion and error
 * listeners the activity registered. State passes between screens only through caches: the saved
 * position under key_play_recode_info, matched by title, and the series list under key_sitcom_list
 * with its current index. The tests cover the full detail-to-browser-to-player path, resuming,
 * picking the next episode, clearing the series past its end and falling back on an error.
 */
package cc.garneren.tv.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.DetailActivity;
import cc.garneren.tv.ui.activity.Player2Activity;
import cc.garneren.tv.ui.activity.PlayerActivity;
import cc.garneren.tv.utils.CacheRecordUtils;

/**
 * Uses registerDevice and waitUntil inherited from AppTestCase, and DetailActivityTest.open from
 * the same package.
 */
public class PlayerTest extends AppTestCase {

    /**
     * Prefix of the test server's page and media URLs used in the extras and the assertions.
     */
    private static final String BASE = "http://127.0.0.1:18080/";

    /** The extras BrowserActivity hands to either player. */
    private static Intent player(Class<? extends Activity> type, String title) {
        // video_data is a JSON string holding the media URL and the cookie, the same shape
        // BrowserActivity sends.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("video_title", title)
                .putExtra("video_data", "{\"Video-Url\":\"" + BASE + "media/movie.mp4\",\"Cookie\":\"page=x\"}");
    }

    private static VideoView view(Activity activity) {
        // PlayerActivity uses the video_view id and any other class the media_player id, so this
        // helper works for both players.
        return activity.findViewById(activity instanceof PlayerActivity ? R.id.video_view : R.id.media_player);
    }

    /**
     * Through the shadow a test can fire the activity's own listeners without real media playback.
     */
    private static ShadowVideoView engine(Activity activity) {
        return shadowOf(view(activity));
    }

    /** J11: detail page episode -> browser -> player with the cookie; closing saves the position, reopening resumes it; the end opens the next episode. */
    @Test
    public void playerResumesAndOpensNextEpisode() {
        registerDevice();
        DetailActivity detail = DetailActivityTest.open("dramas", "d01");
        ((RecyclerView) detail.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        final BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The browser finishes once it has found the video and started the player, so its next
        // started intent is the player's.
        waitUntil("the player", browser::isFinishing);
        Intent toPlayer = shadowOf(browser).getNextStartedActivity();

        ActivityController<PlayerActivity> first = Robolectric.buildActivity(PlayerActivity.class, toPlayer).setup();
        VideoView video = view(first.get());
        // mUri and mHeaders are VideoView's private fields: the player set the URI from the media
        // URL and a header map holding only the page's cookie.
        assertEquals(Uri.parse(BASE + "media/stream.m3u8"), ReflectionHelpers.getField(video, "mUri"));
        assertEquals(Collections.singletonMap("Cookie", "page=play_m3u8.html"), ReflectionHelpers.getField(video, "mHeaders"));
        // Seeking to 5000 and then destroying the activity lets the test check that closing saves
        // the title and the position.
        video.seekTo(5000);
        first.pause().stop().destroy();
        JSONObject saved = CacheManage.getJSONObj("key_play_recode_info");
        assertEquals("视频播放", saved.getString("title"));
        assertEquals(5000, saved.getLongValue("position"));

        // The same intent means the same title, so the saved position matches and should be
        // resumed.
        PlayerActivity second = Robolectric.buildActivity(PlayerActivity.class, toPlayer).setup().get();
        // Calling onPrepared by hand is what triggers the seek to the saved position and its
        // toast.
        engine(second).getOnPreparedListener().onPrepared(null);
        assertEquals(second.getString(R.string.txt_seekto_recode), ShadowToast.getTextOfLatestToast());
        assertEquals(5000, view(second).getCurrentPosition());

        // At the end the series index moves from 1 to 2, so the browser opens the third episode's
        // page.
        engine(second).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The third episode's page, not its site name.
        assertEquals(BASE + "page/play_mp4.html?id=d01&ep=3", next.getStringExtra("src_url"));
        assertEquals("正在自动播放下一集", ShadowToast.getTextOfLatestToast());
        assertEquals(2, CacheManage.getJSONObj("key_sitcom_list").getIntValue("index"));
        assertTrue(second.isFinishing());
    }

    /** An error before playback hands the same extras to Player2Activity; one during playback does not. */
    @Test
    public void errorBeforePlaybackHandsOverToPlayer2() {
        Intent intent = player(PlayerActivity.class, "A");
        PlayerActivity failing = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The error comes before onPrepared, so PlayerActivity hands the same extras to
        // Player2Activity and finishes.
        engine(failing).getOnErrorListener().onError(null, 1, 0);
        Intent fallback = shadowOf(failing).getNextStartedActivity();
        assertEquals(Player2Activity.class.getName(), fallback.getComponent().getClassName());
        assertEquals("A", fallback.getStringExtra("video_title"));
        // The two JSON strings are compared as parsed objects, so the order of keys does not
        // matter.
        assertEquals(JSONObject.parseObject(intent.getStringExtra("video_data")),
                JSONObject.parseObject(fallback.getStringExtra("video_data")));
        assertTrue(failing.isFinishing());

        PlayerActivity playing = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Once prepared, a later error starts no other screen and leaves the player open.
        engine(playing).getOnPreparedListener().onPrepared(null);
        engine(playing).getOnErrorListener().onError(null, 1, 0);
        assertNull(shadowOf(playing).getNextStartedActivity());
        assertFalse(playing.isFinishing());
    }

    /** J12: the compatible player plays with the cookie and resumes; its end opens the next episode; an error toasts and closes. */
    @Test
    public void compatiblePlayerPlaysResumesAndClosesOnError() {
        // A saved position of 7000 for title B, and a series at index 0 whose second entry has a
        // srcurl.
        CacheRecordUtils.cachePlayerRecode("B", 7000);
        CacheRecordUtils.cacheSitCom(0, JSONArray.parseArray("[{\"srcurl\":\"" + BASE + "page/play_mp4.html?ep=1\"},"
                + "{\"srcurl\":\"" + BASE + "page/play_m3u8.html?ep=2\"}]"));

        Player2Activity player = Robolectric.buildActivity(Player2Activity.class,
                player(Player2Activity.class, "B")).setup().get();
        // Player2Activity shows this toast when it starts, before the resume toast replaces it.
        assertEquals("启用兼容播放器", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse(BASE + "media/movie.mp4"), ReflectionHelpers.getField(view(player), "mUri"));
        assertEquals(Collections.singletonMap("Cookie", "page=x"), ReflectionHelpers.getField(view(player), "mHeaders"));
        engine(player).getOnPreparedListener().onPrepared(null);
        assertEquals(player.getString(R.string.txt_seekto_recode), ShadowToast.getTextOfLatestToast());
        assertEquals(7000, view(player).getCurrentPosition());
        // Completion at index 0 opens entry 1's srcurl and finishes the player.
        engine(player).getOnCompletionListener().onCompletion(null);
        assertEquals(BASE + "page/play_m3u8.html?ep=2", shadowOf(player).getNextStartedActivity().getStringExtra("src_url"));
        assertTrue(player.isFinishing());

        Player2Activity failing = Robolectric.buildActivity(Player2Activity.class,
                player(Player2Activity.class, "C")).setup().get();
        // On an error the compatible player has nothing to fall back to, so it toasts and closes.
        engine(failing).getOnErrorListener().onError(null, 1, 0);
        assertEquals(failing.getString(R.string.txt_play_video_error), ShadowToast.getTextOfLatestToast());
        assertTrue(failing.isFinishing());
    }

    /**
     * The series cache: the next entry opens by srcurl, else by source (a search episode's URL); past the last one the
     * cache is cleared. A saved position is resumed only for its own title.
     */
    @Test
    public void nextEpisodeChoiceAndResumeByTitle() {
        // Search episodes: their source is the page.
        CacheRecordUtils.cacheSitCom(0, JSONArray.parseArray("[{\"source\":\"" + BASE + "page/play_mp4.html?s=1\"},"
                + "{\"source\":\"" + BASE + "page/play_mp4.html?s=2\"}]"));
        // The saved position belongs to another title, so the player for this title must not
        // resume it.
        CacheRecordUtils.cachePlayerRecode("其他", 9000);

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                player(PlayerActivity.class, "正片")).setup().get();
        engine(player).getOnPreparedListener().onPrepared(null);
        // Position 0 and no toast show that the position was not resumed.
        assertEquals(0, view(player).getCurrentPosition());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Entry 1 has no srcurl, so its source is the URL that gets opened.
        engine(player).getOnCompletionListener().onCompletion(null);
        assertEquals(BASE + "page/play_mp4.html?s=2", shadowOf(player).getNextStartedActivity().getStringExtra("src_url"));

        // The series index is now 1, the last entry, so this completion has no next episode.
        PlayerActivity last = Robolectric.buildActivity(PlayerActivity.class,
                player(PlayerActivity.class, "花絮")).setup().get();
        engine(last).getOnCompletionListener().onCompletion(null);
        assertNull(shadowOf(last).getNextStartedActivity());
        assertTrue(last.isFinishing());
        // Past the last entry the cache is reset to index 0 with an empty list, so no stale series
        // carries over.
        JSONObject cleared = CacheManage.getJSONObj("key_sitcom_list");
        assertEquals(0, cleared.getIntValue("index"));
        assertTrue(cleared.getJSONArray("data").isEmpty());
    }
}
