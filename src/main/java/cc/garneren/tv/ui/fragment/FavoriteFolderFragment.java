/*
 * Browses a tree of favorite folders in a grid, one fragment instance per level, each named by its
 * arguments. Opening a folder pushes a new instance onto the back stack. loadData reads the
 * arguments and calls getFavoriteFolderList, or getNeighborFavoriteFolderList when an appid
 * argument is given. The result reaches onDataLoaded through onSuccess, and onDataLoaded lists the
 * level's "path" entries before its "item" entries. Clicking an entry that has a "seqid" caches it
 * and opens it in BrowserActivity. A FocusBorder from the host activity marks the selected cell
 * and is shown only while this fragment is resumed.
 */
package cc.garneren.tv.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.biz.impl.DataBizImpl;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.adapter.FavoriteFolderAdapter;
import cc.garneren.tv.utils.CacheRecordUtils;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.widget.OnKeyDownListener;
import cc.garneren.tv.widget.focus.FocusBorder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;

public class FavoriteFolderFragment extends Fragment implements ResultCallback, OnKeyDownListener {
    @BindView(R.id.recycler_view)
    TvRecyclerView mRecyclerView;
    private FavoriteFolderAdapter adapter;
    private JSONArray dataList;
    /**
     * The "item" array of the last result, kept apart from dataList so a clicked position can be
     * mapped to an index in it.
     */
    private JSONArray items;
    /**
     * The "path" array of the last result; it fills the first pathList.size() positions of
     * dataList.
     */
    private JSONArray pathList;
    /**
     * Folder id from the "ID" argument, or 0 when the fragment has no arguments.
     */
    private int parentId;
    private String title;
    private int spanCount;
    private Activity activity;
    /**
     * True until the first click. With an appid, the root level restores its selection only once
     * this is false.
     */
    private boolean isFirstVisit = true;
    private Handler handler = new Handler();
    private String appId;
    /**
     * Index of the last clicked cell. The field outlives the view while the fragment waits on the
     * back stack, so onDataLoaded can reselect it on return.
     */
    private int lastPosition;

    FocusBorder focusBorder;

    @Override
    public void onSuccess(Object data) {
        // The cast checks only the raw ApiResultBean type; the JSONObject payload is assumed.
        onDataLoaded((ApiResultBean<JSONObject>) data);
    }

    public static FavoriteFolderFragment newInstance() {
        return new FavoriteFolderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_folder, container, false);
        ButterKnife.bind(this, view);
        this.activity = getActivity();
        // The host activity must implement FocusBorderHost, or this cast throws.
        focusBorder = ((FocusBorderHost) getActivity()).getFocusBorder();
        // Runs after ButterKnife.bind because loadData may set the recycler view's background.
        // onDataLoaded uses the dataList and adapter that initRecyclerView creates.
        loadData();
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        dataList = new JSONArray();
        adapter = new FavoriteFolderAdapter(getActivity(), dataList);
        // A zero or negative spanCount, including when no arguments were set, falls back to six
        // columns.
        spanCount = spanCount <= 0 ? 6 : spanCount;
        V7GridLayoutManager gridLayoutManager = new V7GridLayoutManager(getActivity(), spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setSpacingWithMargins(20, 20);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                moveFocusBorder(itemView, 1.1f, 0f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                JSONObject tempData = dataList.getJSONObject(position);
                isFirstVisit = false;
                lastPosition = position;
                // Entries without a "seqid" are folders and open one level deeper; entries with
                // one are played.
                if (!tempData.containsKey("seqid")) {
                    //进入下一层级
                    FavoriteFolderFragment fragment = FavoriteFolderFragment.newInstance();
                    Bundle bundle = new Bundle();

                    // The child level gets the folder's "pathid" as its ID, and the same appid so
                    // it keeps calling the same list method.
                    bundle.putInt("ID", tempData.getIntValue("pathid"));
                    bundle.putString("title", tempData.getString("title"));
                    if (!TextUtils.isEmpty(appId)) {
                        bundle.putString("appid", appId);
                    }
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment).addToBackStack(null).commit();
                } else {
                    //进入播放页
                    if (items != null && items.size() > 1) {
                        int currentPos = position;
                        if (pathList != null && pathList.size() != 0)
                            currentPos = position - pathList.size();
                        CacheRecordUtils.cacheSitCom(currentPos, items);
                    }
                    JSONObject jsonObject = dataList.getJSONObject(position);

                    CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, jsonObject);
                    AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(), 2, jsonObject.getString("title"), jsonObject.getString("pageurl"));
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("src_url", jsonObject.getString("pageurl"));
                    intent.putExtra("play_type", "2");
                    startActivity(intent);
                }
            }
        });
    }

    public void onDataLoaded(ApiResultBean<JSONObject> data) {
        JSONObject tempObj = data.getData();

        // Refilled in place, folders first, so any position below pathList.size() is a folder.
        dataList.clear();
        items = tempObj.getJSONArray("item");
        pathList = tempObj.getJSONArray("path");
        dataList.addAll(pathList);
        dataList.addAll(items);
        adapter.notifyDataSetChanged();
        // With nothing to show, the border is hidden and focus goes to the empty list itself.
        if (dataList.size() == 0) {
            focusBorder.setVisible(false);
            mRecyclerView.requestFocus();
        }
        LogUtils.i("lastParentPosition", parentId + "," + lastPosition);
        // Without appid, the last clicked position (0 before any click) is always reselected. With
        // appid, reselection is skipped only on the first showing of the root level, where
        // parentId is 0.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.i("lastParentPosition", "check");
            //移动时设置选中项
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setSelection(lastPosition);
                }
            }, 50);
        } else {
            if (parentId != 0 || !isFirstVisit) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.setSelection(lastPosition);
                    }
                }, 50);
            }
        }
    }

    @Override
    public void onError(int code, String desc) {

    }

    private void loadData() {
        Bundle args = getArguments();
        if (args != null) {
            parentId = args.getInt("ID");
            title = args.getString("title");
            spanCount = args.getInt("spancount", 6);
            appId = args.getString("appid");
        }
        DataBizImpl biz = new DataBizImpl();
        if (TextUtils.isEmpty(appId)) {
            biz.getFavoriteFolderList(this, parentId);
        } else {
            biz.getNeighborFavoriteFolderList(this, parentId, appId);
            mRecyclerView.setBackgroundResource(R.color.half_default_background);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying any level passes position 0 and an empty array to cacheSitCom.
        CacheRecordUtils.cacheSitCom(0, new JSONArray());
    }

    @Override
    public void onResume() {
        super.onResume();
        focusBorder.setVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The border is hidden while paused, so a level covered by a newer one or by
        // BrowserActivity does not draw it.
        focusBorder.setVisible(false);
    }

    private void moveFocusBorder(View focusedView, float scale, float roundRadius) {
        // Selection callbacks skip the border while it is unset. The focused cell is scaled
        // equally on both axes, by 1.1 from onItemSelected, with the given corner radius.
        if (focusBorder != null) {
            focusBorder.onFocus(
                    focusedView, FocusBorder.FocusScale.create(scale, scale, roundRadius));
        }
    }

    /**
     * ExpertActivity hands every key to the fragment it shows first; the list moves by focus on
     * its own, so nothing more is done here.
     */
    @Override
    public void onKeyDown(KeyEvent event) {
    }

    /**
     * The contract the host activity must meet; onCreateView casts getActivity() to it to get the
     * border.
     */
    public interface FocusBorderHost {
        FocusBorder getFocusBorder();
    }
}
