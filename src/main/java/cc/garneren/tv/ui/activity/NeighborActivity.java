/*
 * Drives the neighbor screen through four mutually exclusive panels: it starts in the wait panel
 * and asks for subscribe info. Failures retry that request and, the first time only, switch to a
 * QR-code panel and fetch its image; success shows the empty panel when resnum is 0, otherwise the
 * neighbor panel, which fills in the user's details and requests the neighbor list. Choosing a row
 * replaces the content fragment with a FavoriteFolderFragment for that row, debounced by 500 ms
 * and deferred to onResume once the fragment state is saved. The focus border is shared with that
 * fragment through getFocusBorder.
 */
package cc.garneren.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.biz.impl.DataBizImpl;
import cc.garneren.tv.mvp.biz.impl.UserInfoBizImpl;
import cc.garneren.tv.ui.adapter.NeighborListAdapter;
import cc.garneren.tv.ui.fragment.FavoriteFolderFragment;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.focus.FocusBorder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.zhy.autolayout.AutoRelativeLayout;

public class NeighborActivity extends FragmentActivity implements FavoriteFolderFragment.FocusBorderHost {

    @BindView(R.id.rlv_neighbor)
    TvRecyclerView rlvNeighbor;
    @BindView(R.id.iv_wx_faceimg)
    ImageView ivFaceImg;
    @BindView(R.id.tv_wx_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.rl_qrcode)
    AutoRelativeLayout rlQrcodeView;
    @BindView(R.id.rl_neighbor)
    AutoRelativeLayout rlNeighView;
    @BindView(R.id.rl_empty)
    AutoRelativeLayout rlEmptyView;
    @BindView(R.id.rl_wait)
    RelativeLayout rlWait;

    private FocusBorder focusBorder;
    private NeighborListAdapter adapter;
    private JSONArray items;
    private UserInfoBizImpl userInfoBiz;
    private DataBizImpl dataBiz;
    private String appId;
    private FragmentManager fragmentManager;

