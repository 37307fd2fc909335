/*
 * Shows each JSON entry's "title" as a button label, in array order, using the
 * item_search_info_btn layout. The holder looks up the btn_series view once, and bindItem changes
 * only its text.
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

public class SearchInfoButtonAdapter extends BaseRecyclerAdapter {

    public SearchInfoButtonAdapter(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new SearchInfoButtonHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_search_info_btn;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchInfoButtonHolder) {
            // Position is used directly as the array index, so the first entry becomes the first
            // button.
            JSONObject jsonObject = data.getJSONObject(position);
            SearchInfoButtonHolder viewHolder = (SearchInfoButtonHolder) holder;
            // Only the label text is rebound. Other state on a recycled button, such as focus or
            // selection, is left as it was.
            viewHolder.seriesButton.setText(jsonObject.getString("title"));
        }
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    class SearchInfoButtonHolder extends RecyclerView.ViewHolder {
        private TextView seriesButton;

        public SearchInfoButtonHolder(View itemView) {
            super(itemView);
            // autoSize runs once per created holder, not on every bind.
            AutoUtils.autoSize(itemView);
            seriesButton = (TextView) itemView.findViewById(R.id.btn_series);
        }
    }
}
