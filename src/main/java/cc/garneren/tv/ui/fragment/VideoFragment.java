/*
 * Paged grid of video cards from DataPagePresenter. initData injects the presenter and attaches
 * this fragment as its view, initView builds the adapter and calls refresh to load page 1, and the
 * presenter answers through showPageData or showError. Selecting an item near the end asks for the
 * next page. Clicking one records it, reports a watch and opens BrowserActivity with its srcurl.
 */
package cc.garneren.tv.ui.fragment;

import android.content.Intent;
import android.view.View;

import javax.inject.Inject;

import butterknife.BindView;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.PageList;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.presenter.DataPagePresenter;
import cc.garneren.tv.mvp.view.DataPageView;
import cc.garneren.tv.ui.adapter.SourceCardAdapter;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.utils.CacheRecordUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class VideoFragment extends BaseFragment implements DataPageView {

    public static final String TAG = VideoFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    TvRecyclerView recyclerView;

    @Inject
    DataPagePresenter dataPagePresenter;

    private SourceCardAdapter adapter;
    /**
     * The adapter is given this same array, so each change here followed by a notify call updates
     * the grid; the array is never replaced.
     */
    private JSONArray dataList;
    // 当前页码
    private int page = 1;
    // 是否有更多页
    private boolean hasMore;

    @Override
    public String getFragmentName() {
        // The same key is passed to the adapter and to every loadDataPage call.
        return "video";
    }

    @Override
    protected void initView(View view) {
        initRecyclerView();
        // initView runs after initData from onCreate, so dataPagePresenter has already been
        // injected when this first load starts.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initRecyclerView() {
        dataList = new JSONArray();
        adapter = new SourceCardAdapter(getActivity(), dataList, "video");
        recyclerView.setAdapter(adapter);
        recyclerView.setSpacingWithMargins(25, 25);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                applyFocusScale(itemView, 1.1f, 0.0f);
                // Requests the next page once the position is within 4 of the end. For example,
                // with 20 items, position 16 triggers it. page goes up before any response
                // arrives, and hasMore stays false until showPageData, so one page is asked at a
                // time.
                if ((position + 4) >= dataList.size() && hasMore) {
                    hasMore = false;
                    page += 1;
                    // 分页预加载
                    dataPagePresenter.loadDataPage("video", page);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes dataList directly because the adapter shows the same array.
                JSONObject videoObj = dataList.getJSONObject(position);
                CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, videoObj);
                AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(), 5,
                        videoObj.getString("title"), (videoObj.getString("srcurl")));
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("src_url", videoObj.getString("srcurl"));
                intent.putExtra("play_type", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void initData() {
        // Injection must come before the presenter is read; the assignment also stores it in
        // BaseFragment's presenter field.
        component.injectVideoFragment(this);
        presenter = dataPagePresenter;
        presenter.attachView(this);
    }

    @Override
    public void refresh() {
        // page goes back to 1 so the next showPageData clears the list before adding results; the
        // loading panel stays until the presenter answers.
        showLoading();
        page = 1;
        // Null only if initData has not injected the presenter.
        if (dataPagePresenter != null)
            dataPagePresenter.loadDataPage("video", page);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void showPageData(ApiResultBean<PageList> resultBean) {
        showContent();
        PageList pageList = resultBean.getData();
        // For example, page 2 with pagesize 20 and total 45 gives 40 < 45, so hasMore is true;
        // page 3 gives 60 < 45, which is false.
        hasMore = page * pageList.getPagesize() < pageList.getTotal();
        // Page 1 empties the list and redraws it before inserting, so a refresh replaces the
        // content instead of appending to it.
        if (page == 1) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        int startSize = dataList.size();
        JSONArray tempList = pageList.getData();
        if (tempList != null) {
            dataList.addAll(tempList);
        }
        // Insertion starts at the old size; a null page adds nothing and notifies an empty range.
        adapter.notifyItemRangeInserted(startSize, tempList == null ? 0 : tempList.size());
    }

    @Override
    public void showError(String errorMsg) {
        showError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
