/*
 * A linear layout manager for remote-control focus. Up and down move focus to the adjacent adapter
 * position, and layoutType picks one horizontal direction that may leave the list. Focus search is
 * intercepted first, and the fallback after a failed search also picks the adjacent item.
 * Out-of-range index exceptions during layout are printed instead of thrown.
 */
package cc.garneren.tv.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TVLinearLayoutManager extends LinearLayoutManager {

    private final static String tag = TVLinearLayoutManager.class.getSimpleName();
    /**
     * With 1, right goes through normal focus search; with 2, left does. The three-argument
     * constructor leaves it at 0, so neither direction does.
     */
    private int layoutType;

    public TVLinearLayoutManager(Context context,int layoutType ) {
        super(context);
        this.layoutType = layoutType;
    }
    public TVLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int count = this.getItemCount();

        int position = this.getPosition(focused);

        View nextFocus = focused;
        switch (direction) {
            case View.FOCUS_UP:
                position = position - 1;
                break;
            case View.FOCUS_DOWN:
                position = position + 1;
                break;
        }
        // For any other horizontal move the position is unchanged, so the view at the focused
        // position is returned. Example: at position 0 of 5, up gives -1, which is out of range,
        // so focus stays; down gives 1 and returns that child, or null if it is not laid out.
        if (layoutType == 1 &&direction== View.FOCUS_RIGHT) {
            nextFocus = super.onInterceptFocusSearch(focused, direction);
        }else if(layoutType == 2 &&direction== View.FOCUS_LEFT){
            nextFocus = super.onInterceptFocusSearch(focused, direction);
        }else if (position >= 0 && position < count) {
            nextFocus = findViewByPosition(position);
        }

        return nextFocus;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The super call runs first and may scroll or lay out more items. Only when it finds a
        // view is the adjacent position looked up, and that view, possibly null, is returned.
        View nextFocus = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        if (nextFocus != null) {
            int currentFocusedPosition = this.getPosition(focused);
            int nextPos = currentFocusedPosition;

            switch (focusDirection) {
                case View.FOCUS_UP:
                    nextPos = currentFocusedPosition - 1;
                    break;
                case View.FOCUS_DOWN:
                    nextPos = currentFocusedPosition + 1;
                    break;
            }

            focused = findViewByPosition(nextPos);
        }

        // Without a fallback target the focus stays on the current view
        return focused;
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
