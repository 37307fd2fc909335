/*
 * Shows a JSON array of entries as title-only rows and switches a row between a highlighted look
 * and a normal look. onItemClick applies the highlight text colour and focused background and, for
 * rows near the end of the list, reports the row to an optional ItemFocusListener. onItemLongClick
 * puts back white text and the unfocused background. Both hooks find the row's views by id on each
 * call instead of going through the holder.
 */
package cc.garneren.tv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.garneren.tv.R;
import cc.garneren.tv.ui.adapter2.BaseRecyclerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.autolayout.utils.AutoUtils;

public class FavoriteViewAdapter extends BaseRecyclerAdapter {
    private boolean enabled = true;
    /**
     * Stays null unless a caller assigns it; onItemClick checks for null before calling it.
     */
    private ItemFocusListener itemFocusListener;

    public FavoriteViewAdapter(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new TitleViewHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_favorite_view;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            final JSONObject item = data.getJSONObject(position);
            viewHolder.title.setText(item.getString("title"));
        }
    }

    /**
     * Worked example: with 10 items, positions 6 to 9 satisfy position + 4 >= 10, so the listener
     * fires only for the last four rows.
     */
    @Override
    protected void onItemClick(View itemView, int position) {
        View container = itemView.findViewById(R.id.container);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_title);
        textView.setTextColor(context.getResources().getColor(R.color.search_opaque));
        container.setBackgroundResource(R.drawable.video_focused_view);
        // Notify the listener once focus reaches one of the last items
        if (itemFocusListener != null && position + 4 >= data.size()) {
            itemFocusListener.onItemFocused(container, position);
        }

    }

    /**
     * Undoes onItemClick's styling so that only one look is active at a time.
     */
    @Override
    protected void onItemLongClick(View itemView, int position) {
        View container = itemView.findViewById(R.id.container);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_title);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        container.setBackgroundResource(R.drawable.video_not_focused_padding);
    }


    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        public TitleViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Receives the row's container view, not the whole row, together with its position.
     */
    public interface ItemFocusListener {
        void onItemFocused(View itemView, int position);
    }

}
