package cc.garneren.tv.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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

    /** J19: id, password, QR; the paged flat list keeps the focus on its row; OK opens the browser; page 1 again on resume. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagedFavouritesPlay() {
        String appid = registerDevice();
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity activity = controller.get();
        assertEquals("收藏ID：" + appid, ((TextView) activity.findViewById(R.id.tv_favorite_id)).getText().toString());
        assertEquals("收藏密码：" + App.getAppInfo().getPassword(),
                ((TextView) activity.findViewById(R.id.tv_favorite_password)).getText().toString());
        assertEquals("http://movies.example/tv_mobiel_favorites.html?id=" + appid, qrText((ImageView) activity.findViewById(R.id.qr_code)));

        RecyclerView list = folderList(activity);
        waitForRows(list, 12);
        assertEquals("航拍西湖", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Row 9 is near the end of page 1: page 2 comes, and the focus stays on row 9.
        pressUntilFocused(activity, list, 9, KeyEvent.KEYCODE_DPAD_DOWN);
        waitForRows(list, 14);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(9, focusedItem(list));

        pressUntilFocused(activity, list, 1, KeyEvent.KEYCODE_DPAD_UP);
        remote(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/play_m3u8.html?id=f2", browser.getStringExtra("src_url"));
        assertEquals("2", browser.getStringExtra("play_type"));

        // Back from the browser the list holds page 1 only, and the focus stays on row 1.
        controller.pause().resume();
        waitForRows(list, 12);
        assertEquals(1, focusedItem(list));

        // Re-created by the system (a configuration change), the screen shows one list.
        controller.recreate();
        activity = controller.get();
        waitForRows(folderList(activity), 12);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content_fragment)).getChildCount());
    }

    /** Rows 9 and 10 focused before page 2 comes (the looper does not run between them): page 2 is asked once. */
    @Test
    public void nextPageAskedOnceWhileOnItsWay() {
        registerDevice();
        RecyclerView list = folderList(Robolectric.buildActivity(FavoriteActivity.class).setup().get());
        waitForRows(list, 12);
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int requests = server.requestCount("/tv/favorite_list");
        list.findViewHolderForAdapterPosition(9).itemView.requestFocus();
        list.findViewHolderForAdapterPosition(10).itemView.requestFocus();
        waitForRows(list, 14);
        assertEquals(requests + 1, server.requestCount("/tv/favorite_list"));
    }
}
