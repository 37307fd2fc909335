/*
 * Shows the device's favorites: its id and password from the app info, a QR code built from that
 * id, and a paged grid of saved items. Loading goes through the injected presenter, which calls
 * back showPageData or showError. Page 1 is requested on each resume and refresh, and later pages
 * are requested when focus nears the end of the list. The adapter and the load-more wrapper share
 * favoriteList, which is changed in place and then reported to the wrapper. Injection in initData
 * must run before any load.
 */
package cc.garneren.tv.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.PageList;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.presenter.DataPagePresenter;
import cc.garneren.tv.mvp.view.DataPageView;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.adapter.FavoriteViewAdapter;
import cc.garneren.tv.ui.adapter2.FooterWrapperAdapter;
import cc.garneren.tv.utils.CacheRecordUtils;
import cc.garneren.tv.utils.ZXingUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;

/**
 * 收藏列表展示页面
 */
public class FavoriteFragment extends BaseFragment implements DataPageView {
    public static final String TAG = FavoriteFragment.class.getSimpleName();

    @Override
    public String getFragmentName() {
        return TAG;
    }

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @BindView(R.id.tv_favorite_id)
    TextView tvFavoriteid;
    @BindView(R.id.tv_favorite_password)
    TextView tvFavoritepassword;
    @BindView(R.id.qr_code)
    ImageView ivQrcode;
    @BindView(R.id.recycler_view)
    TvRecyclerView recyclerView;
    @Inject
    DataPagePresenter dataPagePresenter;
    private FavoriteViewAdapter favoriteAdapter;
    private FooterWrapperAdapter loadMoreAdapter;
    /**
     * Backing list held by favoriteAdapter; it starts with one placeholder entry, which the first
     * page-1 result clears.
     */
    private JSONArray favoriteList;
    private Bitmap qrBitmap;
    private String appId;
    private String password;
    /**
     * 1-based number of the latest requested page; showPageData reads it to choose between
     * replacing the list and appending to it.
     */
    private int page = 1;


    /**
     * True when the last result shows that more items remain. It is cleared before the next page
     * is requested, so further focus events cannot request the same page again.
     */
    private boolean hasMore;

    @Override
    protected void initView(View view) {
        appId = App.getAppInfo().getAppid();
        password = App.getAppInfo().getPassword();
        tvFavoriteid.setText(getString(R.string.txt_favorite_id_tips) + appId);
        tvFavoritepassword.setText(getString(R.string.txt_favorite_password_tips) + password);
        initRecyclerView();
        setupQrCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 on every resume reloads the whole list after returning from another
        // screen.
        page = 1;
        dataPagePresenter.loadFavoriteList(page);
    }

    private void initRecyclerView() {
        favoriteList = new JSONArray();
        JSONObject tempInfo = new JSONObject();
        tempInfo.put("title", "默认");
        tempInfo.put("srcurl", "");
        favoriteList.add(tempInfo);
        favoriteAdapter = new FavoriteViewAdapter(getActivity(), favoriteList);
        loadMoreAdapter = new FooterWrapperAdapter(favoriteAdapter, getActivity());
        // The loading footer stays visible until showPageData removes it when a result arrives.
        loadMoreAdapter.setFooterLayout(R.layout.view_foot_loading);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setSpacingWithMargins(10, 10);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            // Item focused: scale it up and load the next page when close to the end
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                applyFocusScale(itemView, 1.1f, 0);
                // The next page loads once focus is within the last four items. For example, with
                // 20 items, position 16 gives 20 > 20 (no load), and position 17 gives 21 > 20
                // (load).
                if (position + 4 > favoriteList.size() && hasMore) {
                    hasMore = false;
                    page++;
                    dataPagePresenter.loadFavoriteList(page);
                }
            }

            // Item clicked: record it and open its page in the browser
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Position indexes favoriteList directly, so list order and adapter order must
                // match.
                JSONObject jsonObject = favoriteList.getJSONObject(position);
                CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, jsonObject);
                // Reports the visit with the item's title and page URL before the browser opens;
                // the same pageurl is passed as src_url.
                AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(), 2, jsonObject.getString("title"), jsonObject.getString("pageurl"));
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("src_url", jsonObject.getString("pageurl"));
                intent.putExtra("play_type", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_list;
    }

    @Override
    protected void initData() {
        // Injection must run before dataPagePresenter is assigned and attached, or both stay null.
        component.injectFavoriteFragment(this);
        presenter = dataPagePresenter;
        presenter.attachView(this);
    }

    @Override
    public void refresh() {
        // The null check covers a refresh call that arrives before initData has injected the
        // presenter.
        if (dataPagePresenter != null) {
            page = 1;
            dataPagePresenter.loadFavoriteList(page);
        }
    }

    /****************
     *
     * 以下为视图操作
     *
     ****************/

    @Override
    public void showPageData(ApiResultBean<PageList> resultBean) {
        showContent();
        // For example, with pagesize 20 and total 45, page 2 gives 40 < 45 (more pages), and page
        // 3 gives 60 < 45 (no more).
        hasMore = page * resultBean.getData().getPagesize() < resultBean.getData().getTotal();
        loadMoreAdapter.removeFooter();
        // A page-1 result replaces everything, including the placeholder and any earlier pages, so
        // a reload does not duplicate items.
        if (page == 1) {
            this.favoriteList.clear();
            loadMoreAdapter.notifyDataSetChanged();
        }
        PageList pageList = resultBean.getData();
        // The size before appending is where the new rows start. For example, 20 existing items
        // plus 20 new ones are inserted at position 20 with a count of 20.
        int startSize = this.favoriteList.size();
        JSONArray jsonArray = pageList.getData();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                this.favoriteList.add(object);
            }
        }
        if (page != 1 && jsonArray != null) {
            loadMoreAdapter.notifyItemRangeInserted(startSize, jsonArray.size());
        }
        recyclerView.requestFocus();
        recyclerView.setItemActivated(0);
        // An empty page hides the focus highlight, since there is no item for it to sit on.
        if (jsonArray == null || jsonArray.size() == 0) {
            focusManager.setVisible(false);
        }
    }

    @Override
    public void showError(String errorMsg) {
        showError();
    }

    private void setupQrCode() {
        // The bitmap is cached under a fixed key, so the 300x300 code and its logo are built only
        // when the cache has no entry.
        qrBitmap = CacheManage.getBitmap("key_favorite_qrcode_bitmap");
        if (qrBitmap == null) {
            String faviorite_url = "http://movies.example/tv_mobiel_favorites.html?id=" + appId;
            qrBitmap = ZXingUtils.generateBitmap(faviorite_url, 300, 300);
            //添加logo
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.favorite_qrcode_logo);
            qrBitmap = ZXingUtils.addLogo(qrBitmap, logoBitmap);
            CacheManage.cacheBitmap("key_favorite_qrcode_bitmap", qrBitmap);
        }
        // The image is set only if a bitmap came from the cache or from generation.
        if (qrBitmap != null) {
            ivQrcode.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory when the fragment is destroyed.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }
}
