/*
 * Shows a four-column grid of documentary items loaded page by page through an injected
 * MovieListPresenter. A LoadMoreAdapter wraps the item adapter to add a loading footer. onResume
 * and reload both reset to page one and request the list, and onDataLoaded then clears or extends
 * dataArray. Clicking an item opens DetailActivity with the item_type and ITEM_ID extras that
 * DetailFragment reads.
 */
package cc.garneren.tv.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cc.garneren.tv.R;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.PageList;
import cc.garneren.tv.mvp.presenter.movie.MovieListPresenter;
import cc.garneren.tv.mvp.view.MovieListView;
import cc.garneren.tv.ui.activity.DetailActivity;
import cc.garneren.tv.ui.adapter.MovieAdapter;
import cc.garneren.tv.ui.adapter.base.BaseRecyclerAdapter;
import cc.garneren.tv.ui.adapter.base.LoadMoreAdapter;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.widget.WrapContentGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

public class DocumentaryFragment extends BaseListFragment implements MovieListView {

    public static final String TAG = DocumentaryFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Set by injection in bindPresenter, and list loads are skipped while it is null.
     */
    MovieListPresenter presenter;

    private MovieAdapter movieAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Passed to movieAdapter and read by position in the click listener; it is cleared and
     * appended to in place, never reassigned.
     */
    private JSONArray dataArray;

    private boolean hasMore;
    /**
     * Pages start at 1, and onDataLoaded uses this value for hasMore and for the start of the
     * notified range.
     */
    private int currentPage = 1;

    @Override
    protected void initViews(View view) {
        setupAdapters();
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while visible and after injection, and each resume restarts from the first
        // page.
        if (!isHidden() && presenter != null) {
            showLoading();
            currentPage = 1;
            presenter.loadList("documentary", currentPage);
        }
    }

    private void setupAdapters() {
        dataArray = new JSONArray();
        movieAdapter = new MovieAdapter(getActivity(), dataArray, "dramas");
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        loadMoreAdapter = new LoadMoreAdapter(movieAdapter, getActivity());
        loadMoreAdapter.setFooterLayout(R.layout.view_foot_loading);
        recyclerView.setAdapter(loadMoreAdapter);

        movieAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes dataArray directly, so it must match the adapter's
                // item order.
                JSONObject jsonObject = dataArray.getJSONObject(position);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("item_type", "documentary");
                intent.putExtra("ITEM_ID", jsonObject.getString("documentaryid"));
                startActivity(intent);
            }
        });

        movieAdapter.setAdapterCallback(new MovieAdapter.AdapterCallback() {

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_documentary_list;
    }

    @Override
    protected void bindPresenter() {
        // Injection must come first, because basePresenter is taken from the injected field and
        // then given this view.
        fragmentComponent.inject(this);
        basePresenter = presenter;
        basePresenter.attachView(this);
    }

    @Override
    public void reload() {
        if (!isHidden() && presenter != null) {
            showLoading();
            currentPage = 1;
            presenter.loadList("documentary", currentPage);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again refreshes the load-more adapter without making a new
            // request.
            loadMoreAdapter.refresh();
        }
    }

    @Override
    public void onDataLoaded(ApiResultBean<PageList> result) {
        LogUtils.i(String.valueOf(result.getData().getData()));
        showContent();
        PageList pageList = result.getData();
        // More pages exist while the loaded count is under the total: page 1 with pagesize 20 and
        // total 45 gives 20 < 45, so true; page 3 gives 60, so false.
        hasMore = currentPage * pageList.getPagesize() < pageList.getTotal();
        loadMoreAdapter.finishLoading();
        // The first page replaces old content, so earlier results are cleared before appending.
        if (currentPage == 1) {
            dataArray.clear();
            loadMoreAdapter.refresh();
        }
        JSONArray jsonArray = pageList.getData();
        if (jsonArray != null) {
            dataArray.addAll(jsonArray);
        }
        // Notifies from the page's first index up to the array size; page 2 with pagesize 20
        // starts at 20.
        loadMoreAdapter.notifyRangeLoaded((currentPage - 1) * pageList.getPagesize(), dataArray.size());
    }

    @Override
    public void onLoadError(String errorMsg) {
        showError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear the private child fragment manager via reflection
        try {
            // Clears Fragment's private mChildFragmentManager by reflection after the normal
            // destroy; if the field is absent or inaccessible, the stack trace is printed and
            // nothing else happens.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
