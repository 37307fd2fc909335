// Stand-in for the TvRecyclerView library: its grid layout manager, the support one.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class V7GridLayoutManager extends GridLayoutManager {

    public V7GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
