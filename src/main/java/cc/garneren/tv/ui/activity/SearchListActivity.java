/*
 * Runs a keyword search screen: a typed word or a clicked tag starts a search, a waiting panel
 * shows while it runs, and the reply switches to a result grid, an empty panel or a filter panel.
 * Tags are fetched once at creation through an anonymous callback, while search replies come back
 * to the activity itself. Clicking a result opens SearchDetailActivity with the item's type, url,
 * title and source, so that screen fetches the episodes itself. A searching flag allows only one
 * search at a time, and a focus border with scaling marks the selected card.
 */
package cc.garneren.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.mvp.biz.impl.DataListBizImpl;
import cc.garneren.tv.ui.adapter.SearchCardAdapter;
import cc.garneren.tv.ui.adapter.TagButtonAdapter;
import cc.garneren.tv.ui.adapter2.BaseRecyclerAdapter;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.focus.FocusBorder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class SearchListActivity extends FragmentActivity implements ResultCallback<ApiResultBean<JSONArray>> {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_search)
    ImageButton btnSearch;
    @BindView(R.id.tv_favorite)
    TextView tvFavorite;
    @BindView(R.id.recycler_view)
    TvRecyclerView mRecyclerView;

    @BindView(R.id.rl_wait)
    RelativeLayout rlWait;
    @BindView(R.id.rl_res_empty)
    RelativeLayout rlResEmpty;
    @BindView(R.id.rl_filter_view)
    RelativeLayout rlFilterView;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;

    private DataListBizImpl bizImpl;
    private FocusBorder focusBorder;

    private JSONArray resultArray;
    private SearchCardAdapter resultAdapter;
    /**
     * This flag is true from the start of a request until a reply or error arrives. While it is
     * true, search clicks and tag clicks start nothing.
     */
    private boolean searching;

    private JSONArray tagArray;
    private TagButtonAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_search_list);
        ButterKnife.bind(this);
        bizImpl = new DataListBizImpl();
        // Order matters: the focus border is built before the grid's listeners can use it, and
        // tagArray and its adapter must exist before the tag request below, whose reply writes
        // into them.
        setupFocusBorder();
        setupResultList();
        setupTagList();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchword = etSearch.getText().toString();
                // An empty box only shows the hint text as a message and starts no search.
                if (StringUtils.isEmpty(searchword)){
                    ToastUtils.showShort(getString(R.string.txt_search_edittext_hint));
                }else {
                    startSearch(searchword);
                }
            }
        });

        tvFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchListActivity.this, FavoriteSearchActivity.class));
            }
        });
        bizImpl.getSearchTagList(new ResultCallback<ApiResultBean<JSONArray>>() {
            @Override
            public void onSuccess(ApiResultBean<JSONArray> result) {
                showTagList(result);
            }

            // Tag errors are ignored, which leaves the tag row empty.
            @Override
            public void onError(int errcode, String errorMsg) {

            }

            public void showTagList(ApiResultBean<JSONArray> data) {
                // Fills the array in place because tagAdapter holds this same array.
                tagArray.clear();
                tagArray.addAll(data.getData());
                tagAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupTagList() {
        tagArray = new JSONArray();
        tagAdapter = new TagButtonAdapter(this, tagArray);
        rvTag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTag.setAdapter(tagAdapter);

        tagAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tag item's "tag" value is used directly as the search word.
                JSONObject jsonObj = tagArray.getJSONObject(position);
                startSearch(jsonObj.getString("tag"));
            }
        });
    }

    @Override
    public void onSuccess(ApiResultBean<JSONArray> result) {
        showSearchResult(result);
    }

    private void setupResultList() {
        resultArray = new JSONArray();
        resultAdapter = new SearchCardAdapter(this, resultArray);
        mRecyclerView.setAdapter(resultAdapter);
        mRecyclerView.setSpacingWithMargins(30, 10);
        mRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The selected card is drawn 10% larger on both axes, with square corners.
                applyFocusScale(itemView, 1.1f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                JSONObject jsonObject = resultArray.getJSONObject(position);
                Intent intent = new Intent(SearchListActivity.this, SearchDetailActivity.class);
                // No "data" extra is passed, so SearchDetailActivity takes its fetch path, using
                // "type" and "pageurl"; "pageurl" comes from the item's "url" key.
                intent.putExtra("type", jsonObject.getString("type"));
                intent.putExtra("pageurl", jsonObject.getString("url"));
                intent.putExtra("title", jsonObject.getString("title"));
                intent.putExtra("source", jsonObject.getString("source"));
                startActivity(intent);
            }
        });

        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The border shows only while the grid holds focus.
                focusBorder.setVisible(hasFocus);
            }
        });
    }

    private void startSearch(String searchword) {
        if (!searching){
            // Before the request, the results, empty and filter panels are hidden and the waiting
            // panel is shown. The flag is set before the call so that a second click cannot start
            // another search.
            mRecyclerView.setVisibility(View.GONE);
            rlResEmpty.setVisibility(View.GONE);
            rlWait.setVisibility(View.VISIBLE);
            rlFilterView.setVisibility(View.GONE);
            searching = true;
            bizImpl.getSearchList(this, searchword);
        }
    }

    /**
     * Results are cleared first in every case. A null or empty reply shows the empty panel.
     * Otherwise the first item decides the layout: if it has a "filter" key, the filter panel
     * shows and the grid stays empty. For example, a reply of three items whose first has no
     * "filter" key fills the grid with three cards.
     */
    public void showSearchResult(ApiResultBean<JSONArray> data) {
        searching = false;
        resultArray.clear();
        if (data.getData() == null || data.getData().size() == 0){
            mRecyclerView.setVisibility(View.GONE);
            rlResEmpty.setVisibility(View.VISIBLE);
            rlWait.setVisibility(View.GONE);
            rlFilterView.setVisibility(View.GONE);
        }else if(data.getData().getJSONObject(0).containsKey("filter")){
            mRecyclerView.setVisibility(View.GONE);
            rlResEmpty.setVisibility(View.GONE);
            rlWait.setVisibility(View.GONE);
            rlFilterView.setVisibility(View.VISIBLE);
        }else {
            mRecyclerView.setVisibility(View.VISIBLE);
            rlResEmpty.setVisibility(View.GONE);
            rlWait.setVisibility(View.GONE);
            rlFilterView.setVisibility(View.GONE);

            resultArray.addAll(data.getData());
        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int errcode, String errorMsg) {
        // Resets the flag so that searching works again. The filter panel is not touched here, so
        // it stays hidden as startSearch left it.
        searching = false;
        mRecyclerView.setVisibility(View.GONE);
        rlResEmpty.setVisibility(View.VISIBLE);
        rlWait.setVisibility(View.GONE);
    }

    private void setupFocusBorder(){
        // The border is 2dp wide with a 5dp shadow, both in dip, with colors taken from resources.
        focusBorder = new FocusBorder.FocusBorderBuilder()
                .asColor()
                .borderColor(getResources().getColor(R.color.item_border_color))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                .shadowColor(getResources().getColor(R.color.green_bright))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5f)
                .build(this);
    }

    private void applyFocusScale(View focusedView, float scale, float roundRadius) {
        // The null check covers a selection arriving before focusBorder exists, though onCreate
        // builds the border first.
        if (null != focusBorder) {
            focusBorder.onFocus(focusedView, FocusBorder.FocusScale.create(scale, scale, roundRadius));
        }
    }
}
