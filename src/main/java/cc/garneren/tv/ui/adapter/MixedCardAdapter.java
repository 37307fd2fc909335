/*
 * Renders a card grid whose layout and holder are fixed by a type code given at construction: 1000
 * selects tall cards and 2000 selects wide cards. Every position reports the same view type, so
 * one adapter instance never mixes the two kinds. Binding fills in the text and loads images
 * through Glide. It also installs a focus listener that calls onItemClick when a row gains focus
 * and onItemLongClick when it loses focus, so those two hooks act as highlight and unhighlight.
 * Wide items without "images" show only a local drawable, and when they are in the first four
 * positions they send D-pad up to the banner.
 */
package cc.garneren.tv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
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

public class MixedCardAdapter extends BaseRecyclerAdapter {
    /**
     * Set once in the constructor. It picks the layout and holder class and is also returned as
     * the view type.
     */
    private int viewType;
    private boolean pendingFocus;

    public MixedCardAdapter(Context mContext, JSONArray mData, int type) {
        super(mContext, mData);
        this.viewType = type;
    }

    /**
     * Because every position returns the same value, the recycler keeps a single pool of holders,
     * all built from one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    /**
     * Only codes 1000 and 2000 yield a holder. getLayoutRes must pick the matching layout, because
     * each holder looks up its children by id inside it.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        if (viewType == 1000) {
            return new MixedCardAdapter.CardViewHolder(itemView);
        } else if (viewType == 2000){
            return new MixedCardAdapter.WideCardViewHolder(itemView);
        }
        return null;
    }

    @Override
    protected int getLayoutRes() {
        if (viewType == 1000) {
            return R.layout.view_card_hw_padding;
        } else if (viewType == 2000){
            return R.layout.view_card_wh_padding;
        }
        return 0;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        // Makes each card focusable so the D-pad can land on it and fire the focus listener set at
        // the end of this method.
        holder.itemView.setFocusable(true);

        if (holder instanceof MixedCardAdapter.CardViewHolder) {
            MixedCardAdapter.CardViewHolder viewHolder = (MixedCardAdapter.CardViewHolder) holder;
            JSONObject item = data.getJSONObject(position);

            // Every tall card starts from the unfocused background when it is bound.
            viewHolder.itemView.setBackgroundResource(R.drawable.video_not_focused_padding);
            String images = item.getString("images");
            // "images" holds a JSON array stored as text. Only its first entry is used, appended
            // to a fixed host prefix, so every tall-card item needs a non-empty array in that
            // field.
            JSONArray imageArray = JSONArray.parseArray(images);
            bindCard(viewHolder, item.getString("source"), item.getString("title"),
                    "http://img.garneren.cc/" + imageArray.getString(0));
        } else if (holder instanceof MixedCardAdapter.WideCardViewHolder) {
            MixedCardAdapter.WideCardViewHolder viewHolder = (MixedCardAdapter.WideCardViewHolder) holder;
            JSONObject item = data.getJSONObject(position);
            viewHolder.itemView.setBackgroundResource(R.drawable.video_not_focused_padding);
            if (item.containsKey("images")) {
                String images = item.getString("images");
                JSONArray imageArray = JSONArray.parseArray(images);
                bindWideCard(viewHolder, item.getString("source"), item.getString("title"),
                        "http://img.garneren.cc/" + imageArray.getString(0));
                // Image cards clear any key listener and up target left behind by a recycled
                // icon-only row, so the banner redirect applies only to icon rows.
                viewHolder.itemView.setOnKeyListener(null);
                viewHolder.itemView.setNextFocusUpId(View.NO_ID);
            } else {
                // "imgurl_res" holds a drawable resource id. getIntValue yields 0 when the key is
                // absent.
                bindIconOnly(viewHolder, item.getIntValue("imgurl_res"));
                // The listener only changes the up target on key-down and returns false, so the
                // normal focus search still runs with the new target. For example, position 2
                // moves up to bannerViewPager, while position 5 leaves its target unchanged.
                viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Items in the first row send focus up to the banner
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && position < 4) {
                            v.setNextFocusUpId(R.id.bannerViewPager);
                        }
                        return false;
                    }
                });
            }
        }

        // Each bind replaces the previous listener, so a recycled row reports the position it is
        // now bound to.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onItemClick(v, position);
                } else {
                    onItemLongClick(v, position);
                }
            }
        });

    }

    /**
     * Hides the text block and shows only the local resource image in the main image view.
     */
    public void bindIconOnly(MixedCardAdapter.WideCardViewHolder viewHolder, int res) {
        viewHolder.detailLayout.setVisibility(View.GONE);
        Glide.with(context).load(res).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).crossFade().into(viewHolder.image);
    }

    /**
     * Shows the text block again, because bindIconOnly may have hidden it on this recycled holder.
     * The source label is hidden when the source is null or empty.
     */
    public void bindWideCard(MixedCardAdapter.WideCardViewHolder viewHolder, String source, String title, String imgurl) {
        viewHolder.detailLayout.setVisibility(View.VISIBLE);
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

    /**
     * Same as bindWideCard, but tall cards have no icon-only mode, so the detail block is never
     * toggled here.
     */
    public void bindCard(MixedCardAdapter.CardViewHolder viewHolder, String source, String title, String imgurl) {
        if (TextUtils.isEmpty(source)) {
            viewHolder.source.setVisibility(View.GONE);
        } else {
            viewHolder.source.setVisibility(View.VISIBLE);
            viewHolder.source.setText(source);
        }
        viewHolder.title.setText(title);
        Glide.with(context).load(imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).crossFade().into(viewHolder.image);
    }


    public void setPendingFocus() {
        this.pendingFocus = true;
    }

    /**
     * Highlight applied when a row gains focus. Both card layouts must contain the container and
     * primary_text ids, or the lookups return null.
     */
    @Override
    protected void onItemClick(View itemView, int position) {
        View container = itemView.findViewById(R.id.container);
        TextView textView = (TextView) itemView.findViewById(R.id.primary_text);
        textView.setTextColor(context.getResources().getColor(R.color.search_opaque));
        container.setBackgroundResource(R.drawable.video_focused_view);
    }

    /**
     * Reverses onItemClick when focus leaves the row: white text and the unfocused background.
     */
    @Override
    protected void onItemLongClick(View itemView, int position) {
        View container = itemView.findViewById(R.id.container);
        TextView textView = (TextView) itemView.findViewById(R.id.primary_text);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        container.setBackgroundResource(R.drawable.video_not_focused_padding);
    }

    /**
     * Views of the tall card layout, looked up once per inflated row.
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

    /**
     * Views of the wide card layout, including the detail block that bindIconOnly hides and
     * bindWideCard shows again.
     */
    class WideCardViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView source;
        private ImageView image;
        private ImageView logo;
        private AutoLinearLayout detailLayout;

        public WideCardViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            title = (TextView)itemView.findViewById(R.id.primary_text);
            source = (TextView)itemView.findViewById(R.id.tv_source);
            image = (ImageView)itemView.findViewById(R.id.main_image);
            logo = (ImageView)itemView.findViewById(R.id.iv_logo);
            detailLayout = (AutoLinearLayout)itemView.findViewById(R.id.view_detail);
        }
    }
}
