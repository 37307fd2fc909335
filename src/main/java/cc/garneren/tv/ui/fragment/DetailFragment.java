/*
 * Shows a leanback details screen for one item. onCreate reads the item type and id from the
 * launching intent and requests the item through DataBizImpl, with this fragment as the callback.
 * A successful result reaches bindData, which stores the item JSON, attaches the background
 * manager and then builds one overview row. That row's image, actions and click handling all read
 * the stored JSON. Each action caches a browse record, reports a watch count and starts
 * BrowserActivity with a source URL and play type. The background manager is released in
 * onDestroy.
 */
package cc.garneren.tv.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v17.leanback.app.BackgroundManager;
import android.support.v17.leanback.app.DetailsFragment;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.DetailsOverviewLogoPresenter;
import android.support.v17.leanback.widget.DetailsOverviewRow;
import android.support.v17.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.util.DisplayMetrics;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.common.callback.ResultCallback;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.mvp.biz.DataBiz;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.biz.impl.DataBizImpl;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.presenter.PlayDetailsPresenter;
import cc.garneren.tv.utils.CacheRecordUtils;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

public class DetailFragment extends DetailsFragment implements ResultCallback {

    private static final String TAG = DetailFragment.class.getSimpleName();
    private BackgroundManager backgroundManager;
    private DisplayMetrics displayMetrics;
    private ClassPresenterSelector presenterSelector;
    private ArrayObjectAdapter rowsAdapter;
    private String itemType;
    private String itemId;
    private JSONObject movieDetail;
    /**
     * Maps each series orderno to its JSON object, so a clicked action id finds its episode;
     * filled in setupDetails.
     */
    private Map<Long, JSONObject> seriesMap;
    /**
     * Chosen in setupDetails from which id key the item holds, and sent with every watch count
     * report.
     */
    private int watchType;

    @Override
    public void onSuccess(Object data) {
        // Unchecked cast: the callback is assumed to deliver the result bean of the item request.
        bindData((ApiResultBean<JSONObject>) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemType = getActivity().getIntent().getStringExtra("item_type");
        itemId = getActivity().getIntent().getStringExtra("ITEM_ID");

        // Without both extras no request can be made, so the activity is closed with a toast
        // instead.
        if (StringUtils.isEmpty(itemType) || StringUtils.isEmpty(itemId)) {
            ToastUtils.showShort(R.string.txt_error_miss_info);
            getActivity().finish();
            return;
        }

        DataBiz dataBiz = new DataBizImpl();
        // The result returns asynchronously through onSuccess or onError on this fragment.
        dataBiz.getItemInfo(this, itemType, itemId);
    }

    private void setupDetails() {

        seriesMap = new HashMap<>();
        // setup details view
        presenterSelector = new ClassPresenterSelector();
        final FullWidthDetailsOverviewRowPresenter rowPresenter = new FullWidthDetailsOverviewRowPresenter(new PlayDetailsPresenter(getActivity()), new DetailsOverviewLogoPresenter());
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, rowPresenter);
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());

        // create the rows adapter
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);

        final DetailsOverviewRow detailsOverview = new DetailsOverviewRow(
                movieDetail);

        // The poster URL is the first entry of the item's images array appended to a fixed host
        // prefix.
        String imageUrl = "http://img.videosite.example/" + movieDetail.getJSONArray("images").getString(0);
        Glide.with(getActivity())
                .load(imageUrl)
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, and the overview row
                        // simply gets no image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The bitmap is put on the overview row directly, and returning true tells
                        // Glide the resource is handled so no target receives it.
                        detailsOverview.setImageBitmap(getActivity(), resource);
                        return true;
                    }
                })
                .c(-1, -1);

        // Needs backgroundManager, which bindData creates through setupBackground before calling
        // this method.
        setDefaultBackground();

        // add detail action
        ArrayObjectAdapter arrayObjectAdapter =
                new ArrayObjectAdapter();
        JSONArray seriesArray = movieDetail.getJSONArray("series");

        // The first key found, liveid before movieid, decides the type code, and items with
        // neither key get 7.
        if (movieDetail.containsKey("liveid")) {
            watchType = 8;
        } else if (movieDetail.containsKey("movieid")) {
            watchType = 6;
        } else {
            watchType = 7;
        }

        if (seriesArray != null) {
            seriesMap.clear();
            // Iterates backwards, so actions appear in reverse array order: series with orderno 1,
            // 2, 3 show as 3, 2, 1. Each action id is the orderno, which is also its seriesMap
            // key, and a duplicate orderno keeps the entry put last, which is the earlier one in
            // the array.
            for (int i = seriesArray.size() - 1; i >= 0; i--) {
                JSONObject tempObj = seriesArray.getJSONObject(i);
                Action seriesAction = new Action(
                        tempObj.getLong("orderno"),
                        tempObj.getString("title"));
                seriesMap.put(tempObj.getLong("orderno"), tempObj);
                arrayObjectAdapter.add(seriesAction);
            }
        } else {
            // Id 0 marks the single play action that the click listener checks for.
            Action playAction = new Action(
                    0,
                    getString(R.string.txt_detail_play));
            arrayObjectAdapter.add(playAction);
        }

        detailsOverview.setActionsAdapter(arrayObjectAdapter);

        // add listener for action
        rowPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {
                Intent playableIntent = new Intent(getActivity(), BrowserActivity.class);
                // click play button
                if (action.getId() == 0) {
                    CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, movieDetail);
                    AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(), watchType, movieDetail.getString("title"), movieDetail.getString("srcurl"));
                    playableIntent.putExtra("src_url", movieDetail.getString("srcurl"));
                    playableIntent.putExtra("play_type", movieDetail.getString("videourl"));
                } // click some one series
                else {
                    // The series array is swapped for the one chosen series object, so the cached
                    // browse record names that episode; seriesMap still holds every series, so
                    // later clicks still resolve.
                    movieDetail.remove("series");
                    JSONObject seriesInfo = seriesMap.get(action.getId());
                    movieDetail.put("series", seriesInfo);
                    CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, movieDetail);
                    // The watch count reports the item's own title and srcurl, while the intent
                    // below gets the chosen series URLs.
                    AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(), watchType, movieDetail.getString("title"), movieDetail.getString("srcurl"));
                    playableIntent.putExtra("src_url", seriesInfo.getString("srcurl"));
                    playableIntent.putExtra("play_type", seriesInfo.getString("videourl"));
                }
                startActivity(playableIntent);
            }
        });
        rowsAdapter.add(detailsOverview);

        // The adapter is set once the row is complete, and the image may still arrive later
        // through the Glide listener.
        setAdapter(rowsAdapter);
    }

    private void setupBackground() {
        backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());
        displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the size of the default display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    private void setDefaultBackground() {
        backgroundManager.setDrawable(getResources().getDrawable(R.mipmap.main_bg));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no data was ever bound, for example after missing extras or a failed request.
        if (backgroundManager != null) {
            backgroundManager.release();
        }
    }

    public void bindData(ApiResultBean<JSONObject> apiResultBean) {
        movieDetail = apiResultBean.getData();

        // An empty or missing item closes the screen, just as missing extras do in onCreate.
        if (null == movieDetail || movieDetail.isEmpty()) {
            ToastUtils.showShort(R.string.txt_error_miss_info);
            getActivity().finish();
            return;
        }

        // Order matters: setupDetails calls setDefaultBackground, which needs the manager created
        // here.
        setupBackground();
        setupDetails();
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Errors are only logged, and the screen stays open with no rows.
        LogUtils.i(msg);
    }
}
