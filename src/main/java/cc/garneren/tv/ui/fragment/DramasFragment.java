/*
 * Shows a four-column, paged grid of "dramas" entries and opens DetailActivity for the one
 * clicked. The injected DataPagePresenter fetches pages, and showPageData takes each page, works
 * out hasMore and appends the entries to dataList. That array is given to the adapter, which sits
 * inside a footer adapter that shows a loading row. Selecting a cell near the end requests the
 * next page once. refresh starts again from page 1.
 */
package cc.garneren.tv.ui.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import cc.garneren.tv.R;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.PageList;
import cc.garneren.tv.mvp.presenter.DataPagePresenter;
import cc.garneren.tv.mvp.view.DataPageView;
import cc.garneren.tv.ui.activity.DetailActivity;
import cc.garneren.tv.ui.adapter.VideoCardAdapter;
import cc.garneren.tv.ui.adapter2.FooterWrapperAdapter;
import cc.garneren.tv.utils.CacheRecordUtils;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.widget.WrapContentGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;

public class DramasFragment extends BaseFragment implements DataPageView {
    public static final String TAG = DramasFragment.class.getSimpleName();

    DataPagePresenter dataPagePresenter;

    @BindView(R.id.recycler_view)
    TvRecyclerView recyclerView;
    private VideoCardAdapter adapter;
    /**
     * Created once in initRecyclerView and passed to the adapter; later code clears and appends to
     * this same instance rather than assigning a new one.
     */
    private JSONArray dataList;
    private FooterWrapperAdapter loadMoreAdapter;

    private int page = 1;
    /**
     * Set by showPageData and cleared before each next-page request, so it also blocks a second
     * request while one is pending.
     */
    private boolean hasMore;

    @Override
    protected void initView(View view) {
        initRecyclerView();
        refresh();
    }

    @Override
    public String getFragmentName() {
        return "dramas";
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initRecyclerView() {
        dataList = new JSONArray();
        adapter = new VideoCardAdapter(getActivity(), dataList, "dramas");
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        loadMoreAdapter = new FooterWrapperAdapter(adapter, getActivity());
        loadMoreAdapter.setFooterLayout(R.layout.view_foot_loading);
        recyclerView.setAdapter(loadMoreAdapter);

        recyclerView.setSpacingWithMargins(35, 35);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                LogUtils.i("onItemSelected", "dramas");
                applyFocusScale(itemView, 1.1f, 0);
                // With 40 entries loaded, selecting position 32 or later loads the next page if
                // hasMore is true. hasMore is cleared first, so further selections do not ask for
                // the same page again.
                if (position + 8 >= dataList.size() && hasMore) {
                    LogUtils.i("onLoad", position + "," + dataList.size());
                    hasMore = false;
                    page++;
                    dataPagePresenter.loadDataPage("dramas",page);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                JSONObject jsonObject = dataList.getJSONObject(position);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("item_type", "dramas");
                intent.putExtra("ITEM_ID", jsonObject.getString("dramasid"));
                startActivity(intent);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_documentary_list;
    }

    @Override
    protected void initData() {
        // dataPagePresenter is set only by this injection. It is copied into presenter before the view
        // is attached.
        component.injectDramasFragment(this);
        presenter = dataPagePresenter;
        presenter.attachView(this);     /* 将 Presenter 关联到 View 层 */
    }

    @Override
    public void refresh() {
        // Does nothing until dataPagePresenter has been injected.
        if (dataPagePresenter != null) {
            showLoading();

            // Resetting page to 1 makes showPageData clear the old entries instead of appending to
            // them.
            page = 1;
            dataPagePresenter.loadDataPage("dramas",page);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            // Whenever this fragment is hidden, it passes position 0 and an empty array to
            // cacheSitCom.
            CacheRecordUtils.cacheSitCom(0, new JSONArray());
        }
    }

    @Override
    public void showPageData(ApiResultBean<PageList> resultBean) {
        showContent();
        PageList pageList = resultBean.getData();
        // Worked from the page just received: page 2, page size 20 and total 45 give 40 < 45, so
        // more follow. Page 3 gives 60 < 45, which is false.
        hasMore = page * pageList.getPagesize() < pageList.getTotal();
        // The footer is removed on every page and added back only when page 1 resets the list.
        loadMoreAdapter.removeFooter();

        if (page == 1) {  //重置方法
            dataList.clear();
            loadMoreAdapter.addFooter();
        }
        JSONArray jsonArray = pageList.getData();
        if (jsonArray != null ) {
            dataList.addAll(jsonArray);
        }
        // The range starts at this page's first index, (2 - 1) × 20 = 20 for page 2, with the
        // list's new size as the second argument.
        loadMoreAdapter.notifyRangeUpdated((page - 1) * pageList.getPagesize(), dataList.size());
    }

    @Override
    public void showError(String errorMsg) {
        // The message is dropped; the no-argument showError decides what is shown.
        showError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
