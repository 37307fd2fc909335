/*
 * Shows favorite entries from a JSON array as rows with a title and a fixed video-file icon, with
 * the last array element at the top. FavoriteFolderHolder finds the row's views once. bindItem
 * reads the shared data array through a reversed index and builds each title from up to three
 * keys.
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

public class FavoriteFolderAdapter2 extends BaseRecyclerAdapter {
    public FavoriteFolderAdapter2(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new FavoriteFolderHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_favorite_folder;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Positions are mirrored against the array: with 5 items, position 0 reads index 4 and
        // position 4 reads index 0. getDataSize must report the same array size, or the computed
        // index goes out of range.
        if (holder instanceof FavoriteFolderHolder) {
            // items are shown in reverse order
            JSONObject item = data.getJSONObject(data.size() - position - 1);
            FavoriteFolderHolder viewHolder = (FavoriteFolderHolder) holder;
            // The title is built in order of precedence. A nested data.title comes first, a
            // top-level title overrides it, and a series title is appended after two tab
            // characters. Example: {"title":"A","series":{"title":"S"}} shows "A\t\tS". An item
            // with none of these keys shows an empty string.
            String title = "";
            if (item.containsKey("data")) {
                JSONObject tempData = item.getJSONObject("data");
                if (tempData != null && tempData.containsKey("title")) {
                    title = (tempData.getString("title"));
                }
            }
            if (item.containsKey("title")) {
                title = item.getString("title");
            }
            // Here "series" must be a JSON object. Its title is appended even when no title was
            // found, which leaves the two tabs at the start.
            if (item.containsKey("series")) {
                title = title + "\t\t" + item.getJSONObject("series").getString("title");
            }
            viewHolder.titleText.setText(title);
            // Every row gets the same bundled icon, loaded through Glide into typeImage.
            Glide.with(context)
                    .load(R.mipmap.video_file)
                    .into(viewHolder.typeImage);
        }

    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    class FavoriteFolderHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView typeImage;

        public FavoriteFolderHolder(View itemView) {
            super(itemView);
            // autoSize runs once when a holder is created, so a recycled row is not resized again
            // on each bind.
            AutoUtils.autoSize(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            typeImage = (ImageView) itemView.findViewById(R.id.iv_type);
        }
    }
}
