// Stand-in for the TvRecyclerView library (com.owen.tvrecyclerview): a support RecyclerView for the
// remote control, written from the app's calls. It reports item focus and clicks, spaces items,
// selects and activates a position, reports D-pad keys at the list's border, and keeps its place:
// asked to take focus, it leaves it on its item or gives it back to the item that had it last.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import cc.garneren.tv.R;

public class TvRecyclerView extends RecyclerView {

    /** Called when a D-pad key would move focus out of the list; true consumes the key. */
    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }

    private SimpleOnItemListener itemListener;
    private OnInBorderKeyEventListener borderListener;
    private ItemDecoration spacing;
    private int pendingSelection = NO_POSITION;
    private int activatedPosition = NO_POSITION;
    private int focusedPosition = NO_POSITION;

    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getChildAdapterPosition(v);
            if (itemListener != null && position != NO_POSITION) {
                itemListener.onItemClick(TvRecyclerView.this, v, position);
            }
        }
    };

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout manager comes from tv_layoutManager, or is a vertical list; code that sets
        // its own replaces it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TvRecyclerView, defStyle, 0);
        String manager = a.getString(R.styleable.TvRecyclerView_tv_layoutManager);
        int orientation = a.getInt(R.styleable.TvRecyclerView_android_orientation, VERTICAL);
        int columns = a.getInt(R.styleable.TvRecyclerView_tv_numColumns, 1);
        a.recycle();
        if (manager != null && manager.contains("Grid")) {
            V7GridLayoutManager grid = new V7GridLayoutManager(context, columns);
            grid.setOrientation(orientation);
            setLayoutManager(grid);
        } else {
            setLayoutManager(new V7LinearLayoutManager(context, orientation, false));
        }
    }

    public void setOnItemListener(SimpleOnItemListener listener) {
        this.itemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        this.borderListener = listener;
    }

    /** Space between items: vertical and horizontal gaps in px, half on each side of an item. */
    public void setSpacingWithMargins(final int verticalSpacing, final int horizontalSpacing) {
        if (spacing != null) {
            removeItemDecoration(spacing);
        }
        spacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2,
                        horizontalSpacing - horizontalSpacing / 2, verticalSpacing - verticalSpacing / 2);
            }
        };
        addItemDecoration(spacing);
    }

    /** True while the list is laying out or scrolling. */
    public boolean isScrolling() {
        return isComputingLayout() || getScrollState() != SCROLL_STATE_IDLE;
    }

    /** Scrolls to the position and focuses its item, after the next layout if it is not shown yet. */
    public void setSelection(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            pendingSelection = NO_POSITION;
            holder.itemView.requestFocus();
        } else {
            pendingSelection = position;
            scrollToPosition(position);
        }
    }

    /** Marks the item at the position activated; only one item is activated at a time. */
    public void setItemActivated(int position) {
        activatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            updateActivated(getChildAt(i));
        }
    }

    private void updateActivated(View child) {
        child.setActivated(activatedPosition != NO_POSITION && getChildAdapterPosition(child) == activatedPosition);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setOnClickListener(itemClickListener);
        updateActivated(child);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            updateActivated(getChildAt(i));
        }
        if (pendingSelection != NO_POSITION) {
            ViewHolder holder = findViewHolderForAdapterPosition(pendingSelection);
            if (holder != null) {
                holder.itemView.requestFocus();
                pendingSelection = NO_POSITION;
            } else if (getAdapter() == null || pendingSelection >= getAdapter().getItemCount()) {
                pendingSelection = NO_POSITION;
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // A layout that detaches and attaches the focused item asks again for the same child:
        // only a move to another item is reported.
        boolean moved = getFocusedChild() != child;
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            focusedPosition = position;
            if (moved && itemListener != null) {
                itemListener.onItemSelected(this, child, position);
            }
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (hasFocus()) {
            return true;
        }
        ViewHolder last = findViewHolderForAdapterPosition(focusedPosition);
        if (last != null && last.itemView.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (borderListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = directionOf(event.getKeyCode());
            View focused = findFocus();
            if (direction != 0 && focused != null && focused != this
                    && FocusFinder.getInstance().findNextFocus(this, focused, direction) == null
                    && !canScroll(direction)
                    && borderListener.onInBorderKeyEvent(direction, event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    private boolean canScroll(int direction) {
        switch (direction) {
            case FOCUS_UP:
                return canScrollVertically(-1);
            case FOCUS_DOWN:
                return canScrollVertically(1);
            case FOCUS_LEFT:
                return canScrollHorizontally(-1);
            default:
                return canScrollHorizontally(1);
        }
    }
}
