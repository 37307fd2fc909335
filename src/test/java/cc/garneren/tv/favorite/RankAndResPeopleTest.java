/*
 * Checks the neighbour ranking screen and the resource people page. rankingWithMedals waits for
 * six laid-out rows, a header and five ranked rows. It reads each row as one string through row
 * and text, and compares each medal drawable's resource id through medal. resPeoplePageShows
 * checks only that the page is shown and that its first text begins with its heading.
 */
package cc.garneren.tv.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.ui.activity.NeighborRankActivity;
import cc.garneren.tv.ui.activity.ResPeopleActivity;

public class RankAndResPeopleTest extends AppTestCase {

    /** Rank, nickname, place and shared count of a row. */
    private static String row(View row) {
        // Fields are joined by single spaces, so a row reads as rank, nickname, place and shared
        // count.
        return text(row, R.id.tv_rank) + " " + text(row, R.id.tv_wx_nickname) + " " + text(row, R.id.tv_address)
                + " " + text(row, R.id.tv_resnum);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int medal(View row) {
        ImageView icon = (ImageView) row.findViewById(R.id.iv_rank);
        // Returns 0 when there is no drawable. Otherwise it returns the resource id that
        // Robolectric's shadow records for the drawable, which can be compared with R.mipmap ids.
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** J21: the header row, then the followed device among its neighbours by shared count, medals on the first three. */
    @Test
    public void rankingWithMedals() {
        server.markFollowed(registerDevice());
        Activity activity = Robolectric.buildActivity(NeighborRankActivity.class).setup().get();
        final RecyclerView rank = (RecyclerView) activity.findViewById(R.id.rlv_rank);
        waitUntil("the ranking", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Six children: the header row plus five ranked rows.
                return rank.getChildCount() == 6;
            }
        });
        assertEquals("排名 邻居 位置 资源共享数", row(rank.getChildAt(0)));
        // The header row hides its medal icon.
        assertEquals(View.GONE, rank.getChildAt(0).findViewById(R.id.iv_rank).getVisibility());
        assertEquals("1 王*锤 广东 58", row(rank.getChildAt(1)));
        assertEquals("2 张*丰 深圳 36", row(rank.getChildAt(2)));
        // The followed device ranks third, with its nickname masked and its shared count of 14.
        assertEquals("3 电**户 深圳 14", row(rank.getChildAt(3)));
        assertEquals("5 赵*龙 中国 3", row(rank.getChildAt(5)));
        assertEquals(R.mipmap.icon_rank_1, medal(rank.getChildAt(1)));
        assertEquals(R.mipmap.icon_rank_3, medal(rank.getChildAt(3)));
        // The row at rank 4 has no drawable, so medals stop after the third ranked row.
        assertEquals(0, medal(rank.getChildAt(4)));
    }

    /** J22: the resource people page. */
    @Test
    public void resPeoplePageShows() {
        Activity activity = Robolectric.buildActivity(ResPeopleActivity.class).setup().get();
        // The first child of android.R.id.content is the root of the activity's own layout.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.isShown());
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("资源达人"));
    }
}
