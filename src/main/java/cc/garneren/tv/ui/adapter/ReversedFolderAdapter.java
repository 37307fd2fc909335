/*
 * Shows a JSON array of folder entries in reverse order, each row with a title and the folder
 * icon. The reversal is done only by mapping indexes at bind time, so the array itself is never
 * reordered. Every row gets the folder icon whatever its entry contains, and the click hooks do
 * nothing.
 */
package cc.garneren.tv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.garneren.tv.R;
import cc.garneren.tv.ui.adapter2.BaseRecyclerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

public class ReversedFolderAdapter  extends BaseRecyclerAdapter {
    public ReversedFolderAdapter(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new FolderViewHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_favorite_folder;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FolderViewHolder) {
            // Items are shown in reverse order
            final JSONObject item = data.getJSONObject(data.size() - position - 1);
            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            viewHolder.title.setText(item.getString("title"));
            Glide.with(context).load(R.mipmap.folder).into(viewHolder.typeIcon);
        }
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    /**
     * Caches the title and icon views of a row, found once per inflated row.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView typeIcon;
        public FolderViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            title  = (TextView) itemView.findViewById(R.id.tv_title);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
        }
    }
}
