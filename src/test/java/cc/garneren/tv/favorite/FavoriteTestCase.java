/*
 * Helpers shared by the favourite screen tests. folderList finds the RecyclerView inside the
 * content_fragment container. waitForTitles polls until that list's laid-out rows match the
 * expected titles, then returns the list.
 */
package cc.garneren.tv.favorite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;

/** The folder or favourites list a screen shows in content_fragment. */
public abstract class FavoriteTestCase extends AppTestCase {

    protected static RecyclerView folderList(Activity activity) {
        // The search starts at content_fragment rather than the whole activity, so only the list
        // inside that container is found.
        return (RecyclerView) activity.findViewById(R.id.content_fragment).findViewById(R.id.recycler_view);
    }

    /** Waits until the list in content_fragment shows exactly these titles, in order. */
    protected static RecyclerView waitForTitles(final Activity activity, final String... titles) {
        waitUntil("the titles " + String.join(",", titles), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = folderList(activity);
                // A null list, or a child count other than titles.length, means not yet.
                // getChildCount counts laid-out rows, not adapter items.
                if (list == null || list.getChildCount() != titles.length) return false;
                for (int i = 0; i < titles.length; i++) {
                    TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
                    if (!titles[i].equals(title.getText().toString())) return false;
                }
                return true;
            }
        });
        // The list is looked up again after the wait, so the caller gets the view that matched.
        return folderList(activity);
    }
}
