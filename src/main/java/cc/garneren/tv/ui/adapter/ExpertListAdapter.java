/*
 * Fills RecyclerView rows from a fastjson array of experts by implementing BaseRecyclerAdapter's
 * hooks for size, layout, holder creation and per-position binding. Binding reads each item's
 * "userinfo" object. It loads the "faceimg" URL as a bitmap, shows it cropped to a circle, and
 * puts "nickname" in the text view. The holder looks up both views once and sizes the row for the
 * screen when it is created.
 */
package cc.garneren.tv.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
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
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Expert list: round avatar and nickname from each expert's userinfo, in the neighbour row layout.
 */
public class ExpertListAdapter extends BaseRecyclerAdapter {

    public ExpertListAdapter(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ExpertViewHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_neighbor_list;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        final ExpertViewHolder viewHolder = (ExpertViewHolder) holder;
        // Each item must hold a "userinfo" object. getJSONObject returns null when the key is
        // absent, and the calls below need the object.
        JSONObject userInfo = data.getJSONObject(position).getJSONObject("userinfo");
        // asBitmap makes Glide hand a Bitmap to the target so it can be wrapped.
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk.
        Glide.with(context).load(userInfo.getString("faceimg"))
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(viewHolder.avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource is overridden so the loaded bitmap is shown as a rounded
                        // drawable instead of being set directly.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // setCircular rounds the corners by half the smaller side, so a square
                        // avatar becomes a full circle.
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
        viewHolder.nickname.setText(userInfo.getString("nickname"));
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    class ExpertViewHolder extends RecyclerView.ViewHolder {
        private TextView nickname;
        private ImageView avatar;

        public ExpertViewHolder(View itemView) {
            super(itemView);
            // Scales the row's views for the screen once, when the holder is created; binding a
            // recycled row does not repeat it.
            AutoUtils.autoSize(itemView);

            nickname = (TextView) itemView.findViewById(R.id.tv_wx_nickname);
            avatar = (ImageView) itemView.findViewById(R.id.iv_wx_faceimg);
        }
    }
}
