/*
 * Drives the favourites screen against the test server from FavoriteTestCase. The header shows the
 * device's id and password and a QR image of its favourites page; the folder tree loads into
 * lists, and each opened level is pushed on the fragment back stack. Clicking a video starts
 * BrowserActivity, caches the series and a play record, and reports a watch to the server. Levels
 * and the QR image are read from the cache when present, so a second screen makes no new list
 * request.
 */
package cc.garneren.tv.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.FavoriteFolderActivity;

public class FavoriteFolderTest extends FavoriteTestCase {

    /** J18: id, password, QR; the folder tree; a folder opens its level, BACK returns; a video plays. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void foldersOpenAndVideosPlay() {
        // The appid returned here is what the id label, the QR page and the cache keys are built
        // from.
        String appid = registerDevice();
        FavoriteFolderActivity activity = Robolectric.buildActivity(FavoriteFolderActivity.class).setup().get();
        assertEquals("收藏ID：" + appid, ((TextView) activity.findViewById(R.id.tv_favorite_id)).getText().toString());
        assertEquals("收藏密码：" + App.getAppInfo().getPassword(),
                ((TextView) activity.findViewById(R.id.tv_favorite_password)).getText().toString());
        // The phone reads the favourites page of this device from the QR code, logo included.
        assertEquals("http://fav.example/m_tv_fav_v2.html?id=" + appid, qrText((ImageView) activity.findViewById(R.id.qr_code)));
        // The generated QR image is cached, which is what the cache test relies on when it
        // pre-fills this key.
        assertNotNull(CacheManage.getBitmap("key_favorite_folder_qrcode_bitmap"));

        RecyclerView root = waitForTitles(activity, "电影", "电视剧", "航拍西湖");
        // The item is focused before it is clicked, so that after returning the test can check the
        // focus is restored to it.
        root.getChildAt(1).requestFocus();
        root.getChildAt(1).performClick();
        RecyclerView level = waitForTitles(activity, "庆余年 第1集", "庆余年 第2集");
        // Opening one level adds exactly one back stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        level.getChildAt(1).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        final String url = "http://127.0.0.1:18080/page/play_mp4.html?id=f5";
        assertEquals(url, browser.getStringExtra("src_url"));
        // The play type is passed as the string "2", not as an int.
        assertEquals("2", browser.getStringExtra("play_type"));
        JSONObject series = CacheManage.getJSONObj("key_sitcom_list");
        // The series index is the clicked item's position, 1 in a level of two items.
        assertEquals(1, series.getIntValue("index"));
        assertEquals(2, series.getJSONArray("data").size());
        assertEquals(url, CacheManage.getArray("key_play_record_list").getJSONObject(0).getString("pageurl"));
        // The watch report is sent in the background, so the server's count is polled until it
        // reaches one.
        waitUntil("the watch count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.watchCount(2, url) == 1;
            }
        });

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        root = waitForTitles(activity, "电影", "电视剧", "航拍西湖");
        // Focus returns through posted work, which the 60 ms idle lets run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(root.getChildAt(1).hasFocus());
    }

    /** Re-created by the system (a configuration change), the screen shows its open level once, and BACK still returns. */
    @Test
    public void recreatedScreenKeepsItsLevel() {
        registerDevice();
        ActivityController<FavoriteFolderActivity> controller = Robolectric.buildActivity(FavoriteFolderActivity.class).setup();
        waitForTitles(controller.get(), "电影", "电视剧", "航拍西湖").getChildAt(1).performClick();
        waitForTitles(controller.get(), "庆余年 第1集", "庆余年 第2集");
        // recreate destroys the activity and builds a new one from its saved state through the
        // same controller.
        controller.recreate();
        FavoriteFolderActivity activity = controller.get();
        waitForTitles(activity, "庆余年 第1集", "庆余年 第2集");
        // One child in the container shows the restored level is not shown a second time next to a
        // freshly added one.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content_fragment)).getChildCount());
        remote(activity, KeyEvent.KEYCODE_BACK);
        waitForTitles(activity, "电影", "电视剧", "航拍西湖");
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content_fragment)).getChildCount());
    }

    /** Each level is cached under appid and pathid and served from there; the QR comes from its cache. */
    @Test
    public void levelsAndQrComeFromTheCache() {
        String appid = registerDevice();
        // A 10 by 10 image is cached beforehand, so a width of 10 proves the screen read the QR
        // from the cache rather than drawing it.
        CacheManage.cacheBitmap("key_favorite_folder_qrcode_bitmap", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        FavoriteFolderActivity first = Robolectric.buildActivity(FavoriteFolderActivity.class).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        assertEquals(10, qr.getWidth());
        waitForTitles(first, "电影", "电视剧", "航拍西湖").getChildAt(0).performClick();
        waitForTitles(first, "流浪地球", "长津湖", "战狼2", "红海行动", "我不是药神", "哪吒之魔童降世", "让子弹飞", "你好，李焕英",
                "少年的你", "误杀", "唐人街探案");
        // The cache key is the list prefix followed by the appid and the path id: "0" for the root
        // and "1" for the opened folder, while "2" was never opened.
        assertNotNull(CacheManage.getObj("key_favorite_folder_list" + appid + "0"));
        assertNotNull(CacheManage.getObj("key_favorite_folder_list" + appid + "1"));
        assertNull(CacheManage.getObj("key_favorite_folder_list" + appid + "2"));

        // The request count taken before the second screen must stay the same, because that
        // screen's root level is served from the cache.
        int requests = server.requestCount("/tv/favorite_tv_list");
        FavoriteFolderActivity second = Robolectric.buildActivity(FavoriteFolderActivity.class).setup().get();
        waitForTitles(second, "电影", "电视剧", "航拍西湖");
        assertEquals(requests, server.requestCount("/tv/favorite_tv_list"));
    }
}
