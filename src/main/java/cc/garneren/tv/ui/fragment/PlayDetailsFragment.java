/*
 * Shows the details of one item whose type and id come from the hosting activity's intent,
 * fetching it through DataBizImpl with this fragment as the ResultCallback. onCreateView binds the
 * views, starts the request and wires an episode grid and a single-item panel; onSuccess then
 * hands the result to showData, which fills the preview image and text rows and shows either the
 * grid, when the item has a "series" array, or the panel. Clicking an episode or the panel caches
 * the item through CacheRecordUtils, reports a watch count tagged with watchType, and opens
 * BrowserActivity with a source URL. itemJson, seriesList and watchType are written by showData
 * and read by the click handlers.
 */
package cc.garneren.tv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.mvp.biz.DataBiz;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.biz.impl.DataBizImpl;
import cc.garneren.tv.ui.adapter.SearchInfoButtonAdapter;
import cc.garneren.tv.ui.adapter2.BaseRecyclerAdapter;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.utils.CacheRecordUtils;
import cc.garneren.tv.utils.DateUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoRelativeLayout;

public class PlayDetailsFragment extends Fragment implements ResultCallback {
    private String itemType;
    private String itemId;
    /**
     * The adapter holds the same seriesList instance that showData fills later, so it sees the new
     * rows once notified.
     */
    private SearchInfoButtonAdapter seriesAdapter;
    private JSONArray seriesList;
    private JSONObject itemJson;
    /**
     * Set in setWatchType from the keys present in the fetched item, then passed to addWatchCount
     * on each click.
     */
    private int watchType;
    /**
     * One builder is reused for every label; each section empties it before appending its own
     * text.
     */
    private StringBuilder textBuilder;
    @BindView(R.id.iv_preview)
    ImageView ivPreview;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.rb_score)
    RatingBar rbScore;
    @BindView(R.id.tv_director)
    TextView tvDirector;
    @BindView(R.id.tv_actor)
    TextView tvActor;
    @BindView(R.id.tv_tags)
    TextView tvTags;
    @BindView(R.id.tv_update_date)
    TextView tvUpdateDate;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.rl_movie)
    AutoRelativeLayout rlMovie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.fragment_play_detail, container, false);
        ButterKnife.bind(this, mView);
        // The two extras use different key casing, so the starting activity must put them under
        // exactly "item_type" and "ITEM_ID".
        itemType = getActivity().getIntent().getStringExtra("item_type");
        itemId = getActivity().getIntent().getStringExtra("ITEM_ID");
        textBuilder = new StringBuilder();
        // If either extra is empty, no request is made; the user gets a toast and the activity is
        // finished.
        if (StringUtils.isEmpty(itemType) || StringUtils.isEmpty(itemId)) {
            ToastUtils.showShort(R.string.txt_error_miss_info);
            getActivity().finish();
        } else {
            DataBiz dataBiz = new DataBizImpl();
            // The result comes back through this fragment's onSuccess or onError.
            dataBiz.getItemInfo(this, itemType, itemId);
        }
        initViews();
        return mView;
    }

    private void initViews() {
        // A fresh, empty list is created here and then only mutated, never replaced, so the
        // adapter's reference stays valid.
        seriesList = new JSONArray();
        seriesAdapter = new SearchInfoButtonAdapter(getActivity(), seriesList);
        // Nine buttons per row; for example, 20 episodes lay out as rows of 9, 9 and 2.
        int spanCount = 9;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(seriesAdapter);
        seriesAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The sitcom cache is written only for lists of more than one episode; a
                // single-entry list skips it.
                if (seriesList != null && seriesList.size() > 1) {
                    CacheRecordUtils.cacheSitCom(position, seriesList);
                }
                JSONObject tempJson = seriesList.getJSONObject(position);
                // Replaces the item's "series" array with the chosen episode object, so the cached
                // record carries only that episode.
                itemJson.put("series", tempJson);
                CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, itemJson);
                // The watch count uses the item's own title and top-level srcurl, not the
                // episode's.
                AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(), watchType, itemJson.getString("title"), itemJson.getString("srcurl"));
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                // The browser opens the chosen episode's own URL and source, not the item's.
                intent.putExtra("src_url", tempJson.getString("srcurl"));
                intent.putExtra("source", tempJson.getString("source"));
                startActivity(intent);
            }
        });
        rlMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel uses the top-level fields of the item, since it is only shown when
                // there is no series list.
                CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, itemJson);
                AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(), watchType, itemJson.getString("title"), itemJson.getString("srcurl"));
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("src_url", itemJson.getString("srcurl"));
                intent.putExtra("source", itemJson.getString("source"));
                startActivity(intent);
            }
        });
    }


    public void showData(ApiResultBean<JSONObject> data) {
        itemJson = data.getData();
        // The preview address is a fixed base address plus the first entry of the item's "images"
        // array.
        String imgUrl = "http://img.moviesite.example/" + itemJson.getJSONArray("images").getString(0);
        loadPreview(imgUrl);
        showItemInfo(itemJson);
        setWatchType(itemJson);

        JSONArray seriesArray = itemJson.getJSONArray("series");
        // Only the presence of the key decides the layout: an empty "series" array still shows the
        // grid, with no buttons, and hides the panel.
        if (seriesArray != null) {
            seriesList.addAll(seriesArray);
            mRecyclerView.setVisibility(View.VISIBLE);
            rlMovie.setVisibility(View.GONE);
            seriesAdapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            rlMovie.setVisibility(View.VISIBLE);
            // Moving focus to the panel gives key navigation a target when the grid is hidden.
            rlMovie.requestFocus();
        }
    }

    private void setWatchType(JSONObject itemJson) {
        // The checks run in order, so an item carrying both liveid and movieid gets 8.
        if (itemJson.containsKey("liveid")) {
            watchType = 8;
        } else if (itemJson.containsKey("movieid")) {
            watchType = 6;
        } else {
            watchType = 7;
        }
    }

    private void showItemInfo(JSONObject itemJson) {
        textBuilder.delete(0, textBuilder.length());
        // The title row has no emptiness check and stays visible; the text ends with a tab.
        textBuilder.append(itemJson.getString("title")).append("\t");
        tvTitle.setText(textBuilder.toString());

        textBuilder.delete(0, textBuilder.length());
        String source = itemJson.getString("source");
        // Each optional row is set to GONE when its value is empty, so the layout closes the gap
        // instead of showing a bare label.
        if (!StringUtils.isEmpty(source)) {
            textBuilder.append("来源：").append(source);
            tvSource.setVisibility(View.VISIBLE);
            tvSource.setText(textBuilder.toString());
        } else {
            tvSource.setVisibility(View.GONE);
        }

        textBuilder.delete(0, textBuilder.length());
        String score = itemJson.getString("score");
        if (!StringUtils.isEmpty(score)) {
            textBuilder.append("评分：").append(score);
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(textBuilder.toString());
        } else {
            tvScore.setVisibility(View.GONE);
        }

        textBuilder.delete(0, textBuilder.length());
        String director = itemJson.getString("director");
        if (!StringUtils.isEmpty(director)) {
            textBuilder.append("导演：").append(director);
            tvDirector.setVisibility(View.VISIBLE);
            tvDirector.setText(textBuilder.toString());
        } else {
            tvDirector.setVisibility(View.GONE);
        }

        textBuilder.delete(0, textBuilder.length());
        String actor = itemJson.getString("actor");
        if (!StringUtils.isEmpty(actor)) {
            textBuilder.append("主演：").append(actor);
            tvActor.setVisibility(View.VISIBLE);
            tvActor.setText(textBuilder.toString());
        } else {
            tvActor.setVisibility(View.GONE);
        }

        textBuilder.delete(0, textBuilder.length());
        String profile = itemJson.getString("profile");
        if (!StringUtils.isEmpty(profile)) {
            // The HTML is parsed and then flattened into the builder, so only its text survives
            // and any styling is dropped.
            textBuilder.append("简介：").append(Html.fromHtml(profile));
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(textBuilder.toString());
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        textBuilder.delete(0, textBuilder.length());
        JSONArray tagsArray = itemJson.getJSONArray("tags");
        // Every tag is followed by a tab, so ["a","b"] becomes the label, then "a\tb\t", with a
        // trailing tab.
        if (tagsArray != null && tagsArray.size() > 0) {
            textBuilder.append("标签：");
            for (int i = 0; i < tagsArray.size(); i++) {
                textBuilder.append(tagsArray.getString(i)).append("\t");
            }
            tvTags.setVisibility(View.VISIBLE);
            tvTags.setText(textBuilder.toString());
        } else {
            tvTags.setVisibility(View.GONE);
        }

        textBuilder.delete(0, textBuilder.length());
        String ymd = itemJson.getString("ymd");
        if (!StringUtils.isEmpty(ymd)) {
            // The raw ymd value is reformatted by DateUtils.getUpdateDate before display.
            textBuilder.append("更新时间：").append(DateUtils.getUpdateDate(ymd));
            tvUpdateDate.setVisibility(View.VISIBLE);
            tvUpdateDate.setText(textBuilder.toString());
        } else {
            tvUpdateDate.setVisibility(View.GONE);
        }

    }

    private void loadPreview(String imgUrl) {
        // The image is cached on disk but not in memory, shows a 10 percent thumbnail first,
        // cross-fades in, is center-cropped into ivPreview, and falls back to the error image if
        // loading fails.
        Glide.with(getActivity())
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .error(R.mipmap.ic_error_img)
                .thumbnail(0.1f)
                .crossFade()
                .centerCrop()
                .into(ivPreview);
    }

    @Override
    public void onSuccess(Object t) {
        // The untyped result is cast to ApiResultBean, so any other type fails here with a
        // ClassCastException.
        showData((ApiResultBean) t);
    }

    @Override
    public void onError(int errcode, String errorMsg) {
        // The same fixed toast is shown whatever errcode and errorMsg say; neither value is used.
        ToastUtils.showShort("网络出现错误或者超时");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, the sitcom cache is reset to position 0 with an empty list.
        CacheRecordUtils.cacheSitCom(0, new JSONArray());
    }
}
