// Stand-in for the TvRecyclerView library: its linear layout manager, the support one.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class V7LinearLayoutManager extends LinearLayoutManager {

    public V7LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
