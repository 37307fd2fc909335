/*
 * Renders search results as cards showing a title, a source label and a remote cover image. There
 * is one card per entry in the shared JSON array, in array order. SearchCardHolder caches the
 * card's views once. bindItem fills them by position from the keys "title", "source" and "img".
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

public class SearchCardAdapter extends BaseRecyclerAdapter {

    public SearchCardAdapter(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new SearchCardHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_card_search;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchCardHolder) {
            // Positions map straight to array indices, so position 0 is the first result.
            JSONObject jsonObject = data.getJSONObject(position);
            SearchCardHolder viewHolder = (SearchCardHolder) holder;
            viewHolder.titleText.setText(jsonObject.getString("title"));
            viewHolder.sourceText.setText(jsonObject.getString("source"));
            // Glide loads the "img" URL with disk caching but skips the memory cache. It first
            // draws a thumbnail at a tenth of full size, cross-fades the full image in and crops
            // it to fill the view. If loading fails it shows ic_error_img.
            Glide.with(context)
                    .load(jsonObject.getString("img"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .error(R.mipmap.ic_error_img)
                    .thumbnail(0.1f)
                    .crossFade()
                    .centerCrop()
                    .into(viewHolder.mainImage);
        }
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    class SearchCardHolder extends RecyclerView.ViewHolder {
        private TextView sourceText;
        private TextView titleText;
        private ImageView mainImage;
        private AutoLinearLayout detailLayout;

        public SearchCardHolder(View itemView) {
            super(itemView);
            // autoSize runs once per created holder, before the child views are looked up, and is
            // not repeated when the holder is rebound.
            AutoUtils.autoSize(itemView);
            sourceText = (TextView) itemView.findViewById(R.id.tv_source);
            titleText = (TextView) itemView.findViewById(R.id.primary_text);
            mainImage = (ImageView) itemView.findViewById(R.id.main_image);
            detailLayout = (AutoLinearLayout) itemView.findViewById(R.id.view_detail);
        }
    }
}
