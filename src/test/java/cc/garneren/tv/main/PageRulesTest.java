package cc.garneren.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.AppInfo;
import cc.garneren.tv.bean.PageList;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.impl.DataBizImpl;
import cc.garneren.tv.mvp.biz.impl.DataPageBizImpl;
import standin.StandInServer;

/** The rules the paged pages rest on: page cache, peerid check, error layer and the live list join. */
public class PageRulesTest extends MainMenuTestCase {

    /** A page with items is cached on its first load and then served without a request; an empty page is not cached. */
    @Test
    public void pageCache() {
        registerDevice();
        int requests = server.requestCount("/tv/page_list");
        assertEquals(12, load(new DataPageBizImpl(), "movie", 1).data.getData().getData().size());
        assertNotNull(CacheManage.getObj("key_data_pagemovie1"));
        Answer<ApiResultBean<PageList>> cached = load(new DataPageBizImpl(), "movie", 1);
        assertEquals("流浪地球", cached.data.getData().getData().getJSONObject(0).getString("title"));
        assertEquals(requests + 1, server.requestCount("/tv/page_list"));

        assertEquals(0, load(new DataPageBizImpl(), "movie", 4).data.getData().getData().size());
        load(new DataPageBizImpl(), "movie", 4);
        assertEquals(requests + 3, server.requestCount("/tv/page_list"));
        assertNull(CacheManage.getObj("key_data_pagemovie4"));
    }

    /** A request without a peerid fetches one first, and fails without sending when that fails. */
    @Test
    public void peeridBeforeEachRequest() {
        App.appInfo = new AppInfo();
        int peerids = server.requestCount("/common/peerid");
        int pages = server.requestCount("/tv/page_list");
        server.failNext("/common/peerid");
        assertEquals(1, load(new DataPageBizImpl(), "video", 1).code);
        assertEquals(pages, server.requestCount("/tv/page_list"));

        assertEquals(0, load(new DataPageBizImpl(), "video", 1).code);
        assertFalse(App.getAppInfo().getPeerid().isEmpty());
        load(new DataPageBizImpl(), "video", 2);
        assertEquals(peerids + 2, server.requestCount("/common/peerid"));
        assertEquals(pages + 2, server.requestCount("/tv/page_list"));
    }

    /**
     * An error code from the server (or no server on the live page) shows the error layer of video,
     * movie, dramas and live; retry there, with the remote, loads page 1 and the page stays.
     */
    @Test
    public void errorsShowTheErrorLayerAndRetryReloads() {
        startMain();
        int[] counts = {12, 12 + 1, 12 + 1};
        for (int i = 0; i < counts.length; i++) {
            server.failNext("/tv/page_list");
            View page = openMenuByRemote(i + 1);
            waitForErrorLayer(page);
            assertRetryLoads(page, counts[i]);
        }
        StandInServer.shutdown();
        View live = openMenuByRemote(4);
        waitForErrorLayer(live);
        server = StandInServer.start();
        assertRetryLoads(live, 7 + 12 + 1);
    }

    /** A next video page that fails shows the error layer; retry there shows page 1 in place of the list. */
    @Test
    public void retryAfterAFailedNextPageShowsPageOne() {
        startMain();
        View page = openMenuByRemote(1);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitForItems(list, 12);
        server.failNext("/tv/page_list");
        item(list, 8).requestFocus();
        waitForErrorLayer(page);
        openMenuByRemote(1);
        assertRetryLoads(page, 12);
    }

    /** Live page 1 joins the page (data) with the sources (data2), or fails with the page; the sources are asked again when the page is cached. */
    @Test
    public void livePageOneJoinsTheSources() {
        registerDevice();
        server.failNext("/tv/page_list");
        assertEquals(1, loadLive().code);
        JSONObject joined = loadLive().data.getData();
        assertEquals(26, joined.getJSONObject("data").getIntValue("total"));
        assertEquals("l01", joined.getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("liveid"));
        assertEquals(7, joined.getJSONArray("data2").size());
        int pages = server.requestCount("/tv/page_list");
        int sources = server.requestCount("/tv/live_list");
        assertEquals(7, loadLive().data.getData().getJSONArray("data2").size());
        assertEquals(pages, server.requestCount("/tv/page_list"));
        assertEquals(sources + 1, server.requestCount("/tv/live_list"));
    }

    private static void waitForErrorLayer(View page) {
        final View error = page.findViewById(R.id.view_error);
        waitUntil("the error layer", () -> error.isShown());
        assertEquals(View.GONE, page.findViewById(R.id.view_content).getVisibility());
    }

    /** RIGHT from the menu entry reaches 重新加载; OK there reloads page 1, and the page stays shown past the menu's 200 ms. */
    private void assertRetryLoads(View page, int count) {
        remote(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.findViewById(R.id.rl_reset).isFocused());
        remote(main, KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The list may still hold the items of an earlier load.
        waitForContent(page);
        waitForItems(list, count);
        idle(300);
        assertTrue(page.isShown());
        assertFalse(page.findViewById(R.id.view_error).isShown());
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_content).getVisibility());
    }

    private static Answer<ApiResultBean<PageList>> load(DataPageBizImpl biz, String type, int page) {
        Answer<ApiResultBean<PageList>> answer = new Answer<>();
        biz.getDataPage(answer, type, page);
        return answer.await();
    }

    private static Answer<ApiResultBean<JSONObject>> loadLive() {
        Answer<ApiResultBean<JSONObject>> answer = new Answer<>();
        new DataBizImpl().getLiveListAll(answer, "live", 1);
        return answer.await();
    }

    /** A callback that keeps what it was told. */
    private static class Answer<T> implements ResultCallback<T> {
        T data;
        int code;
        boolean answered;

        @Override
        public void onSuccess(T result) {
            data = result;
            answered = true;
        }

        @Override
        public void onError(int errcode, String desc) {
            code = errcode;
            answered = true;
        }

        Answer<T> await() {
            waitUntil("the answer", () -> answered);
            return this;
        }
    }
}
