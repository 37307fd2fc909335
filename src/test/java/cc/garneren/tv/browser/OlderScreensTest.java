/*
 * Starts four screens that nothing in the app opens, each built with an explicit intent carrying
 * the one extra it reads, and checks them from outside. The engine view in the test environment
 * records javascript: URLs in a private list and keeps its bridges in a map; the tests read both
 * by reflection, wait for a script with waitForScript, and call bridge methods on a worker thread
 * through callBridge. Dialogs, toasts, started activities and the video view are read through
 * Robolectric shadows. The player tests need openPlayer to register the device and cache the TV
 * list before the activity is built.
 */
package cc.garneren.tv.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xwalk.core.XWalkView;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.bean.WebMatchData;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.impl.DataListBizImpl;
import cc.garneren.tv.ui.activity.BrowserLiteActivity;
import cc.garneren.tv.ui.activity.BrowserTVActivity;
import cc.garneren.tv.ui.activity.BrowserTest;
import cc.garneren.tv.ui.activity.LauncherActivity;
import cc.garneren.tv.ui.activity.TVPlayerActivity;

/** The older screens nothing in the app starts: each is started by an explicit intent with its extras. */
public class OlderScreensTest extends AppTestCase {

    /**
     * Every page and media URL points at the local test server, whose per-path request counts the
     * tests read through server.
     */
    private static final String SERVER = "http://127.0.0.1:18080/";
    /**
     * The exact script the TV browser is expected to record; it is compared as a whole string, so
     * any change in quoting or spacing makes waitForScript time out.
     */
    private static final String GET_HTML_CONTENT = "javascript:window.garneren.getHtmlContent("
            + "'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";

    /**
     * Runs the full create, start and resume sequence with a single string extra; the extra's key
     * differs by screen ("src_url" for two of them, "url" for the TV browser).
     */
    private static <T extends Activity> T open(Class<T> screen, String extra, String url) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(extra, url)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The javascript: URLs the engine was given (kept, not run). */
    private static List<String> scripts(Activity activity) {
        // Reads the live field rather than a snapshot, so each call also sees scripts recorded
        // since the previous one.
        return ReflectionHelpers.getField(activity.findViewById(R.id.web_view), "scripts");
    }

    private static void waitForScript(final Activity activity, final String script) {
        // Passes as soon as one copy of the exact string is present; neither order nor count is
        // checked here.
        waitUntil(script, () -> scripts(activity).contains(script));
    }

    private static String lastScript(Activity activity) {
        List<String> scripts = scripts(activity);
        // Fails with an index error when nothing has been recorded yet, so it is only called after
        // a key press or click that records a script.
        return scripts.get(scripts.size() - 1);
    }

