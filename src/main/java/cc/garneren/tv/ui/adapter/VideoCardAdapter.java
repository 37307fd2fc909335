/*
 * Fills a grid of tall video cards from a JSON array. Each card shows an optional source label, a
 * title and a poster image loaded through Glide. The image URL is a fixed host prefix plus the
 * first entry of the item's "images" field, which holds a JSON array stored as text. The page type
 * string is stored at construction, and the click hooks do nothing.
 */
package cc.garneren.tv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.garneren.tv.R;
import cc.garneren.tv.ui.adapter2.BaseRecyclerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

public class VideoCardAdapter extends BaseRecyclerAdapter {

    private String pageType;

    public VideoCardAdapter(Context mContext, JSONArray mData, String pageType) {
        super(mContext, mData);
        this.pageType = pageType;
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new CardViewHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_card_hw;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Made focusable so D-pad navigation can select each card.
        holder.itemView.setFocusable(true);
        if (holder instanceof CardViewHolder) {
            CardViewHolder viewHolder = (CardViewHolder) holder;
            JSONObject item = data.getJSONObject(position);
            String images = item.getString("images");
            // Only the first entry of the array is used, so every item needs a non-empty array
            // stored in "images".
            JSONArray imageArray = JSONArray.parseArray(images);
            bindCard(viewHolder, item.getString("source"), item.getString("title"),
                    "http://img.garneren.cc/" + imageArray.getString(0));
        }
    }

    /**
     * Hides the source label when the source is null or empty. Otherwise it makes the label
     * visible again, because a recycled holder may have hidden it.
     */
    public void bindCard(CardViewHolder viewHolder, String source, String title, String imgurl) {
        if (TextUtils.isEmpty(source)) {
            viewHolder.source.setVisibility(View.GONE);
        } else {
            viewHolder.source.setVisibility(View.VISIBLE);
            viewHolder.source.setText(source);
        }
        viewHolder.title.setText(title);
        // DiskCacheStrategy.ALL caches both the original and the resized image. thumbnail(0.1f)
        // shows a tenth-size version first, and crossFade fades the full image in.
        Glide.with(context).load(imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).crossFade().into(viewHolder.image);
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }


    /**
     * Views of the tall card layout, looked up once when a row is inflated.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView source;
        private TextView title;
        private ImageView image;
        private AutoLinearLayout detailLayout;

        public CardViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            source = (TextView)itemView.findViewById(R.id.tv_source);
            title = (TextView)itemView.findViewById(R.id.primary_text);
            image = (ImageView)itemView.findViewById(R.id.main_image);
            detailLayout = (AutoLinearLayout)itemView.findViewById(R.id.view_detail);
        }
    }
}
