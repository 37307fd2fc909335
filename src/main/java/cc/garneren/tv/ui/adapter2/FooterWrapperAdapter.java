package cc.garneren.tv.ui.adapter2;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.garneren.tv.ui.adapter.grid.GridSpanHelper;

/**
 * Wraps another adapter and adds one footer row after its items while a footer layout is set. A
 * layout id of 0 means no footer.
 */
public class FooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A view type far above small values, so it does not clash with the types the inner adapter
     * returns.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 2;

    private RecyclerView.Adapter innerAdapter;

    private LayoutInflater inflater;

    private int footerLayoutId;

    /**
     * Whether the footer set by setFooterLayout is shown; removeFooter hides it and addFooter shows
     * it again without losing the layout id.
     */
    private boolean footerShown = true;


    public FooterWrapperAdapter(RecyclerView.Adapter adapter, Context context) {
        innerAdapter = adapter;
        inflater = LayoutInflater.from(context);
        // Rows are known by position, so a whole-list refresh keeps the rows, and the focus, in place.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private boolean hasFooter() {
        return footerLayoutId != 0 && footerShown;
    }


    private boolean isFooterPosition(int position) {
        // With 5 inner items and a footer set, position 5 is the footer. Without a footer, no
        // position counts as one.
        return hasFooter() && position >= innerAdapter.getItemCount();
    }


    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? TYPE_FOOTER : innerAdapter.getItemViewType(position);
    }


    //设置footerView
    public void setFooterLayout(int footerLayoutId) {
        // The list is not notified here. Callers must refresh it for the footer to appear or
        // disappear.
        this.footerLayoutId = footerLayoutId;
    }

    //移除foot view
    public void removeFooter() {
        footerShown = false;
    }

    //添加 foot view
    public void addFooter() {
        footerShown = true;
    }

    /**
     * The footer may have come or gone together with the new rows, so the whole list is refreshed.
     */
    public void notifyRangeUpdated(int start, int size) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int extraViewCount = hasFooter() ? 1 : 0;

        return innerAdapter.getItemCount() + extraViewCount;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(footerLayoutId, parent, false));
        }

        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are told apart by their class, and nothing is bound to them.
        if (holder instanceof FooterViewHolder) {
            // the footer has no data to bind
        } else {
            // Positions pass through unchanged because the footer always comes after every inner
            // item.
            innerAdapter.onBindViewHolder(holder, position);
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        GridSpanHelper.applySpanSize(innerAdapter, recyclerView, new GridSpanHelper.SpanSizeProvider() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {

                // The footer fills a whole row. Other positions keep the size from the earlier
                // lookup, or 1 if there was none.
                return isFooterPosition(position) ? layoutManager.getSpanCount() :
                        oldLookup != null ? oldLookup.getSpanSize(position) : 1;

            }
        });
    }


}
