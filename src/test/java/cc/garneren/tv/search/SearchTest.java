/*
 * Exercises the search screens against the test server: SearchListActivity for the hot tags, the
 * search box states and the result cards; SearchDetailActivity for episodes, play records and the
 * favourite toggle; and FavoriteSearchActivity for the saved results. Activities are built with
 * Robolectric, and a started activity is only recorded, so next reads the recorded intent and
 * asserts its target class. The screens share state through CacheManage: key_sitcom_list,
 * key_play_record_list and the SAVED list are written by one screen and read by another or by the
 * assertions. Every test but the saved-results one registers the device first.
 */
package cc.garneren.tv.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.FavoriteSearchActivity;
import cc.garneren.tv.ui.activity.SearchDetailActivity;
import cc.garneren.tv.ui.activity.SearchListActivity;

public class SearchTest extends AppTestCase {

    /**
     * Prefix of the page URLs in the server's answers; the expected extras and the seeded sources
     * are built on it.
     */
    private static final String PAGE = "http://127.0.0.1:18080/page/";
    /**
     * Cache key of the saved search results; the last test also deletes the file of this name
     * under ACache in the cache dir.
     */
    private static final String SAVED = "key_search_details_result_list";

    /** J14: a hot tag searches its word; a card opens its episodes; the link opens the saved results. */
    @Test
    public void tagSearchOpensResult() {
        registerDevice();
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        RecyclerView tags = activity.findViewById(R.id.rv_tag);
        // The tags arrive from the server, so the test waits until five are laid out.
        waitUntil("the hot tags", () -> tags.getChildCount() == 5);
        TextView tag = (TextView) item(tags, 0);
        assertEquals("流浪地球", tag.getText().toString());
        // Clicking a tag searches its word; once the two cards are in, the waiting layer rl_wait
        // is GONE again.
        tag.performClick();
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        waitUntil("the result cards", () -> cards.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_wait).getVisibility());
        View card = item(cards, 1);
        assertEquals("流浪地球2", text(card, R.id.primary_text));
        assertEquals("爱奇艺", text(card, R.id.tv_source));

