/*
 * Tests for a device whose favourites the server has cleared. The folder tree screen and the flat
 * favourites screen must show empty lists with no focus border. The neighbour screen, once
 * followed, shows its empty panel with resnum 0.
 */
package cc.garneren.tv.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.ui.activity.FavoriteActivity;
import cc.garneren.tv.ui.activity.FavoriteFolderActivity;
import cc.garneren.tv.ui.activity.NeighborActivity;

/** A device whose user removed every favourite. */
public class NoFavoritesTest extends FavoriteTestCase {

    /** Empty folder tree and empty flat list: the border hides and the list holds the focus. */
    @Test
    public void emptyListsHideTheBorder() {
        // clearFavorites takes the appid that registerDevice returns.
        server.clearFavorites(registerDevice());
        final FavoriteFolderActivity folders = Robolectric.buildActivity(FavoriteFolderActivity.class).setup().get();
        waitUntil("the border to hide", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is for INVISIBLE, not GONE.
                return folders.getFocusBorder().getVisibility() == View.INVISIBLE;
            }
        });
        // With no row to focus, the focus stays on the list itself.
        assertTrue(folderList(folders).hasFocus());

        FavoriteActivity flat = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        final RecyclerView list = folderList(flat);
        waitUntil("the placeholder to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when the adapter reaches zero items.
                return list.getAdapter().getItemCount() == 0;
            }
        });
        // The flat screen's focus frame comes from getFocusManager and must also be INVISIBLE.
        assertEquals(View.INVISIBLE, flat.getFocusManager().getVisibility());
    }

    /** J20 with nothing shared: once followed, the empty panel and resnum 0. */
    @Test
    public void nothingSharedShowsTheEmptyPanel() {
        String appid = registerDevice();
        server.clearFavorites(appid);
        server.markFollowed(appid);
        NeighborActivity activity = Robolectric.buildActivity(NeighborActivity.class).setup().get();
        NeighborTest.waitForPanel(activity, R.id.rl_empty);
        // resnum follows the cleared favourites: 0 here, where NeighborTest sees 14.
        assertEquals(0, App.getAppInfo().getResnum());
        // The follow QR panel is GONE, not merely covered by the empty panel.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_qrcode).getVisibility());
    }
}
