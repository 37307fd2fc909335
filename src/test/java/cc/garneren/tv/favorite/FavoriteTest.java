package cc.garneren.tv.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.FavoriteActivity;

public class FavoriteTest extends FavoriteTestCase {

    private static void waitForRows(final RecyclerView list, final int rows) {
        waitUntil(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /** J19: id, password, QR; the paged flat list, page 1 again on resume; a click opens the browser. */
    @Test
    public void pagedFavouritesPlay() {
        String appid = registerDevice();
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity activity = controller.get();
        assertEquals("收藏ID：" + appid, ((TextView) activity.findViewById(R.id.tv_favorite_id)).getText().toString());
        assertEquals("收藏密码：" + App.getAppInfo().getPassword(),
                ((TextView) activity.findViewById(R.id.tv_favorite_password)).getText().toString());
        assertTrue(((ImageView) activity.findViewById(R.id.qr_code)).getDrawable() instanceof BitmapDrawable);

        RecyclerView list = folderList(activity);
        waitForRows(list, 12);
        assertEquals("航拍西湖", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(9).requestFocus();
        waitForRows(list, 14);

        list.getChildAt(1).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/play_m3u8.html?id=f2", browser.getStringExtra("src_url"));
        assertEquals("2", browser.getStringExtra("play_type"));

        controller.pause().resume();
        waitForRows(list, 12);
    }
}