    /**
     * Starts at 0, so row 0 is never posted by onItemSelected; handleNeighborList shows it
     * directly.
     */
    private int selectedPosition;
    /**
     * Set when the run came after the state was saved (the back stack can no longer be popped);
     * onResume runs it again.
     */
    private boolean selectOnResume;
    private Handler handler = new Handler();
    private Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            // Recomputed on every run, so the run from onResume, finding the state no longer
            // saved, clears the flag and shows the row.
            selectOnResume = fragmentManager.isStateSaved();
            if (!isFinishing() && !selectOnResume)
                showFavoriteFolder(selectedPosition);
        }
    };

    /**
     * Set at the first subscribe-info failure and never reset, so the QR code is requested at most
     * once per activity.
     */
    private boolean qrcodeRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbor);
        ButterKnife.bind(this);
        this.appId = App.getAppInfo().getAppid();
        this.userInfoBiz = UserInfoBizImpl.getInstance();
        this.dataBiz = new DataBizImpl();
        this.fragmentManager = getSupportFragmentManager();
        this.initFocusBorder();
        this.initListeners();
        // The wait panel stays until the first subscribe-info response; the first request passes
        // 0, and retries pass 3.
        this.switchView(viewType.wait);
        this.loadSubscribeInfo(0);
    }

    private void initListeners() {
        tvRank.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the rank view has focus the border is hidden; it comes back once focus
                // leaves.
                if (hasFocus) {
                    focusBorder.setVisible(false);
                } else {
                    focusBorder.setVisible(true);
                }
            }
        });
        this.tvRank.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes left key-down, so focus cannot move left out of the rank view; other
                // keys pass on.
                return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT;
            }
        });
        this.tvRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NeighborActivity.this, NeighborRankActivity.class));
            }
        });
    }

    /**
     * Runs once per successful subscribe-info response with a non-zero resnum; the area text is
     * province and city joined by a tab.
     */
    private void showNeighborInfo(JSONObject neighboInfo) {
        switchView(viewType.neighbor);
        initRecyclerView();
        tvNickname.setText(neighboInfo.getString("nickname"));
        String area = App.getAppInfo().getProvince()+"\t"+App.getAppInfo().getCity();
        tvArea.setText(area);
        Glide.with(NeighborActivity.this).load(neighboInfo.getString("faceimg")).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(ivFaceImg);
    }

    /**
     * Returns the single border this activity builds, for FocusBorderHost callers.
     */
    @Override
    public FocusBorder getFocusBorder() {
        return this.focusBorder;
    }

    private void loadSubscribeInfo(long second) {
        this.userInfoBiz.getSubscribeInfo(second, this.appId, new NeighborInfoCallback());
    }

    /**
     * Builds a fresh list and adapter, wires selection, then requests the neighbor list; the
     * response fills the same items array the adapter holds.
     */
    private void initRecyclerView() {
        rlvNeighbor.setSpacingWithMargins(40, 0);
        items = new JSONArray();
        adapter = new NeighborListAdapter(this, items);
        rlvNeighbor.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        rlvNeighbor.setAdapter(adapter);

        rlvNeighbor.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.1f, 1.1f, 0));
                // Debounce: a new position cancels any pending run and posts another, so selecting
                // rows 1, 2 and 3 within 500 ms shows only row 3, 500 ms after it was reached;
                // reselecting the current row posts nothing.
                if(selectedPosition != position){
                    selectedPosition = position;
                    handler.removeCallbacks(selectRunnable);
                    handler.postDelayed(selectRunnable, 500);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        // A failed request only shows a toast; the list stays empty and no row is shown.
        this.userInfoBiz.getNeighborList(this.appId, new ResultCallback<ApiResultBean<JSONObject>>() {
            @Override
            public void onSuccess(ApiResultBean<JSONObject> resultData) {
                handleNeighborList(resultData);
            }

            @Override
            public void onError(int errcode, String errorMsg) {
                ToastUtils.showShort("网络请求失败");
            }

            public void handleNeighborList(ApiResultBean<JSONObject> resultData) {
                // Appends to the list the adapter was built with, then selects and shows row 0
                // when the response holds one.
                items.addAll(resultData.getData().getJSONArray("data"));
                adapter.notifyDataSetChanged();
                if (items.isEmpty()) return;
                rlvNeighbor.setSelection(0);
                showFavoriteFolder(0);
            }
        });
    }

    /**
     * position must be a valid index into items. The fragment gets a span count of 4 and the row's
     * "_id", or its "appid" when "_id" is absent, under the one "appid" key.
     */
    private void showFavoriteFolder(int position) {
        JSONObject itemInfo = this.items.getJSONObject(position);
        FavoriteFolderFragment fragment = FavoriteFolderFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("spancount", 4);
        if (itemInfo.containsKey("_id")) {
            bundle.putString("appid", itemInfo.getString("_id"));
        } else {
            bundle.putString("appid", itemInfo.getString("appid"));
        }
        fragment.setArguments(bundle);
        // One pop is queued per back stack entry before the replace, and commitAllowingStateLoss
        // lets the replace commit even after the state is saved.
        int count = this.fragmentManager.getBackStackEntryCount();
        for(int i=0; i<count; i++){
            this.fragmentManager.popBackStack();
        }
        this.fragmentManager.beginTransaction().replace(R.id.content_fragment, fragment).commitAllowingStateLoss();
    }

    private void requestQrcode() {
        // The QR panel is shown before the request, so it is visible while the image loads.
        this.switchView(viewType.qrcode);
        AppInfoBizImpl.getInstance().getQrcodeUrl(this.appId, new ResultCallback<ApiResultBean<JSONObject>>() {
            @Override
            public void onSuccess(ApiResultBean<JSONObject> resultData) {
                handleQrcode(resultData);
            }

            @Override
            public void onError(int errcode, String errorMsg) {
                ToastUtils.showShort("网络请求失败");
            }

            public void handleQrcode(ApiResultBean<JSONObject> resultData) {
                // The answer can come after the screen is gone, and Glide loads nothing for it then.
                if (isDestroyed()) return;
                LogUtils.i("getQrcodeUrl", resultData.getData().toJSONString());
                JSONObject resultJSON = resultData.getData();
                Glide.with(NeighborActivity.this).load(resultJSON.getString("qrcode")).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivQrcode);
            }
        });

    }

    private void initFocusBorder() {
        if (focusBorder == null) {
            this.focusBorder = new FocusBorder.FocusBorderBuilder()
                    .asColor()
                    .borderColor(getResources().getColor(R.color.item_border_color))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                    .shadowColor(getResources().getColor(R.color.green_bright))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5f)
                    .build(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns a selection that was skipped because the state had been saved.
        if (selectOnResume) selectRunnable.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handleNeighborInfo also calls dispose on success, so it can run twice.
        this.userInfoBiz.dispose();
    }

    /**
     * After each call with a non-null type exactly one of the four panels is visible; null changes
     * nothing.
     */
    public void switchView(viewType type) {
        if (type == viewType.neighbor) {
            this.rlNeighView.setVisibility(View.VISIBLE);
            this.rlEmptyView.setVisibility(View.GONE);
            this.rlQrcodeView.setVisibility(View.GONE);
            this.rlWait.setVisibility(View.GONE);
        } else if (type == viewType.qrcode) {
            this.rlNeighView.setVisibility(View.GONE);
            this.rlEmptyView.setVisibility(View.GONE);
            this.rlQrcodeView.setVisibility(View.VISIBLE);
            this.rlWait.setVisibility(View.GONE);
        } else if (type == viewType.empty) {
            this.rlNeighView.setVisibility(View.GONE);
            this.rlEmptyView.setVisibility(View.VISIBLE);
            this.rlQrcodeView.setVisibility(View.GONE);
            this.rlWait.setVisibility(View.GONE);
        } else if (type == viewType.wait) {
            this.rlNeighView.setVisibility(View.GONE);
            this.rlEmptyView.setVisibility(View.GONE);
            this.rlQrcodeView.setVisibility(View.GONE);
            this.rlWait.setVisibility(View.VISIBLE);
        }
    }

    private enum viewType {
        qrcode,
        neighbor,
        empty,
        wait,
    }

    /**
     * Callback for every subscribe-info request, the first one and each retry.
     */
    private class NeighborInfoCallback implements ResultCallback<ApiResultBean<JSONObject>> {

        @Override
        public void onSuccess(ApiResultBean<JSONObject> resultData) {
            handleNeighborInfo(resultData);
        }

        // 失败时重新查询订阅信息，首次失败时显示二维码
        @Override
        public void onError(int errcode, String errorMsg) {
            // Every failure issues another request with 3.
            loadSubscribeInfo(3);
            if (!qrcodeRequested) {
                qrcodeRequested = true;
                requestQrcode();
            }
        }

        public void handleNeighborInfo(ApiResultBean<JSONObject> resultData) {
            // dispose() runs on success before the result is read; onDestroy calls it as well.
            userInfoBiz.dispose();
                JSONObject resultInfo = resultData.getData();
                // getIntValue yields 0 when resnum is missing, which takes the empty branch;
                // userid and resnum go into app info before the branch.
                int resnum = resultInfo.getIntValue("resnum");
                App.getAppInfo().setUserid(resultInfo.getString("userid"));
                App.getAppInfo().setResnum(resultInfo.getIntValue("resnum"));

                if (resnum == 0) {
                    switchView(viewType.empty);
                } else {
                    // Only the nested userinfo object reaches showNeighborInfo.
                    JSONObject userInfo = resultInfo.getJSONObject("userinfo");
                    showNeighborInfo(userInfo);
                }
        }
    }
}
