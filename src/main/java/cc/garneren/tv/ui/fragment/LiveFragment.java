/*
 * Shows a paged list of live entries in a TvRecyclerView and opens a matching screen when one is
 * clicked. After initData injects homePresenter, refresh requests page one through
 * loadLiveListAll. The presenter answers through showHomeData, which fills the shared dataList
 * behind the adapters and works out hasMore. When focus comes near the end of the list,
 * onItemSelected asks loadLiveList for the next pageIndex. A click routes by the entry's isSource
 * key to BrowserActivity, PlayerActivity or DetailActivity.
 */
package cc.garneren.tv.ui.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.presenter.HomePresenter;
import cc.garneren.tv.mvp.view.HomeView;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.DetailActivity;
import cc.garneren.tv.ui.activity.PlayerActivity;
import cc.garneren.tv.ui.adapter.SourceCardAdapter;
import cc.garneren.tv.ui.adapter2.FooterWrapperAdapter;
import cc.garneren.tv.utils.CacheRecordUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * 直播列表界面
 */
public class LiveFragment extends BaseFragment implements HomeView {
    public static final String TAG = LiveFragment.class.getSimpleName();
    /**
     * Backing list shared with liveAdapter; on the first page it holds banner entries followed by
     * live entries, and later pages are appended to it.
     */
    private JSONArray dataList;
    private SourceCardAdapter liveAdapter;
    private FooterWrapperAdapter footerAdapter;
    private int pageIndex = 1;
    private  boolean hasMore;
    HomePresenter homePresenter;
    @BindView(R.id.recycler_view)
     TvRecyclerView recyclerView;

    @Override
    public String getFragmentName() {
        return "live";
    }

    @Override
    protected void initView(View view) {
        initRecyclerView();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initRecyclerView() {
        dataList=new JSONArray();
        liveAdapter=new SourceCardAdapter(getActivity(),dataList,"live");
        // Wraps the card adapter so a loading footer can be shown below the items; the recycler
        // view is given the wrapper, not liveAdapter.
        footerAdapter=new FooterWrapperAdapter(liveAdapter,getActivity());
        footerAdapter.setFooterLayout(R.layout.view_foot_loading);
        recyclerView.setAdapter(footerAdapter);
        recyclerView.setSpacingWithMargins(25,25);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                applyFocusScale(itemView, 1.1f,0);
                // 接近列表末尾时加载下一页
                if ((position+4>=dataList.size())&& hasMore){
                    // For example, with 20 entries, focusing position 16 or later loads the next
                    // page; hasMore is cleared first so further focus moves do not request it
                    // again before showHomeData recomputes it.
                    hasMore = false;
                    pageIndex++;
                    homePresenter.loadLiveList("live",pageIndex);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                JSONObject jsonObject=dataList.getJSONObject(position);
                // Entries with an isSource key are opened directly: false opens the url in
                // BrowserActivity, true plays it in PlayerActivity; entries without the key open
                // DetailActivity by their liveid.
                if (jsonObject.containsKey("isSource")){
                    boolean isSource=jsonObject.getBoolean("isSource");
                    if (!isSource){
                        //新增播放记录
                        CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE,jsonObject);
                        AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(),8,jsonObject.getString("title"),jsonObject.getString("url"));

                        Intent intent =new Intent(getActivity(),BrowserActivity.class);
                        intent.putExtra("src_url",jsonObject.getString("url"));
                        startActivity(intent);
                    }else {
                        JSONObject requestJSON=new JSONObject();
                        //新增播放记录
                        CacheRecordUtils.cacheRecord(CacheRecordUtils.IJKPLAYER_TPYE,jsonObject);
                        AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(),8,jsonObject.getString("title"),jsonObject.getString("url"));

                        // PlayerActivity receives the stream url wrapped in a JSON object under
                        // the Video-Url key, passed as a string.
                        requestJSON.put("Video-Url",jsonObject.getString("url"));

                        Intent intent =new Intent(getActivity(),PlayerActivity.class);
                        intent.putExtra("video_title",jsonObject.getString("title"));
                        intent.putExtra("video_data",requestJSON.toJSONString());
                        startActivity(intent);
                    }
                }else {
                    Intent intent=new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("item_type","live");
                    intent.putExtra("ITEM_ID",jsonObject.getString("liveid"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    protected void initData() {
        // Injection must run first because homePresenter is only set by it.
        component.injectLiveFragment(this);
        // Points the BaseFragment presenter field at the injected instance before this fragment is
        // attached as its view.
        presenter = homePresenter;
        presenter.attachView(this);
    }

    @Override
    public void refresh() {
        // refresh is skipped until injection has set homePresenter.
        if (homePresenter!=null){
            showLoading();
            // Resetting to 1 makes showHomeData take its first-page branch, which clears the list
            // and reads the banners.
            pageIndex = 1;
            homePresenter.loadLiveListAll("live",pageIndex);
        }
    }

    /**
     * show 时刷新
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // footerAdapter stays null until initRecyclerView has run, so a visibility change before
        // the view is built does not refresh.
        if (!hidden&&footerAdapter!=null){
            //刷新
            refresh();
        }
    }

    @Override
    public void showHomeData(ApiResultBean<JSONObject> dataJSON) {
        showContent();
        JSONObject tempInfo=dataJSON.getData();
        /**
         * 第一次加载时添加banner信息
         */
        footerAdapter.removeFooter();
        int pagesize=0;
        int pagetotal=0;
        // The first-page reply nests the list and paging fields under a data object and carries
        // banners in data2; later pages hold those fields at the top level.
        if (pageIndex==1){
            dataList.clear();
            JSONObject data=tempInfo.getJSONObject("data");
            pagesize=data.getIntValue("pagesize");
            pagetotal=data.getIntValue("total");
            //添加 banner list
            JSONArray bannerList=tempInfo.getJSONArray("data2");
            dataList.addAll(bannerList);
            //添加 live list
            JSONArray jsonArray=data.getJSONArray("data");
            dataList.addAll(jsonArray);
            // The footer is removed on every reply and added back only here, for the first page.
            footerAdapter.addFooter();
        }else {
            JSONArray jsonArray=tempInfo.getJSONArray("data");
            pagesize=tempInfo.getIntValue("pagesize");
            pagetotal=tempInfo.getIntValue("total");
            if (jsonArray!=null){
                dataList.addAll(jsonArray);
            }
        }
        // Example: page 2 with pagesize 20 and total 50 gives 40 < 50, so more pages remain; page
        // 3 gives 60, which ends paging.
        hasMore = pageIndex * pagesize < pagetotal;
        // Passes start (pageIndex-1)*pagesize and the current list size; on page 2 with pagesize
        // 20 the start is 20.
        footerAdapter.notifyRangeUpdated((pageIndex-1)*pagesize,dataList.size());
    }

    @Override
    public void showError(String msg) {
        showError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
