/*
 * Screen that lists experts in a vertical TV list. For the selected expert it shows an
 * introduction, either a subscribe or a report button, and a FavoriteFolderFragment for that
 * expert. Server data goes into expertList, and a 500 ms delayed selection passes it on to
 * showExpertDetail. That method sets the buttons' tags, which the subscribe and report dialogs
 * read as selectedAppid. Subscribing shows a payment QR code, and a push message reporting payment
 * restarts the activity. onResume reads the session id the requests use; without a session the
 * user is sent to login once, and the screen closes on the next resume.
 */
package cc.garneren.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.mvp.biz.impl.UserInfoBizImpl;
import cc.garneren.tv.ui.adapter.ExpertListAdapter;
import cc.garneren.tv.ui.fragment.FavoriteFolderFragment;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.PusherClient;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.utils.ZXingUtils;
import cc.garneren.tv.widget.OnKeyDownListener;
import cc.garneren.tv.widget.PopupDialog;
import cc.garneren.tv.widget.focus.FocusBorder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import okhttp3.Response;
import okhttp3.WebSocket;

public class ExpertActivity extends BaseFragmentActivity {

    @BindView(R.id.rlv_expert)
    TvRecyclerView rlvExpert;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_subscibe)
    TextView tvSubscibe;
    @BindView(R.id.tv_report)
    TextView tvReport;

    private FragmentManager fragmentManager;
    private ExpertListAdapter expertAdapter;
    /**
     * Starts at 0, matching the first item that loadExpertList shows directly, so selecting item 0
     * again schedules nothing.
     */
    private int currentPosition;                        //当前选中的选项
    /**
     * Created once in initRecyclerView and shared with the adapter; it is cleared and refilled in
     * place so the adapter keeps reading the same array.
     */
    private JSONArray expertList;
    private PopupDialog payDialog,reportDialog;
    private ImageView qrCodeImage;
    private CheckBox cbReason1, cbReason2, cbReason3;
    private TextView reasonLabel1, reasonLabel2, reasonLabel3, btnReport;
    private TextView payText;
    private Bitmap qrCodeBitmap;
    /**
     * selectedAppid comes from the tag of the clicked button, which showExpertDetail sets to the
     * shown expert's appid. monthlyRent is that expert's rent after division by 100, as text.
     */
    private String selectedAppid, monthlyRent;
    private PusherClient pusherClient;
    /**
     * Holds the fragment shown last; dispatchKeyEvent passes every key event to it.
     */
    private OnKeyDownListener keyDownListener;          //键盘监听回调
    /**
     * Created with the activity and used to run pendingSelectTask after a delay.
     */
    private Handler handler = new Handler();
    /**
     * Stays null until the reason list arrives; the report button checks it before sending
     * anything.
     */
    private JSONObject reportInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert);
        ButterKnife.bind(this);

        // ButterKnife.bind must come before these init calls, because they set listeners on the
        // bound views.
        fragmentManager = getSupportFragmentManager();
        initRecyclerView();
        initClickListeners();
        initPayDialog();
        // The expert list is not loaded here; onResume loads it once a session id is known.
        initReportDialog();

    }

    private void initReportDialog(){
        View v = View.inflate(this, R.layout.view_report_dialog,null);
        AutoUtils.autoSize(v);
        cbReason1 = v.findViewById(R.id.cb1);
        cbReason2 = v.findViewById(R.id.cb2);
        cbReason3 = v.findViewById(R.id.cb3);
        reasonLabel1 = v.findViewById(R.id.tv_cb1);
        reasonLabel2 = v.findViewById(R.id.tv_cb2);
        reasonLabel3 = v.findViewById(R.id.tv_cb3);
        btnReport = v.findViewById(R.id.btn_report);
        PopupDialog.Builder builder = new PopupDialog.Builder(this);
        reportDialog = builder.setView(v).create();

        // Each checkbox colors its own label while focused and restores the opaque color when
        // focus leaves; the three listeners differ only in the label they change.
        cbReason1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    reasonLabel1.setBackgroundColor(getResources().getColor(R.color.selected_background));
                }else {
                    reasonLabel1.setBackgroundColor(getResources().getColor(R.color.img_full_opaque));
                }
            }
        });

        cbReason2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    reasonLabel2.setBackgroundColor(getResources().getColor(R.color.selected_background));
                }else {
                    reasonLabel2.setBackgroundColor(getResources().getColor(R.color.img_full_opaque));
                }
            }
        });

        cbReason3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    reasonLabel3.setBackgroundColor(getResources().getColor(R.color.selected_background));
                }else {
                    reasonLabel3.setBackgroundColor(getResources().getColor(R.color.img_full_opaque));
                }
            }
        });

        // Until this succeeds, the labels keep their layout text and a report fails. Errors are ignored.
        UserInfoBizImpl.getInstance().getExpertReportList(new ResultCallback<ApiResultBean<JSONObject>>() {
            @Override
            public void onSuccess(ApiResultBean<JSONObject> result) {
                onReportInfo(result);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }

            public void onReportInfo(ApiResultBean<JSONObject> result){
                // Kept so the report button sends the same reason texts the labels show.
                reportInfo = result.getData();
                reasonLabel1.setText(reportInfo.getString("type1"));
                reasonLabel2.setText(reportInfo.getString("type2"));
                reasonLabel3.setText(reportInfo.getString("type3"));
            }
        });

        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three keys are always sent. An unchecked reason is sent as an empty string,
                // not left out. Without the reasons from the server nothing is sent.
                if (reportInfo == null) {
                    reportDialog.dismiss();
                    ToastUtils.showShort("举报失败！");
                    return;
                }
                // For example, with only the second box checked the body is
                // {"type1":"","type2":<server text 2>,"type3":""}.
                JSONObject reasons = new JSONObject();
                if (cbReason1.isChecked()) {
                    reasons.put("type1",reportInfo.getString("type1"));
                }else {
                    reasons.put("type1","");
                }
                if (cbReason2.isChecked()) {
                    reasons.put("type2",reportInfo.getString("type2"));
                }else {
                    reasons.put("type2","");
                }
                if (cbReason3.isChecked()) {
                    reasons.put("type3",reportInfo.getString("type3"));
                }else {
                    reasons.put("type3","");
                }
                // Uses the sessionId read in the last onResume and the appid taken from the report
                // button's tag when the dialog was opened.
                UserInfoBizImpl.getInstance().expertReport(sessionId, selectedAppid, reasons.toJSONString(), new ResultCallback<ApiResultBean<JSONObject>>() {
                    @Override
                    public void onSuccess(ApiResultBean<JSONObject> result) {
                        onReportSuccess(result);
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        // Every outcome, success or error, closes the dialog, so a new report
                        // means opening it again.
                        reportDialog.dismiss();
                        // The server's TOTAL_LIMIT error gets its own toast about the limit of two
                        // reports per day on this expert; any other error gets the generic failure
                        // toast.
                        if ("TOTAL_LIMIT".equals(errorMsg)) {
                            ToastUtils.showShort("每天只能对该达人举报两次");
                        }else {
                            ToastUtils.showShort("举报失败！");
                        }

                    }

                    public void onReportSuccess(ApiResultBean<JSONObject> result){
                        reportDialog.dismiss();
                        ToastUtils.showShort("举报成功,谢谢反馈");
                    }
                });
            }
        });
    }

    private void initPayDialog(){
        View v = View.inflate(this, R.layout.view_pay_dialog,null);
        AutoUtils.autoSize(v);
        qrCodeImage = v.findViewById(R.id.iv_pay_qrcode);
        payText = v.findViewById(R.id.tv_pay);
        PopupDialog.Builder builder = new PopupDialog.Builder(this);
        // Built empty here; the QR image and the amount text are filled each time the subscribe
        // button opens it.
        payDialog = builder.setView(v).create();
    }

    private void initClickListeners() {
        tvSubscibe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the appid of the expert shown at the moment, set by showExpertDetail.
                selectedAppid = (String) view.getTag();
                LogUtils.i("JGPushReceiver",selectedAppid );
                // A click while the dialog is open does nothing, so no second payment request is
                // made. The amount comes from the last showExpertDetail; the QR image is set only
                // when the request returns, and until then any earlier image stays.
                if (!payDialog.isShowing()) {
                    payDialog.show();
                    loadPaymentQrCode(sessionId,selectedAppid);
                    payText.setText("您需要支付"+monthlyRent+"元");
                }
            }
        });

        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAppid = (String) view.getTag();
                // Opening clears all three boxes, so no earlier choice carries into a new report.
                if (!reportDialog.isShowing()) {
                    reportDialog.show();
                    cbReason1.setChecked(false);
                    cbReason2.setChecked(false);
                    cbReason3.setChecked(false);
                }
            }
        });
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isSessionEmpty also stores sessionId, which loadExpertList and both dialogs read.
        if (! isSessionEmpty()) {
            LogUtils.i("ExpertActivity",expertList.toJSONString());
            // Loads only while the list is empty, so coming back to the screen keeps the current
            // list; a failed load leaves it empty and the next resume tries again.
            if (expertList.isEmpty()) {
                loadExpertList();
            }
            // One push connection per activity instance, closed in onDestroy.
            if (pusherClient == null) {
                initPusher();
            }
        } else {
            // A first missing session opens the login screen; coming back still without one
            // finishes the activity.
            if (! loginRedirected) {
                redirectToLogin();
            } else {
                finish();
            }
        }
    }

    private void initPusher() {
        // The connection registers with the appid from App, not with selectedAppid.
        String appid = App.getInstance().getAppid();
        pusherClient = new PusherClient(new PusherListener(appid));
    }

    /**
     * Push socket listener: on connect it registers for pay events, and a message with result 1
     * ends the payment flow.
     */
    class PusherListener implements PusherClient.OnConnectedListener {

        private final String appid;

        public PusherListener(String appid) {
            this.appid = appid;
        }

        @Override
        public void onConnected() {
            LogUtils.i("OnPushListener", "onConnected");

            // Sends the text {"event":"pay","data":{"appid":<appid>}}.
            JSONObject message = new JSONObject();
            message.put("event", "pay");
            JSONObject data = new JSONObject();
            data.put("appid", appid);
            message.put("data", data);
            pusherClient.sendMessage(message.toJSONString());
        }

        @Override
        public void onClosed() {
            LogUtils.i("OnPushListener", "onClosed");
        }

        @Override
        public void onMessage(final String value) {
            LogUtils.i("OnPushListener", "onMessage=" + value);
            // observeOn moves handling to the main thread, where the dialog, the toast and the
            // activity start run.
            Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    emitter.onNext(value);
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    //处理服务器返回的数据
                    handleResult(s);
                }

                public void handleResult(String s) throws Exception {
                    JSONObject message = JSONObject.parseObject(s);
                    int result = message.getIntValue("result");
                    // Only result 1 counts as paid; other values, and a missing field, which
                    // getIntValue reads as 0, are ignored. On success the activity starts a new
                    // copy of itself and finishes, so the list loads again with the new
                    // subscription state.
                    if (1 == result) {
                        if (payDialog.isShowing()) {
                            payDialog.dismiss();
                        }
                        ToastUtils.showShort("支付成功！");
                        startActivity(new Intent(ExpertActivity.this, ExpertActivity.class));
                        finish();
                    }
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Any exception while reading the response body, including one from a null response,
            // is swallowed, so only the log line is lost.
            try {
                LogUtils.i("OnPushListener", "onFailure=" + response.body().string());
            } catch (Exception e) {
            }
        }

    }

    private void initRecyclerView() {
        rlvExpert.setSpacingWithMargins(40, 0);
        // The adapter holds this same array, so the later clear, addAll and notifyDataSetChanged
        // update what the list shows.
        expertList = new JSONArray();
        expertAdapter = new ExpertListAdapter(this, expertList);
        rlvExpert.setLayoutManager(new V7LinearLayoutManager(this, V7LinearLayoutManager.VERTICAL, false));
        rlvExpert.setAdapter(expertAdapter);

        rlvExpert.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The border follows each selection at once, scaled to 1.1; only loading the
                // detail is delayed.
                getFocusBorder(ExpertActivity.this).onFocus(itemView, FocusBorder.FocusScale.create(1.1f, 1.1f, 0f));
                // Each new position cancels the pending task and schedules it again 500 ms later,
                // so moving quickly from item 0 to item 3 loads only item 3's detail.
                if (currentPosition != position) {
                    currentPosition = position;
                    handler.removeCallbacks(pendingSelectTask);
                    handler.postDelayed(pendingSelectTask, 500);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A click on a different item takes the same delayed path; clicking the item
                // already selected does nothing.
                if (currentPosition != position) {
                    currentPosition = position;
                    handler.removeCallbacks(pendingSelectTask);
                    handler.postDelayed(pendingSelectTask, 500);
                }
            }
        });

        rlvExpert.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Returning true consumes up, left and down key presses at the list's edge, so
                // focus cannot leave in those directions; other directions are left to normal
                // focus search.
                if (direction == View.FOCUS_UP || direction == View.FOCUS_LEFT || direction == View.FOCUS_DOWN) return true;
                return false;
            }
        });
    }


    //选中后延时执行回调
    private Runnable pendingSelectTask = new Runnable() {
        @Override
        public void run() {
            // Nothing runs once the activity is finishing.
            if (!isFinishing()) {
                // A negative position is clamped to 0. The task then returns when the list has no
                // entry at that position, for example after a key press before the list has
                // loaded.
                if (currentPosition < 0) {
                    currentPosition = 0;
                }
                if (expertList == null || expertList.size() <= currentPosition) { //防止数据未加载完毕就按键
                    return;
                }
                showExpertDetail(currentPosition);
            }
        }
    };

    private void loadExpertList() {
        // Errors are ignored and leave the list empty, so the next onResume tries again.
        UserInfoBizImpl.getInstance().getExpertList(sessionId, new ResultCallback<ApiResultBean<JSONObject>>() {
            @Override
            public void onSuccess(ApiResultBean<JSONObject> result) {
                onExpertList(result);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }

            public void onExpertList(ApiResultBean<JSONObject> result) {
                // Refilled in place because the adapter reads this array.
                expertList.clear();
                // Expects the response data to hold a "data" array of expert objects.
                expertList.addAll(result.getData().getJSONArray("data"));
                expertAdapter.notifyDataSetChanged();
                // Selects and shows the first expert directly, without the delayed task.
                rlvExpert.setSelection(0);
                showExpertDetail(0);
            }
        });
    }

    private void loadPaymentQrCode(String sessionid, String subscibe_appid) {
        UserInfoBizImpl.getInstance().createPaymentInfo(sessionid, subscibe_appid, new ResultCallback<ApiResultBean<JSONObject>>() {
            @Override
            public void onSuccess(ApiResultBean<JSONObject> result) {
                onPaymentQrCode(result);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }

            public void onPaymentQrCode(ApiResultBean<JSONObject> result) {
                // The qrcode string is encoded by ZXingUtils into a 450 by 450 bitmap and shown in
                // the pay dialog; on error the image is not changed.
                String url = result.getData().getString("qrcode");
                LogUtils.i("createPaymentInfo", url);
                qrCodeBitmap = ZXingUtils.generateBitmap(url, 450, 450);
                //通过Bitmap设置显示图片
                qrCodeImage.setImageBitmap(qrCodeBitmap);
            }
        });
    }

    private void showExpertDetail(int position) {
        // pendingSelectTask checks the size before calling; loadExpertList passes 0 right after
        // filling the list.
        JSONObject expert = expertList.getJSONObject(position);

        tvIntroduce.setText(String.format("达人介绍：%s",expert.getString("introduce")));
        // monthlyrent is divided by 100 for the price shown: 1990 gives 19.9 and the text "+订阅
        // (19.9元/月)"; a missing value reads as 0 and gives 0.0.
        double rent = expert.getDoubleValue("monthlyrent")/100;
        monthlyRent = String.valueOf(rent);
        tvSubscibe.setText(String.format("+订阅 (%s元/月)",String.valueOf(rent)));
        tvSubscibe.setTag(expert.getString("appid"));
        tvReport.setTag(expert.getString("appid"));

        // expert_state becomes "1" only when subscibeInfo has status 1, and then the report button
        // replaces the subscribe button. Any other status, or an empty subscibeInfo, shows
        // subscribe instead. The value is passed to the fragment as "expert".
        String expert_state = "0";
        JSONObject subscibeInfo = expert.getJSONObject("subscibeInfo");
        if (! subscibeInfo.isEmpty()) {
            int status = subscibeInfo.getIntValue("status");
            if (1 == status) {
                expert_state = "1";
                tvReport.setVisibility(View.VISIBLE);
                tvSubscibe.setVisibility(View.GONE);
            }else {
                tvSubscibe.setVisibility(View.VISIBLE);
                tvReport.setVisibility(View.GONE);
            }
        }else {
            tvSubscibe.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.GONE);
        }

        FavoriteFolderFragment fragment = FavoriteFolderFragment.newInstance();
        Bundle args = new Bundle();
        args.putInt("spancount", 4);
        // The fragment gets the expert's _id when it has one, otherwise its appid, both under the
        // key "appid", plus a spancount of 4.
        if (expert.containsKey("_id")) {
            args.putString("appid", expert.getString("_id"));
        }else {
            args.putString("appid", expert.getString("appid"));
        }
        args.putString("expert", expert_state);
        fragment.setArguments(args);

        // Back stack entries are popped before the replace so the new fragment does not stack on
        // old ones. popBackStack is asynchronous, and commitAllowingStateLoss lets the replace go
        // through even after state has been saved.
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            fragmentManager.popBackStack();
        }
        fragmentManager.beginTransaction().replace(R.id.content_fragment,fragment).commitAllowingStateLoss();
        // The new fragment takes over key events, so keys go to the detail now shown.
        setKeyDownListener(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the QR bitmap held last and closes the push connection opened in onResume.
        if (qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
        }
        if (pusherClient != null) {
            pusherClient.closeConnection();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        LogUtils.i("onSaveInstanceState","onSaveInstanceState2");
        // Pops every back stack entry when this persistable variant saves state, as
        // showExpertDetail does before each replace.
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * 设置键盘监听
     */
    public void setKeyDownListener(OnKeyDownListener l){
        keyDownListener = l;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener only observes the event; normal dispatch runs after it in every case and
        // decides the return value.
        if(keyDownListener != null){
            keyDownListener.onKeyDown(event);
        }
        return super.dispatchKeyEvent(event);
    }

}
