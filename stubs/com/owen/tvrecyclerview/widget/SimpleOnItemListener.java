// Stand-in for the TvRecyclerView library: the item listener of TvRecyclerView.
package com.owen.tvrecyclerview.widget;

import android.view.View;

public abstract class SimpleOnItemListener {

    /** An item gained focus (it is selected). */
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    /** An item was clicked. */
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
