/*
 * Shows content cards of two kinds from one JSON array. Entries with an "isSource" value get a
 * title, an image URL from "img" and a platform logo chosen from "type". All other entries get a
 * source label, a title, and an image URL built from the first element of a JSON "images" array.
 * bindItem picks the branch and sets the logo, bindCard fills the shared text and image views, and
 * showSourceLogo reveals the logo. Each branch sets the logo's visibility explicitly because
 * holders are reused across rows.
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

public class SourceCardAdapter extends BaseRecyclerAdapter {
    private long lastClickTime = 0;
    private String pageType;

    public SourceCardAdapter(Context mContext, JSONArray mData, String pageType) {
        super(mContext, mData);
        this.pageType = pageType;
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new SourceCardHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_card_wh;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Focusable is set on every row before the type check, so any row can take focus whatever
        // holder type it has.
        holder.itemView.setFocusable(true);
        if (holder instanceof SourceCardHolder) {
            SourceCardHolder viewHolder = (SourceCardHolder) holder;
            JSONObject item = data.getJSONObject(position);
            // getBoolean returns a Boolean object, so any convertible value, including false,
            // counts as present and selects this branch. Only a missing or null key takes the else
            // branch.
            boolean isSource = item.getBoolean("isSource") != null;
            if (isSource) {
                String type = item.getString("type");
                int source = -1;
                // A null "type" makes this String switch throw NullPointerException. An unknown
                // type leaves source at -1 and hides the logo.
                switch (type) {
                    case "panda":
                        source = 1;
                        break;
                    case "douyu":
                        source = 0;
                        break;
                    case "qie":
                        source = 2;
                        break;
                    case "quanmin":
                        source = 3;
                        break;
                    case "wangyi":
                        source = 4;
                        break;
                    case "youku":
                        source = 5;
                        break;
                    case "zhanqi":
                        source = 6;
                        break;
                    default:
                        break;
                }
                // The code from the first switch selects the logo resource; for example, "qie"
                // gives 2, which shows R.mipmap.qie. Any code outside 0 to 6 hides the logo.
                switch (source) {
                    case 0:
                        showSourceLogo(viewHolder, R.mipmap.douyu);
                        break;
                    case 1:
                        showSourceLogo(viewHolder, R.mipmap.panda);
                        break;
                    case 2:
                        showSourceLogo(viewHolder, R.mipmap.qie);
                        break;
                    case 3:
                        showSourceLogo(viewHolder, R.mipmap.quanmin);
                        break;
                    case 4:
                        showSourceLogo(viewHolder, R.mipmap.wangyi);
                        break;
                    case 5:
                        showSourceLogo(viewHolder, R.mipmap.youku);
                        break;
                    case 6:
                        showSourceLogo(viewHolder, R.mipmap.zhanqi);
                        break;
                    default:
                        viewHolder.logoImage.setVisibility(View.GONE);
                        break;
                }
                // Passing an empty source makes bindCard hide the source label on these cards.
                bindCard(viewHolder, "", item.getString("title"), item.getString("img"));
            } else {
                // "images" must hold a JSON array string with at least one element. Its first
                // entry is appended to a fixed image host to form the cover URL.
                String images = item.getString("images");
                JSONArray imageArray = JSONArray.parseArray(images);
                String source = item.getString("source");
                // The logo is hidden explicitly because a recycled holder may still show a logo
                // from an earlier source card.
                viewHolder.logoImage.setVisibility(View.GONE);
                bindCard(viewHolder, source, item.getString("title"), "http://img.media.example/" + imageArray.getString(0));
            }
        }

    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both hide the source label. Any other text is
     * shown, and the label is made visible again in case a reused holder had hidden it.
     */
    public void bindCard(SourceCardHolder viewHolder, String source, String title, String imgurl) {
        if (TextUtils.isEmpty(source)) {
            viewHolder.sourceText.setVisibility(View.GONE);
        } else {
            viewHolder.sourceText.setVisibility(View.VISIBLE);
            viewHolder.sourceText.setText(source);
        }
        viewHolder.titleText.setText(title);
        // Unlike the search cards, this load keeps the memory cache and sets no error image or
        // crop, only disk caching, a tenth-size thumbnail and a cross-fade.
        Glide.with(context)
                .load(imgurl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .crossFade()
                .into(viewHolder.mainImage);
    }

    /**
     * Visibility is set back to VISIBLE first, because an earlier bind of the same holder may have
     * set it to GONE.
     */
    public void showSourceLogo(SourceCardHolder viewHolder, int resId) {
        viewHolder.logoImage.setVisibility(View.VISIBLE);
        viewHolder.logoImage.setImageResource(resId);
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    class SourceCardHolder extends RecyclerView.ViewHolder {
        private TextView sourceText;
        private TextView titleText;
        private ImageView mainImage;
        private ImageView logoImage;
        private AutoLinearLayout detailLayout;

        public SourceCardHolder(View itemView) {
            super(itemView);
            // autoSize runs once per created holder, before the child views are looked up.
            AutoUtils.autoSize(itemView);
            titleText = (TextView) itemView.findViewById(R.id.primary_text);
            sourceText = (TextView) itemView.findViewById(R.id.tv_source);
            mainImage = (ImageView) itemView.findViewById(R.id.main_image);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_logo);
            detailLayout = (AutoLinearLayout) itemView.findViewById(R.id.view_detail);
        }
    }
}