    /** The page's script calls the garneren bridge on the engine's thread; this does so directly. */
    private static void callBridge(Activity activity, final String method, final String... html) throws Throwable {
        // The view's bridges keyed by name; "garneren" is the name the page scripts reach as
        // window.garneren.
        Map<String, Object> bridges = ReflectionHelpers.getField(activity.findViewById(R.id.web_view), "javascriptInterfaces");
        final Object bridge = bridges.get("garneren");
        final Throwable[] thrown = new Throwable[1];
        // A new thread stands in for the engine's thread, so any UI work the bridge does has to go
        // through the main looper, which the later waitUntil calls let run.
        Thread engine = new Thread(() -> {
            try {
                // With no html argument the method is called with no parameters; otherwise only
                // html[0] is passed, typed as String so reflection resolves the one-argument
                // method.
                if (html.length == 0) {
                    ReflectionHelpers.callInstanceMethod(bridge, method);
                } else {
                    ReflectionHelpers.callInstanceMethod(bridge, method, ClassParameter.from(String.class, html[0]));
                }
            } catch (Throwable t) {
                // An exception on the worker thread would not fail the test by itself, so it is
                // kept here and rethrown below.
                thrown[0] = t;
            }
        });
        engine.start();
        // join makes the call synchronous and ensures the worker's write to thrown[0] is visible
        // to this thread.
        engine.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /** What the injected script passes: the page's html element inside a head tag. */
    private static String pageHtml(String url) throws Exception {
        // Fetches the page independently with Jsoup; child(0) of the parsed document is the html
        // element, and wrapping its inner HTML in a head tag mirrors what GET_HTML_CONTENT builds.
        return "<head>" + Jsoup.connect(url).get().child(0).html() + "</head>";
    }

    /** Clicks a dialog button; the dialog runs its listener from the main looper. */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idling, the listener would not yet have run and isShowing and the recorded
        // scripts would still show the state from before the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(Activity activity, int keyCode) {
        // Sends the down and then the up event, so a screen handling either one reacts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** J27: loads the page with the wait panel; after the load the player script; the bridge hides the panel. */
    @Test
    public void liteBrowserLoadsThePageAndHidesTheWaitPanelWhenPlaying() throws Throwable {
        // The launcher caches the web-match config (the player script) on the app's start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only building the launcher caches the web-match config; the permission has to be granted
        // first.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The config arrives in the background, so the test waits for the cache entry before
        // reading the player script from it.
        waitUntil("the web-match config", () -> CacheManage.getObj("key_web_match_data") != null);
        String playerScript = ((WebMatchData) CacheManage.getObj("key_web_match_data")).getFfvideojs();

        // The count is taken before opening, so the later check proves this screen loaded the page
        // exactly once.
        int loads = server.requestCount("/page/play_mp4.html");
        BrowserLiteActivity lite = open(BrowserLiteActivity.class, "src_url", SERVER + "page/play_mp4.html");
        final View wait = lite.findViewById(R.id.rl_wait);
        assertEquals(View.VISIBLE, wait.getVisibility());
        assertEquals(lite.getString(R.string.txt_lite_browser_load_tips), text(lite, R.id.tv_load_tips));
        // The player script is recorded once the load is done; the panel is still visible
        // afterwards, because the load alone does not hide it.
        waitForScript(lite, playerScript);
        assertEquals(loads + 1, server.requestCount("/page/play_mp4.html"));
        assertEquals("100%", text(lite, R.id.tv_progress));
        assertEquals(View.VISIBLE, wait.getVisibility());

        // Only the bridge's playback signal hides the panel, and it does so through the main
        // looper, hence the wait.
        callBridge(lite, "webPlaySuccess");
        waitUntil("the wait panel to hide", () -> wait.getVisibility() == View.GONE);
    }

    /** The page filter's end hides the wait panel; D-pad keys drive the page's player; BACK and UP ask to exit. */
    @Test
    public void liteBrowserKeysAndExitDialog() throws Throwable {
        BrowserLiteActivity lite = open(BrowserLiteActivity.class, "src_url", SERVER + "page/novideo.html");
        // Waits for the screen's own script before calling the bridge, so the filter's end comes
        // after the page load.
        waitForScript(lite, "javascript:void(0)");
        callBridge(lite, "filterPageFinished");
        final View wait = lite.findViewById(R.id.rl_wait);
        waitUntil("the wait panel to hide", () -> wait.getVisibility() == View.GONE);

        // Each press must record exactly one new script, since only the latest one is compared.
        press(lite, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("javascript:ffvideo.back();", lastScript(lite));
        press(lite, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("javascript:ffvideo.forward();", lastScript(lite));
        press(lite, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("javascript:ffvideo.playOrPause();", lastScript(lite));

        press(lite, KeyEvent.KEYCODE_BACK);
        // BACK does not finish the screen; it shows the exit dialog, which is read back through
        // its shadow.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(lite.getString(R.string.dialog_msg_is_exit_play), shadowOf(exit).getMessage().toString());
        // Declining closes the dialog and records the fullscreen script, and the screen stays
        // open.
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertEquals("javascript:ffvideo.fullscreen();", lastScript(lite));
        assertFalse(lite.isFinishing());

        // UP shows the same dialog instance again, so the reference obtained after BACK is reused.
        press(lite, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(exit.isShowing());
        click(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(lite.isFinishing());
    }

    /** J28: loads the page and hands its HTML to the bridge (near the end and after the load); BACK asks to exit. */
    @Test
    public void browserTestPassesThePageHtmlToItsBridge() throws Throwable {
        BrowserTest browser = open(BrowserTest.class, "src_url", SERVER + "page/play_m3u8.html");
        // This screen keeps its wait panel hidden from the start.
        assertEquals(View.GONE, browser.findViewById(R.id.rl_wait).getVisibility());
        String getHtml = "javascript:window.garneren.getHtml('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
        // Returns on the first copy; the frequency check that follows then expects the second one
        // to be present as well.
        waitForScript(browser, getHtml);
        // Once at 100 % and once when the load finished.
        assertEquals(2, Collections.frequency(scripts(browser), getHtml));
        assertEquals("100%", text(browser, R.id.tv_progress));
        // The bridge receives HTML fetched separately from the server; this call passes when the
        // bridge throws nothing.
        callBridge(browser, "getHtml", pageHtml(SERVER + "page/play_m3u8.html"));

        press(browser, KeyEvent.KEYCODE_BACK);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        click(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(browser.isFinishing());
    }

    /** J29: loads the url TVPlayerActivity passes, hands the HTML to the bridge, which loads the page's iframe. */
    @Test
    public void browserTvFollowsThePagesIframe() throws Throwable {
        // The TV browser reads its address from the "url" extra, the same key the player uses when
        // it falls back to this screen.
        BrowserTVActivity browser = open(BrowserTVActivity.class, "url", SERVER + "page/iframe.html");
        final XWalkView page = browser.findViewById(R.id.web_view);
        waitForScript(browser, GET_HTML_CONTENT);
        // The initial page's title, checked before the bridge is called, so the later change can
        // only come from the iframe.
        assertEquals("频道", page.getTitle());
        // Given the page HTML, the bridge loads the iframe's page; the title change proves that
        // load happened.
        callBridge(browser, "getHtmlContent", pageHtml(SERVER + "page/iframe.html"));
        waitUntil("the iframe's page", () -> page.getTitle().equals("电视直播"));
    }

    /** TVPlayerActivity with the extras its code reads, after the app has cached the TV list. */
    private TVPlayerActivity openPlayer() {
        // The device is registered and the TV list request awaited in the cache before the player
        // is built, since its overlay lists groups and channels from that cache.
        registerDevice();
        new DataListBizImpl().getTVList();
        waitUntil("the TV list", () -> CacheManage.getObj("key_tv_list") != null);
        // The extras the player reads: a title, the stream under "Video-Url", and the web page
        // under "web_url", which it opens when playback fails.
        Intent intent = new Intent().putExtra("video_title", "CCTV-1 综合")
                .putExtra("Video-Url", SERVER + "media/tv1.m3u8").putExtra("web_url", SERVER + "page/iframe.html");
        return Robolectric.buildActivity(TVPlayerActivity.class, intent).setup().get();
    }

    private static ShadowVideoView video(TVPlayerActivity player) {
        // The shadow exposes the video state and the listeners the player registered, so tests can
        // fire them directly.
        return shadowOf((VideoView) player.findViewById(R.id.video_view));
    }

    private static String item(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        // findViewHolderForAdapterPosition yields null for a position that is not laid out, so
        // callers idle the looper before reading an item.
        return ((TextView) view.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_text)).getText().toString();
    }

    /** J30: plays the stream; a playback error toasts and opens the web page in BrowserTVActivity; the end closes. */
    @Test
    public void tvPlayerPlaysTheStreamAndFallsBackToTheWebPage() {
        TVPlayerActivity player = openPlayer();
        // Setup alone starts playback.
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        // VideoView keeps a URI given with headers in mUri.
        assertEquals(SERVER + "media/tv1.m3u8", ReflectionHelpers.getField(player.findViewById(R.id.video_view), "mUri").toString());

        // Fires the player's error listener with what 1 and extra 0 and a null player argument, as
        // if the stream had failed.
        video(player).getOnErrorListener().onError(null, 1, 0);
        assertEquals(player.getString(R.string.txt_play_video_error), ShadowToast.getTextOfLatestToast());
        // Reading the next started intent consumes it, so it is read once and all its checks
        // follow.
        Intent web = shadowOf(player).getNextStartedActivity();
        assertEquals(BrowserTVActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER + "page/iframe.html", web.getStringExtra("url"));
        assertTrue(player.isFinishing());

        // A fresh player is built because the first one is already finishing.
        TVPlayerActivity next = openPlayer();
        // Completing the stream closes the screen.
        video(next).getOnCompletionListener().onCompletion(null);
        assertTrue(next.isFinishing());
    }

    /** ENTER shows groups and channels from the cache; a group's focus refills the channels; BACK or 15 s hide them. */
    @Test
    public void tvPlayerOverlayKeys() {
        TVPlayerActivity player = openPlayer();
        View groups = player.findViewById(R.id.tv_list_view);
        View channels = player.findViewById(R.id.tv_sub_list_view);
        assertEquals(View.GONE, groups.getVisibility());

        press(player, KeyEvent.KEYCODE_ENTER);
        // The overlay is filled and shown through posted work, which the 100 ms idle lets run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, groups.getVisibility());
        assertEquals(View.VISIBLE, channels.getVisibility());
        assertEquals("央视频道", item(player, R.id.recycler_view, 0));
        assertEquals("CCTV-1 综合", item(player, R.id.sub_recycler_view, 0));
        // Opening the overlay moves focus to the first channel.
        assertTrue(((RecyclerView) player.findViewById(R.id.sub_recycler_view)).getChildAt(0).hasFocus());

        ((RecyclerView) player.findViewById(R.id.recycler_view)).getChildAt(1).requestFocus();
        // A group gaining focus refills the channel list through posted work, so the list is read
        // only after idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("湖南卫视", item(player, R.id.sub_recycler_view, 0));

        // With the overlay open, BACK only hides it and the screen stays.
        press(player, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, groups.getVisibility());
        assertEquals(View.GONE, channels.getVisibility());
        assertFalse(player.isFinishing());

        // The centre key opens the overlay just as ENTER does.
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, groups.getVisibility());
        // Idling 16 s runs past the 15 s auto-hide timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.GONE, groups.getVisibility());
        assertEquals(View.GONE, channels.getVisibility());

        // With the overlay hidden, BACK stops the video and finishes the screen.
        press(player, KeyEvent.KEYCODE_BACK);
        assertEquals(ShadowVideoView.STOP, video(player).getCurrentVideoState());
        assertTrue(player.isFinishing());
    }
}
