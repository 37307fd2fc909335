/*
 * Shows movies in a four-column TvRecyclerView grid, loaded page by page through
 * DataPagePresenter.loadDataPage. refresh asks for page one, and onItemSelected asks for the next
 * pageIndex when focus nears the end. showPageData appends each reply to the shared dataList and
 * notifies the footer wrapper. A click opens DetailActivity with the entry's movieid.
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
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.widget.WrapContentGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * 电影列表界面
 */
public class MovieFragment extends BaseFragment implements DataPageView {
    public static final String TAG = MovieFragment.class.getSimpleName();
    private JSONArray dataList;
    private VideoCardAdapter adapter;
    private FooterWrapperAdapter footerAdapter;
    private int pageIndex = 1;
    private  boolean hasMore;

    DataPagePresenter dataPagePresenter;

    @BindView(R.id.recycler_view)
    TvRecyclerView recyclerView;

    @Override
    public String getFragmentName() {
        return "movie";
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
        adapter=new VideoCardAdapter(getActivity(),dataList,"movie");

        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(),4));
        footerAdapter=new FooterWrapperAdapter(adapter,getActivity());
        footerAdapter.setFooterLayout(R.layout.view_foot_loading);

        recyclerView.setAdapter(footerAdapter);
        recyclerView.setSpacingWithMargins(35,35);

        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                LogUtils.i("onItemSelected","dramas");
                applyFocusScale(itemView, 1.1f,0);
                // 接近列表末尾时加载下一页
                if ((position+8>=dataList.size())&& hasMore){
                    LogUtils.i("onLoad",position+","+dataList.size());
                    // With four columns the threshold of 8 is two rows: with 40 entries, focusing
                    // position 32 or later loads; hasMore is cleared first so the request is not
                    // repeated before showPageData recomputes it.
                    hasMore = false;
                    pageIndex++;
                    dataPagePresenter.loadDataPage("movie",pageIndex);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                JSONObject jsonObject=dataList.getJSONObject(position);
                Intent intent=new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("item_type","movie");
                intent.putExtra("ITEM_ID",jsonObject.getString("movieid"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_list;
    }

    @Override
    protected void initData() {
        // Injection must come first because it is what sets dataPagePresenter, which the next line
        // reads.
        component.injectMovieFragment(this);
        presenter = dataPagePresenter;
        presenter.attachView(this);
    }

    @Override
    public void refresh() {
        // The loading view is shown even when dataPagePresenter is not yet injected.
        showLoading();
        pageIndex = 1;
        if (dataPagePresenter!=null){
            dataPagePresenter.loadDataPage("movie",pageIndex);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden&&footerAdapter!=null){
        }
    }

    @Override
    public void showPageData(ApiResultBean<PageList> movieList) {
        showContent();
        PageList pageList=movieList.getData();
        // Computed from the reply before the items are added: page 1 with pagesize 20 and total 45
        // gives 20 < 45, so more pages remain; page 3 gives 60, which stops paging.
        hasMore = pageIndex * pageList.getPagesize() < pageList.getTotal();
        footerAdapter.removeFooter();
        // Page one replaces the list: it clears dataList, puts the footer back and redraws
        // everything; on later pages the footer removed above is not added back.
        if (pageIndex==1){
            dataList.clear();
            //添加 footer
            footerAdapter.addFooter();
            footerAdapter.notifyDataSetChanged();
        }
        // Taken after any clear, so it is 0 on page one and the old item count on later pages,
        // which is the index where new items start.
        int startSize=dataList.size();
        JSONArray jsonArray=pageList.getData();
        if (jsonArray!=null){
            dataList.addAll(jsonArray);
        }
        // For example, 20 existing items and a reply of 20 notify an insert of 20 items at
        // positions 20 to 39; a null data array notifies zero items.
        footerAdapter.notifyItemRangeInserted(startSize,jsonArray!=null?jsonArray.size():0);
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
