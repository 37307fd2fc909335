/*
 * Shows each JSON entry's "title" as a text row in the item_tv_station_menu layout, in array
 * order. TvStationMenuHolder finds the tv_text view once, and bindItem sets only its text by
 * position.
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

public class TvStationMenuAdapter extends BaseRecyclerAdapter {

    public TvStationMenuAdapter(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new TvStationMenuHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_tv_station_menu;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TvStationMenuHolder) {
            // Position is used directly as the array index, so the first entry is the top row.
            JSONObject item = data.getJSONObject(position);
            TvStationMenuHolder viewHolder = (TvStationMenuHolder) holder;
            // Only the text is rebound, so a recycled row keeps any other view state it had.
            viewHolder.titleText.setText(item.getString("title"));
        }
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    class TvStationMenuHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        TvStationMenuHolder(View itemView) {
            super(itemView);
            // autoSize runs once per created holder, not on each bind.
            AutoUtils.autoSize(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
