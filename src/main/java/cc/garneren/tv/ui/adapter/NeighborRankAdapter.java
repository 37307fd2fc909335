/*
 * Renders a neighbor ranking table from a JSON array whose empty entries act as header rows. A
 * header shows fixed column labels and hides the avatar and rank icon. Every other row shows its
 * array index as its rank, plus a medal for positions 1 to 3, its resource count, its most
 * specific location, and a circular avatar with a masked nickname. Ranks come from the position
 * rather than from the data, so the array's order decides the ranking, with the header expected at
 * index 0. The click hooks do nothing.
 */
package cc.garneren.tv.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class NeighborRankAdapter extends BaseRecyclerAdapter {
    public NeighborRankAdapter(Context mContext, JSONArray mData) {
        super(mContext, mData);
    }

    @Override
    protected int getDataSize() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new RankViewHolder(itemView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_neighbor_rank_list;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RankViewHolder) {
            final JSONObject item = data.getJSONObject(position);
            final RankViewHolder viewHolder = (RankViewHolder) holder;

            // An empty item is the header row
            if (item.isEmpty()) {
                // Fixed column labels for rank, neighbor, location and resource count; the avatar
                // and medal views are hidden on this row.
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.rankText.setText("排名");
                viewHolder.nickname.setText("邻居");
                viewHolder.avatar.setVisibility(View.GONE);
                viewHolder.address.setText("位置");
                viewHolder.resnum.setText("资源共享数");
                viewHolder.rankIcon.setVisibility(View.GONE);
            } else {
                // The avatar is made visible again because a recycled header row may have hidden
                // it.
                viewHolder.avatar.setVisibility(View.VISIBLE);
                // Positions 1 to 3 get their medal images. The icon view is made visible because a
                // header row hides it.
                if (position < 4 ) {
                    viewHolder.rankIcon.setVisibility(View.VISIBLE);
                    if (position == 1) {
                        viewHolder.rankIcon.setImageResource(R.mipmap.icon_rank_1);
                    }
                    if (position == 2) {
                        viewHolder.rankIcon.setImageResource(R.mipmap.icon_rank_2);
                    }
                    if (position == 3) {
                        viewHolder.rankIcon.setImageResource(R.mipmap.icon_rank_3);
                    }
                } else {
                    // From position 4 on, the icon view stays visible but its image is cleared, so
                    // a recycled medal row does not carry its old medal.
                    viewHolder.rankIcon.setVisibility(View.VISIBLE);
                    viewHolder.rankIcon.setImageDrawable(null);

                }

                viewHolder.rankText.setVisibility(View.VISIBLE);
                // The rank text is the position itself; position 5, for example, shows "5".
                viewHolder.rankText.setText(position + "");
                viewHolder.resnum.setText(item.getString("resnum"));

                String city = item.getString("city");
                String province = item.getString("province");
                String nation = item.getString("nation");
                // Use the most specific location available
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
                // Each later non-empty part overrides the earlier one: nation "A", province "B"
                // and city "" give "B".
                viewHolder.address.setText(address);

                // Every non-header entry must carry "userinfo"; unlike the list adapter, this
                // adapter has no fallback when it is absent.
                JSONObject userInfo = item.getJSONObject("userinfo");
                // Loads the avatar as a Bitmap and crops it to a circle through
                // RoundedBitmapDrawable before it is shown.
                Glide.with(context).load(userInfo.getString("faceimg"))
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(viewHolder.avatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(NeighborRankAdapter.this.context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                viewHolder.avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                String nickname = userInfo.getString("nickname");
                viewHolder.nickname.setText(StringUtils.getHiddenName(nickname));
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
     * Caches every column view of a row, found once per inflated row.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        private TextView nickname, address, resnum, rankText;
        private ImageView avatar, rankIcon;
        public RankViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);

            nickname = (TextView) itemView.findViewById(R.id.tv_wx_nickname);
            avatar = (ImageView) itemView.findViewById(R.id.iv_wx_faceimg);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            resnum = (TextView) itemView.findViewById(R.id.tv_resnum);

        }
    }
}
