/*
 * Shows a ranking list in a TV recycler view. onCreate inflates the layout, binds the view field,
 * builds the list and adapter, and only then requests the ranking data for the current app id. The
 * success callback appends the returned JSON entries to the same array the adapter reads and
 * refreshes it, while a failure is only logged.
 */
package cc.garneren.tv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.mvp.biz.impl.DataListBizImpl;
import cc.garneren.tv.ui.adapter.NeighborRankAdapter;
import cc.garneren.tv.utils.LogUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class NeighborRankActivity extends FragmentActivity {
    @BindView(R.id.rlv_rank)
    TvRecyclerView mRecyclerView;

    /**
     * Shared backing list: the adapter holds this array, so results are appended here rather than
     * replacing it.
     */
    private JSONArray rankList;
    private NeighborRankAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbor_rank);
        ButterKnife.bind(this);
        initRecyclerView();
        // Must follow initRecyclerView, since the callback writes into rankList and rankAdapter.
        loadRankList();
    }

    private void loadRankList(){
        DataListBizImpl dataListBiz = new DataListBizImpl();
        dataListBiz.getRankList(App.getAppInfo().getAppid(), new ResultCallback<ApiResultBean<JSONArray>>() {
            @Override
            public void onSuccess(ApiResultBean<JSONArray> data) {
                handleRankResult(data);
            }

            public void handleRankResult(ApiResultBean<JSONArray> data){
                // Entries land after the placeholder object added in initRecyclerView, so with
                // three results the adapter sees four items.
                rankList.addAll(data.getData());
                rankAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errcode, String errorMsg) {
                LogUtils.i(errorMsg);
            }
        });
    }

    private void initRecyclerView() {
        rankList = new JSONArray();
        // Starts with one empty object, so the adapter has one item before any data arrives and
        // keeps only that item if the request fails.
        rankList.add(new JSONObject());

        rankAdapter = new NeighborRankAdapter(this, rankList);
        mRecyclerView.setSpacingWithMargins(30, 0);
        mRecyclerView.setAdapter(rankAdapter);
    }
}
