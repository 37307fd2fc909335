/*
 * Shows each JSON entry's "tag" value as a button label, in array order. It reuses the
 * item_search_info_btn layout and its btn_series view. The holder finds the view once, and
 * bindItem sets only the text.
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

public class TagButtonAdapter extends BaseRecyclerAdapter {

    public TagButtonAdapter(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new TagButtonHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_search_info_btn;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagButtonHolder) {
            // Position is used directly as the array index.
            JSONObject jsonObject = data.getJSONObject(position);
            TagButtonHolder viewHolder = (TagButtonHolder) holder;
            // This adapter reads the "tag" key, not "title", so its entries need that key for a
            // label to appear.
            viewHolder.tagButton.setText(jsonObject.getString("tag"));
        }
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    class TagButtonHolder extends RecyclerView.ViewHolder {
        private TextView tagButton;

        public TagButtonHolder(View itemView) {
            super(itemView);
            // autoSize runs once per created holder.
            AutoUtils.autoSize(itemView);
            tagButton = (TextView) itemView.findViewById(R.id.btn_series);
        }
    }
}
