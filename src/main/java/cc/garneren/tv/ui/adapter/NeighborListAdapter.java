/*
 * Lists neighbors from a JSON array, showing each one's avatar cropped to a circle and the
 * nickname passed through StringUtils.getHiddenName. Entries come in two shapes: search hits that
 * nest their location under "_source", and flat records. Optional key and focus listeners held in
 * fields are wrapped per row at bind time, so the host receives the row's position with every
 * event, while the adapter's own click hooks do nothing. An entry without "userinfo" gets the
 * launcher icon and a fixed label followed by its position.
 */
package cc.garneren.tv.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.garneren.tv.R;
import cc.garneren.tv.ui.adapter2.BaseRecyclerAdapter;
import cc.garneren.tv.utils.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zhy.autolayout.utils.AutoUtils;

public class NeighborListAdapter extends BaseRecyclerAdapter {
    /**
     * Both listeners are null by default. While a field is null, bindItem attaches no listener of
     * that kind.
     */
    private NeighborKeyListener keyListener;
    private NeighborFocusListener focusListener;

    public NeighborListAdapter(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new NeighborViewHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_neighbor_list;
    }



    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NeighborViewHolder) {
            JSONObject item = data.getJSONObject(position);
            final NeighborViewHolder viewHolder = (NeighborViewHolder) holder;

            // Wraps the host listener so it receives this row's bound position. Returning false
            // leaves the key to normal handling.
            if (this.keyListener != null) {
                viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        keyListener.onItemKey(v, keyCode, event, position);
                        return false;
                    }
                });
            }

            if (this.focusListener != null) {
                // Forwards both focus gain and focus loss, with the row's bound position.
                viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        focusListener.onFocusChanged(v, hasFocus, position);
                    }
                });
            }

            String city, province, nation;

            // Search results keep the location inside "_source"
            if (item.containsKey("_index")) {
                JSONObject sourceInfo = item.getJSONObject("_source");
                city = sourceInfo.getString("city");
                province = sourceInfo.getString("province");
                nation = sourceInfo.getString("nation");
            } else {
                city = item.getString("city");
                province = item.getString("province");
                nation = item.getString("nation");
            }

            // Each later non-empty part overrides the earlier one. For example, nation "A",
            // province "B" and an empty city give "B".
            String address = "";
            if (!TextUtils.isEmpty(nation)) {
                address = nation;
            }
            if (!TextUtils.isEmpty(province)) {
                address = province;
            }
            if (!TextUtils.isEmpty(city)) {
                address = city;
            }

            // Rows without "userinfo" stop here with the launcher icon and a fixed label plus the
            // position; position 3, for example, shows the label followed by "3".
            if (!item.containsKey("userinfo")) {
                Glide.with(context).load(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.avatar);
                viewHolder.nickname.setText("马云" +position);
                return;
            }
            JSONObject userInfo = item.getJSONObject("userinfo");
            // asBitmap makes Glide hand a Bitmap to the custom target, which wraps it in a
            // circular RoundedBitmapDrawable instead of setting it directly.
            Glide.with(context).load(userInfo.getString("faceimg"))
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(viewHolder.avatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(NeighborListAdapter.this.context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            viewHolder.avatar.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            String nickname = userInfo.getString("nickname");
            viewHolder.nickname.setText(StringUtils.getHiddenName(nickname));
        }
    }

    @Override
    protected void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onItemLongClick(View itemView, int position) {

    }

    /**
     * Holds the nickname and avatar views, found once per inflated row.
     */
    class NeighborViewHolder extends RecyclerView.ViewHolder {
        private TextView nickname;
        private ImageView avatar;
        public NeighborViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);

            nickname = (TextView) itemView.findViewById(R.id.tv_wx_nickname);
            avatar = (ImageView) itemView.findViewById(R.id.iv_wx_faceimg);
        }
    }

    /**
     * Called for every key event on a row, together with the row's bound position.
     */
    public interface NeighborKeyListener {
        void onItemKey(View v, int keyCode, KeyEvent event, int position);
    }

    /**
     * Called on each focus gain and loss of a row.
     */
    public interface NeighborFocusListener {
        void onFocusChanged(View v, boolean hasFocus, int position);
    }
}
