/*
 * Binds a JSON array of favorite entries into rows that each show a title and a type icon. The
 * superclass supplies the context and data fields and calls these hooks to size the list, inflate
 * the row layout, create holders and bind them. Row order matches array order. The icon is chosen
 * from the entry's own keys on every bind, so a recycled row never keeps the icon of the entry it
 * showed before. The click and long-click hooks do nothing here.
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

public class FavoriteFolderAdapter extends BaseRecyclerAdapter {
    public FavoriteFolderAdapter(Context mContext, JSONArray mData) {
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
            final JSONObject item = data.getJSONObject(position);
            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            viewHolder.title.setText(item.getString("title"));
            // Items with a "seqid" are videos, the rest are folders
            if (item.containsKey("seqid")) {
                Glide.with(context).load(R.mipmap.video_file).into(viewHolder.typeIcon);
            } else {
                Glide.with(context).load(R.mipmap.folder).into(viewHolder.typeIcon);
            }
        }
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    /**
     * Caches the title and icon views, found once when a row is inflated rather than on every
     * bind.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView typeIcon;
        public FolderViewHolder(View itemView) {
            super(itemView);
            // Rescales the inflated row's dimensions to the current screen before its children are
            // looked up.
            AutoUtils.autoSize(itemView);
            title  = (TextView) itemView.findViewById(R.id.tv_title);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
        }
    }
}
