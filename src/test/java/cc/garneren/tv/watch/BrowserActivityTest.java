package cc.garneren.tv.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xwalk.core.XWalkView;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.WebMatchData;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.Player2Activity;
import cc.garneren.tv.ui.activity.PlayerActivity;
import cc.garneren.tv.utils.PlayerSettingUtils;

public class BrowserActivityTest extends AppTestCase {

    private static final String BASE = "http://127.0.0.1:18080/";

    /** The intent PlayDetailsFragment opens a page with. */
    private static BrowserActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        intent.putExtra("src_url", BASE + "page/" + page);
        intent.putExtra("source", "优酷");
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static Intent handedOver(final BrowserActivity activity) {
        waitUntil("the hand-over", activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The javascript: URLs the page has been given (the stand-in engine keeps them). */
    private static List<String> scripts(BrowserActivity activity) {
        return ReflectionHelpers.getField(activity.findViewById(R.id.web_view), "scripts");
    }

    /** The page-player commands among them. */
    private static List<String> commands(BrowserActivity activity) {
        return scripts(activity).stream().filter(s -> s.startsWith("javascript:ffvideo.")).collect(Collectors.toList());
    }

    @After
    public void defaultPlayer() {
        // The setting outlives the test (PlayerSettingUtils keeps the first application's preferences).
        PlayerSettingUtils.setType(0);
    }

    /** J10: a page whose video is a file: the engine's media player reports it, PlayerActivity gets URL and cookie. */
    @Test
    public void directVideoGoesToPlayerWithCookie() {
        BrowserActivity activity = open("play_mp4.html?id=m01");
        assertEquals("正在为您跳转至 优酷\n\n" + activity.getString(R.string.txt_load_tips),
                ((TextView) activity.findViewById(R.id.tv_load_tips)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_progress)).getText().toString().matches("\\d+%"));

        Intent player = handedOver(activity);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("视频播放", player.getStringExtra("video_title"));
        JSONObject data = JSONObject.parseObject(player.getStringExtra("video_data"));
        assertEquals(BASE + "media/movie.mp4", data.getString("Video-Url"));
        assertEquals("page=play_mp4.html", data.getString("Cookie"));
    }

    /** A page whose video is an m3u8 playlist: checked in the background (bus 10002); player type 1 opens Player2Activity. */
    @Test
    public void playlistIsCheckedAndGoesToCompatiblePlayer() {
        PlayerSettingUtils.setType(1);
        Intent player = handedOver(open("play_m3u8.html?id=m02"));
        assertEquals(Player2Activity.class.getName(), player.getComponent().getClassName());
        assertEquals(BASE + "media/stream.m3u8",
                JSONObject.parseObject(player.getStringExtra("video_data")).getString("Video-Url"));
        // Once by the page, once by VideoUrlRecorder's check.
        assertEquals(2, server.requestCount("/media/stream.m3u8"));
    }

    /** No video: the player script is injected about every 2 s, 8 times, then the failure toast closes the page; a second load starts no second round. */
    @Test
    public void pageWithoutVideoFailsAfterRetries() {
        registerDevice();
        // The player script the launcher caches from /tv/js_data.
        final WebMatchData match = new WebMatchData();
        AppInfoBizImpl.getInstance().getWebMatchData(new ResultCallback<ApiResultBean<JSONObject>>() {
            public void onSuccess(ApiResultBean<JSONObject> result) {
                match.setFfvideojs(result.getData().getString("ffvideojs"));
            }

            public void onError(int code, String desc) {
            }
        });
        waitUntil("the page script", () -> match.getFfvideojs() != null);
        CacheManage.cacheObj("key_web_match_data", match);

        final BrowserActivity activity = open("novideo.html");
        final TextView progress = activity.findViewById(R.id.tv_progress);
        waitUntil("the first try", () -> progress.getText().toString().equals(activity.getString(R.string.txt_message_delayed)));
        assertEquals(1, Collections.frequency(scripts(activity), match.getFfvideojs()));
        // The page loads once more (a redirect; the stand-in engine runs no script, so the test starts it).
        int loads = server.requestCount("/page/novideo.html");
        ((XWalkView) activity.findViewById(R.id.web_view)).load(BASE + "page/novideo.html", null);
        waitUntil("the second load's end", () -> server.requestCount("/page/novideo.html") > loads
                && !progress.getText().toString().matches("[15]0%"));
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        assertEquals(8, Collections.frequency(scripts(activity), match.getFfvideojs()));
        assertEquals("解析失败！播放源已经失效或不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** LEFT / RIGHT / CENTER drive the page player; BACK and UP open the exit dialog (no: full screen, yes: close). */
    @Test
    public void keysDrivePagePlayerAndExitDialog() {
        BrowserActivity activity = open("novideo.html");
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals(Arrays.asList("javascript:ffvideo.back();", "javascript:ffvideo.forward();",
                "javascript:ffvideo.playOrPause();"), commands(activity));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_msg_is_exit_play), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("javascript:ffvideo.fullscreen();", commands(activity).get(3));
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
