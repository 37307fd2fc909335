package cc.garneren.tv.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.ui.activity.DetailActivity;
import cc.garneren.tv.ui.activity.MainActivity;
import cc.garneren.tv.ui.fragment.BaseFragment;

/**
 * MainActivity as the launcher leaves it (device registered), with helpers to pick
 * a menu entry and to reach, focus and click the items of its pages.
 */
public abstract class MainMenuTestCase extends AppTestCase {

    protected MainActivity main;

    protected MainActivity startMain() {
        registerDevice();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** Clicks the menu entry and returns the root view of the page it shows. */
    protected View openMenu(int index) {
        RecyclerView menu = main.findViewById(R.id.menu_recycler_view);
        menu.getChildAt(index).performClick();
        idle(100);
        return shownPage();
    }

    /** With the remote: LEFT onto the menu, UP or DOWN to the entry; returns the page shown 200 ms later. */
    protected View openMenuByRemote(int index) {
        RecyclerView menu = main.findViewById(R.id.menu_recycler_view);
        if (menu.getFocusedChild() == null) remote(main, KeyEvent.KEYCODE_DPAD_LEFT);
        pressUntilFocused(main, menu, index, focusedItem(menu) < index ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
        idle(300);
        return shownPage();
    }

    private View shownPage() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && !fragment.isHidden()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the page's content: a page shown again, or retried, reloads page 1 behind its loading layer. */
    protected static void waitForContent(final View page) {
        waitUntil("the content", () -> page.findViewById(R.id.view_content).isShown());
    }

    protected static void waitForItems(final RecyclerView list, final int count) {
        waitUntil(count + " items", () -> list.getAdapter().getItemCount() == count);
        idle(100);
    }

    /** Scrolls the item into view and returns it. */
    protected static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Moves the focus through the list as the D-pad does (down a row of 4, else to the next item)
     * until the item at the position has it, and lets the focus border scale it.
     */
    protected static View focus(RecyclerView list, int position) {
        if (list.getFocusedChild() == null) {
            item(list, 0).requestFocus();
            idle(300);
        }
        View focused = list.getFocusedChild();
        while (list.getChildAdapterPosition(focused) < position) {
            int step = position - list.getChildAdapterPosition(focused) >= 4 ? View.FOCUS_DOWN : View.FOCUS_FORWARD;
            focused.focusSearch(step).requestFocus();
            idle(300);
            focused = list.getFocusedChild();
        }
        return focused;
    }

    protected Intent clickAndGetStarted(RecyclerView list, int position) {
        item(list, position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    protected static void waitForRequests(final String path, final int count) {
        waitUntil(count + " requests of " + path, () -> server.requestCount(path) == count);
        idle(100);
    }

    protected static void waitForWatchCount(final int type, final String url) {
        waitUntil("watch count " + type + " " + url, () -> server.watchCount(type, url) == 1);
    }

    protected static void assertDetail(Intent intent, String type, String id) {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("item_type"));
        assertEquals(id, intent.getStringExtra("ITEM_ID"));
    }

    /** Whether a visible text of the tree reads exactly this. */
    protected static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
