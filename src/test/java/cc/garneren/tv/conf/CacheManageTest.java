/*
 * Points CacheManage's static cache at the file cache of the running application, then writes
 * entries through CacheManage's typed methods and reads them back. Expiry is tested by moving an
 * entry's file modification time into the past with age, since the cache dates entries by their
 * files. The plain Application keeps app startup from writing to the cache.
 */
package cc.garneren.tv.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cc.garneren.tv.bean.AppInfo;
import cc.garneren.tv.utils.ACache;

/**
 * CacheManage over the file cache: expiry of dated entries and the round trip of each kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManageTest {

    @Before
    public void setUp() {
        // Set before every test, so every test reads and writes the cache directory of its own
        // test application.
        CacheManage.cache = ACache.get(RuntimeEnvironment.getApplication());
    }

    /** Moves an entry's save time back by the given seconds (the cache dates entries by their file). */
    private static void age(String key, int seconds) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ACache/" + key);
        // The long literal makes the millisecond arithmetic long; for example 3600 s becomes
        // 3,600,000 ms subtracted from now.
        file.setLastModified(System.currentTimeMillis() - seconds * 1000L);
    }

    private static AppInfo appInfo(String appid) {
        AppInfo info = new AppInfo();
        info.setAppid(appid);
        info.setResnum(3);
        return info;
    }

    @Test
    public void datedEntryExpiresAfterSixtySecondsUndatedStays() {
        // The first entry is stored dated and the second undated, so the same ageing shows the two
        // rules side by side.
        CacheManage.cacheObjDate("key_home_page", appInfo("dated"));
        CacheManage.cacheObj("key_app_info", appInfo("kept"));

        // At 50 s the dated entry is still inside its 60 s life.
        age("key_home_page", 50);
        assertEquals("dated", ((AppInfo) CacheManage.getObj("key_home_page")).getAppid());

        // At 61 s the dated entry has expired, while the undated one is still returned after an
        // hour.
        age("key_home_page", 61);
        age("key_app_info", 3600);
        assertNull(CacheManage.getObj("key_home_page"));
        assertEquals("kept", ((AppInfo) CacheManage.getObj("key_app_info")).getAppid());
        assertNull(CacheManage.getObj("key_missing"));
    }

    @Test
    public void eachKindRoundTrips() {
        // A string is kept as text; JSON is stored as its text too.
        CacheManage.cacheStr("key_str", "[\"a\",2]");
        // A string stored as text is parsed into an array when read with getArray.
        assertEquals(JSONArray.parseArray("[\"a\",2]"), CacheManage.getArray("key_str"));
        // The three-argument form also stores text that reads back as a JSON object.
        CacheManage.cacheStr("key_str_dated", "{\"k\":\"v\"}", 60);
        assertEquals("v", CacheManage.getJSONObj("key_str_dated").getString("k"));

        JSONArray array = JSONArray.parseArray("[{\"title\":\"节目\"},{\"title\":\"b\"}]");
        CacheManage.cacheList("key_play_record_list", array);
        assertEquals(array, CacheManage.getArray("key_play_record_list"));

        JSONObject object = JSONObject.parseObject("{\"index\":1,\"data\":[1,2]}");
        CacheManage.cacheJSONObj("key_sitcom_list", object);
        assertEquals(object, CacheManage.getJSONObj("key_sitcom_list"));

        CacheManage.cacheObj("key_app_info", appInfo("appid-1"));
        // The typed read returns the stored AppInfo with both fields it was saved with.
        AppInfo info = CacheManage.getObj("key_app_info", new AppInfo());
        assertEquals("appid-1", info.getAppid());
        assertEquals(3, info.getResnum());

        // A newer value replaces the entry.
        CacheManage.cacheObj("key_app_info", appInfo("appid-2"));
        assertEquals("appid-2", ((AppInfo) CacheManage.getObj("key_app_info")).getAppid());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapRoundTrips() {
        // A 4 by 3 bitmap with one red pixel lets the check prove size and content both survive
        // the round trip.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 2, Color.RED);
        CacheManage.cacheBitmap("key_favorite_qrcode_bitmap", bitmap);

        Bitmap read = CacheManage.getBitmap("key_favorite_qrcode_bitmap");
        assertNotNull(read);
        assertEquals(4, read.getWidth());
        assertEquals(Color.RED, read.getPixel(1, 2));
        // A missing key yields null rather than an empty bitmap.
        assertNull(CacheManage.getBitmap("key_missing_bitmap"));
    }
}
