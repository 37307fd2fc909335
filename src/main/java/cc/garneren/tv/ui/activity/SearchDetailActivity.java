/*
 * Shows the episode links of one search result in a row, opens a clicked episode in
 * BrowserActivity, and saves or removes the result in a cached favorites list. Episodes arrive in
 * one of two ways: as a JSON string in the "data" extra, parsed at once, or fetched with the
 * "type" and "pageurl" extras, with this activity as the callback. The adapter, the favorite entry
 * and the click handlers all share resultArray, so it is filled in place and never replaced. The
 * favorite entry pairs the title with that array and is matched against the cached list by
 * content.
 */
package cc.garneren.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.biz.impl.DataListBizImpl;
import cc.garneren.tv.ui.adapter.SeriesButtonAdapter;
import cc.garneren.tv.ui.adapter2.BaseRecyclerAdapter;
import cc.garneren.tv.utils.CacheRecordUtils;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SearchDetailActivity extends FragmentActivity implements ResultCallback<ApiResultBean<JSONArray>> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_favorites)
    TextView tvFavorite;

    private DataListBizImpl dataBiz;

    private String title;
    private String source;
    private String type;
    private String pageUrl;
    private String data;

    private JSONArray resultArray;
    private SeriesButtonAdapter adapter;
    private JSONArray favoriteArray;
    /**
     * This is the entry added to or removed from favoriteArray. It holds resultArray itself under
     * "data", so it tracks the episodes on screen. On the fetch path it stays null until
     * onSuccess.
     */
    private JSONObject currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        ButterKnife.bind(this);
        // setupRecyclerView must run before loadIntentData, because loadIntentData writes into
        // resultArray and notifies the adapter, and both are created there.
        setupRecyclerView();
        loadIntentData();
        setupFavoriteButton();
    }

    private void loadIntentData() {
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);

        source = getIntent().getStringExtra("source");

        // When the cache is absent, an empty array is used, so the contains and add calls below
        // need no null check.
        favoriteArray = CacheManage.getArray("key_search_details_result_list");
        if (favoriteArray == null) {
            favoriteArray = new JSONArray();
        }

        data = getIntent().getStringExtra("data");
        if (StringUtils.isEmpty(data)){
            type = getIntent().getStringExtra("type");
            pageUrl = getIntent().getStringExtra("pageurl");
            // With no data and without both fetch parameters there is nothing to show, so the
            // screen closes at once.
            if (StringUtils.isEmpty(type) || StringUtils.isEmpty(pageUrl)) {
                ToastUtils.showShort("搜索结果为空！");
                finish();
                return;
            }
            dataBiz = new DataListBizImpl();
            dataBiz.getSearchInfo(this, type, pageUrl);
        }else {
            // Adds to the existing array instead of assigning a new one, because the adapter keeps
            // its reference to it.
            resultArray.addAll(JSONArray.parseArray(data));
            adapter.notifyDataSetChanged();
            currentItem = new JSONObject();
            currentItem.put("title", title);
            currentItem.put("data", resultArray);
            // fastjson JSONObject equality compares the underlying maps, so an entry saved earlier
            // with the same title and episode list counts as a match.
            if (favoriteArray.size() > 0 && favoriteArray.contains(currentItem)){
                tvFavorite.setText(getString(R.string.txt_btn_has_favorite));
            }
        }
    }

    private void setupFavoriteButton() {
        tvFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label holds the state: the favorite label means not yet saved, and
                // any other label means saved.
                if (tvFavorite.getText().toString().equals(getString(R.string.txt_btn_favorite))){
                    if (!resultArray.isEmpty()){
                        favoriteArray.add(currentItem);
                        CacheManage.cacheList("key_search_details_result_list", favoriteArray);
                        tvFavorite.setText(getString(R.string.txt_btn_has_favorite));
                        ToastUtils.showShort("收藏成功");
                    }else {
                        ToastUtils.showShort("不能收藏空的结果");
                    }
                }else {
                    // In the saved state with no episodes, the click does nothing and shows no
                    // message.
                    if (!resultArray.isEmpty()){
                        if (favoriteArray.contains(currentItem)){
                            favoriteArray.remove(currentItem);
                            CacheManage.cacheList("key_search_details_result_list", favoriteArray);
                            tvFavorite.setText(getString(R.string.txt_btn_favorite));
                            ToastUtils.showShort("取消收藏成功");
                        }else {
                            ToastUtils.showShort("取消收藏失败");
                        }
                    }
                }
            }
        });
    }

    private void setupRecyclerView() {
        resultArray = new JSONArray();
        adapter = new SeriesButtonAdapter(this, resultArray);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The episode selection is cached, with the clicked index, only when there is more
                // than one episode. For example, clicking the third of five episodes caches
                // position 2.
                if (resultArray!=null && resultArray.size() > 1) {
                    LogUtils.i("cacheSitCom", resultArray.toJSONString());
                    /* 缓存选集 */
                    CacheRecordUtils.cacheSitCom(position, resultArray);
                }
                // 观看地址跳转播放浏览器
                JSONObject jsonObject = resultArray.getJSONObject(position);
                // 缓存观看记录（存副本：该集与已保存的搜索结果共用）
                CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, (JSONObject) jsonObject.clone());
                // 发送观看统计
                AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(), 4, title, jsonObject.getString("source"));

                // The episode's own "source" value is passed as "src_url", while "source" carries
                // this screen's own "source" extra.
                Intent intent = new Intent(SearchDetailActivity.this, BrowserActivity.class);
                intent.putExtra("src_url", jsonObject.getString("source"));
                intent.putExtra("source", source);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(ApiResultBean<JSONArray> result) {
        showResult(result);
    }

    /**
     * Replaces the list contents with the reply, refreshes the list and rebuilds currentItem. The
     * saved label is set if the cached favorites already hold the same title and episodes; this
     * method only ever sets the label to saved.
     */
    public void showResult(ApiResultBean<JSONArray> data) {
        resultArray.clear();
        resultArray.addAll(data.getData());
        adapter.notifyDataSetChanged();

        /* 显示收藏按钮状态 */
        currentItem = new JSONObject();
        currentItem.put("title", title);
        currentItem.put("data", resultArray);
        if (favoriteArray.size() > 0 && favoriteArray.contains(currentItem)){
            tvFavorite.setText(getString(R.string.txt_btn_has_favorite));
        }
    }

    @Override
    public void onError(int errcode, String errorMsg) {
        // Any request failure shows a short message and closes the screen.
        ToastUtils.showShort("网络出现错误或者超时");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the screen is destroyed, the cached episode selection is overwritten with position
        // 0 and an empty list.
        CacheRecordUtils.cacheSitCom(0, new JSONArray());
    }
}
