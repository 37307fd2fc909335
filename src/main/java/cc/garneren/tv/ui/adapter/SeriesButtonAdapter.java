/*
 * Shows each JSON entry's "title" as a button label, in array order. It uses the same
 * item_search_info_btn layout and btn_series view as the search info buttons. The holder finds the
 * view once, and bindItem sets only its text.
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

public class SeriesButtonAdapter extends BaseRecyclerAdapter {

    public SeriesButtonAdapter(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new SeriesButtonHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_search_info_btn;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SeriesButtonHolder) {
            // Position is used directly as the array index, with no reordering.
            JSONObject jsonObject = data.getJSONObject(position);
            SeriesButtonHolder viewHolder = (SeriesButtonHolder) holder;
            // Only the label text is rebound on a recycled holder.
            viewHolder.seriesButton.setText(jsonObject.getString("title"));
        }
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    class SeriesButtonHolder extends RecyclerView.ViewHolder {
        private TextView seriesButton;

        public SeriesButtonHolder(View itemView) {
            super(itemView);
            // autoSize runs once per created holder.
            AutoUtils.autoSize(itemView);
            seriesButton = (TextView) itemView.findViewById(R.id.btn_series);
        }
    }
}