        // The card's click passes type, a pageurl built from the result id s02, and the title and
        // source shown on the card.
        card.performClick();
        Intent detail = next(activity, SearchDetailActivity.class);
        assertEquals("movie", detail.getStringExtra("type"));
        assertEquals(PAGE + "novideo.html?search=s02", detail.getStringExtra("pageurl"));
        assertEquals("流浪地球2", detail.getStringExtra("title"));
        assertEquals("爱奇艺", detail.getStringExtra("source"));
        activity.findViewById(R.id.tv_favorite).performClick();
        next(activity, FavoriteSearchActivity.class);
    }

    /** Search states: an empty word only toasts; no match, a blocked word and matches each show their panel. */
    @Test
    public void searchStates() {
        registerDevice();
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        EditText word = activity.findViewById(R.id.et_search);
        View button = activity.findViewById(R.id.btn_search);
        int searches = server.requestCount("/search/search_list");
        // With an empty word the button only toasts the hint, and the request count stays the
        // same.
        button.performClick();
        assertEquals(activity.getString(R.string.txt_search_edittext_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(searches, server.requestCount("/search/search_list"));

        word.setText("没有这部片");
        button.performClick();
        button.performClick(); // dropped: one search at a time
        // rl_wait stays VISIBLE while the search runs, and only one request goes out for the two
        // clicks.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_wait).getVisibility());
        waitUntil("the empty panel", () -> shown(activity, R.id.rl_res_empty));
        assertEquals(searches + 1, server.requestCount("/search/search_list"));

        word.setText("暴力片");
        button.performClick();
        // Each state swaps panels: the blocked-word panel replaces the empty one, and a match then
        // hides the blocked-word panel.
        waitUntil("the blocked-word panel", () -> shown(activity, R.id.rl_filter_view));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_res_empty).getVisibility());

        word.setText("三体");
        button.performClick();
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        waitUntil("the result card", () -> cards.getChildCount() == 1 && cards.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_filter_view).getVisibility());
        assertEquals("三体", text(item(cards, 0), R.id.primary_text));
    }

    /** J15: an episode click caches the series, records the play, counts type 4 and opens the browser. */
    @Test
    public void episodeOpensBrowser() {
        registerDevice();
        // Built from the extras a card would pass, with no list screen in between.
        SearchDetailActivity activity = detail("dramas", "s04", "庆余年", "芒果TV");
        RecyclerView episodes = activity.findViewById(R.id.recycler_view);
        waitUntil("the episodes", () -> episodes.getChildCount() == 3);
        assertEquals("庆余年", text(activity.getWindow().getDecorView(), R.id.tv_title));
        TextView second = (TextView) item(episodes, 1);
        assertEquals("第2集", second.getText().toString());

        // The episode at position 1 opens ep=2: key_sitcom_list keeps index 1 and all three
        // episodes, and the last history entry carries the URL with record_play_type 1.
        second.performClick();
        String url = PAGE + "play_m3u8.html?id=s04&ep=2";
        Intent browser = next(activity, BrowserActivity.class);
        assertEquals(url, browser.getStringExtra("src_url"));
        assertEquals("芒果TV", browser.getStringExtra("source"));
        JSONObject series = CacheManage.getJSONObj("key_sitcom_list");
        assertEquals(1, series.getIntValue("index"));
        assertEquals(3, series.getJSONArray("data").size());
        JSONArray history = CacheManage.getArray("key_play_record_list");
        assertEquals(url, history.getJSONObject(history.size() - 1).getString("source"));
        assertEquals(1, history.getJSONObject(history.size() - 1).getIntValue("record_play_type"));
        // The watch count of type 4 for this URL is sent asynchronously, so the test waits for it.
        waitUntil("the watch count", () -> server.watchCount(4, url) == 1);
    }

    /** Saved results: added whole, matched again on the next visit even after an episode was played, removed. */
    @Test
    public void favouriteAddsMatchesAndRemoves() {
        registerDevice();
        SearchDetailActivity first = detail("dramas", "s05", "琅琊榜", "搜狐视频");
        RecyclerView episodes = first.findViewById(R.id.recycler_view);
        waitUntil("the episodes", () -> episodes.getChildCount() == 2);
        TextView favourite = first.findViewById(R.id.tv_favorites);
        // Saving stores the whole result, its title and both episodes, as one entry and flips the
        // label to the has-favorite text.
        favourite.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(first.getString(R.string.txt_btn_has_favorite), favourite.getText().toString());
        JSONArray saved = CacheManage.getArray(SAVED);
        assertEquals(1, saved.size());
        assertEquals("琅琊榜", saved.getJSONObject(0).getString("title"));
        assertEquals(2, saved.getJSONObject(0).getJSONArray("data").size());

        // A new detail screen with the same extras matches the saved entry and shows the saved
        // label; playing an episode before the click still lets that click remove the entry.
        SearchDetailActivity again = detail("dramas", "s05", "琅琊榜", "搜狐视频");
        TextView label = again.findViewById(R.id.tv_favorites);
        String has = again.getString(R.string.txt_btn_has_favorite);
        waitUntil("the saved label", () -> has.equals(label.getText().toString()));
        RecyclerView list = again.findViewById(R.id.recycler_view);
        waitUntil("the episodes", () -> list.getChildCount() == 2);
        item(list, 0).performClick();
        label.performClick();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(again.getString(R.string.txt_btn_favorite), label.getText().toString());
        assertEquals(0, CacheManage.getArray(SAVED).size());
    }

    /** An empty result cannot be saved; missing arguments toast and close. */
    @Test
    public void emptyResultAndArguments() {
        registerDevice();
        int asked = server.requestCount("/search/search_info");
        // The id none gives an empty result, and nothing on screen marks the answer, so the test
        // waits for the request count to rise instead.
        SearchDetailActivity empty = detail("movie", "none", "没有", "优酷");
        waitUntil("the answer", () -> server.requestCount("/search/search_info") > asked);
        empty.findViewById(R.id.tv_favorites).performClick();
        assertEquals("不能收藏空的结果", ShadowToast.getTextOfLatestToast());

        // Built without extras, the screen toasts and finishes.
        Activity closed = Robolectric.buildActivity(SearchDetailActivity.class).setup().get();
        assertEquals("搜索结果为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(closed.isFinishing());
    }

    /** J16: saved results newest first; a click shows the saved episodes; the list follows every resume. */
    @Test
    public void savedResultsNewestFirst() {
        // Seeded oldest first, with 长津湖 before 三体, so the grid showing 三体 at position 0 proves the
        // reversed, newest-first order.
        JSONArray saved = new JSONArray();
        saved.add(saved("长津湖", "正片"));
        saved.add(saved("三体", "第1集", "第2集"));
        CacheManage.cacheList(SAVED, saved);
        ActivityController<FavoriteSearchActivity> controller = Robolectric.buildActivity(FavoriteSearchActivity.class).setup();
        FavoriteSearchActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        waitUntil("the saved results", () -> grid.getChildCount() == 2);
        assertEquals("三体", text(item(grid, 0), R.id.tv_title));
        assertEquals("长津湖", text(item(grid, 1), R.id.tv_title));

        SearchDetailActivity detail = open(activity, grid, 0);
        assertEquals("三体", text(detail.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView episodes = detail.findViewById(R.id.recycler_view);
        waitUntil("the saved episodes", () -> episodes.getChildCount() == 2);
        TextView label = detail.findViewById(R.id.tv_favorites);
        assertEquals(detail.getString(R.string.txt_btn_has_favorite), label.getText().toString());
        label.performClick();
        // The grid reloads from the cache only on resume, so pause and resume stand in for coming
        // back from the detail screen.
        controller.pause().resume();
        waitUntil("the one left", () -> grid.getChildCount() == 1);
        assertEquals("长津湖", text(item(grid, 0), R.id.tv_title));
        item(grid, 0).requestFocus();
        // The focus border is visible while an item has focus and becomes INVISIBLE once the grid
        // is empty.
        View border = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1); // the FocusBorder
        assertEquals(View.VISIBLE, border.getVisibility());

        open(activity, grid, 0).findViewById(R.id.tv_favorites).performClick();
        controller.pause().resume();
        waitUntil("the empty list", () -> grid.getChildCount() == 0);
        assertEquals(View.INVISIBLE, border.getVisibility());

        // The system may clear the app's cache files: no saved result is left showing.
        CacheManage.cacheList(SAVED, saved);
        // Seeding again and resuming brings both entries back, so the file deletion that follows
        // has something to clear.
        controller.pause().resume();
        waitUntil("the saved results again", () -> grid.getChildCount() == 2);
        assertTrue(new File(activity.getCacheDir(), "ACache/" + SAVED).delete());
        controller.pause().resume();
        waitUntil("no saved results", () -> grid.getChildCount() == 0);
    }

    /**
     * Clicks the card and builds the detail screen from the intent it started, since that intent
     * is only recorded.
     */
    private SearchDetailActivity open(Activity favourites, RecyclerView grid, int position) {
        item(grid, position).performClick();
        Intent intent = next(favourites, SearchDetailActivity.class);
        return Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
    }

    /**
     * Builds a saved entry shaped as the screens store it: for example, saved("三体", "第1集", "第2集")
     * gives title 三体 and data holding two items, whose sources end in id=三体&ep=第1集 and
     * id=三体&ep=第2集.
     */
    private static JSONObject saved(String title, String... episodes) {
        JSONArray data = new JSONArray();
        for (String episode : episodes) {
            JSONObject item = new JSONObject();
            item.put("title", episode);
            item.put("source", PAGE + "play_mp4.html?id=" + title + "&ep=" + episode);
            data.add(item);
        }
        JSONObject entry = new JSONObject();
        entry.put("title", title);
        entry.put("data", data);
        return entry;
    }

    /** SearchDetailActivity with the extras SearchListActivity passes for a card. */
    private static SearchDetailActivity detail(String type, String id, String title, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
                .putExtra("type", type).putExtra("pageurl", PAGE + "novideo.html?search=" + id)
                .putExtra("title", title).putExtra("source", source);
        return Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Unlike the main-menu helper, this one does not scroll, so the position must already be laid
     * out.
     */
    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Checks only the view's own visibility and not its parents', unlike isShown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
