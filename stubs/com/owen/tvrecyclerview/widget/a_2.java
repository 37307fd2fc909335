// Stand-in for the TvRecyclerView library: the name most callers use for SimpleOnItemListener.
package com.owen.tvrecyclerview.widget;

public abstract class a_2 extends SimpleOnItemListener {
}
