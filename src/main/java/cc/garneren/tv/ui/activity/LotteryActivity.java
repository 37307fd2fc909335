/*
 * Runs a prize-wheel screen for a logged-in user. On each resume it either loads the user's name,
 * gold count and avatar or sends the user to login. Remote-control keys start a spin whose slot
 * comes from the score the server awards. sessionId, loginRedirected, isSessionEmpty and
 * redirectToLogin are inherited from BaseFragmentActivity. An RxBus subscription made in onCreate
 * reloads the user info on each event with code 10006, and onDestroy disposes it.
 */
package cc.garneren.tv.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.UserInfo;
import cc.garneren.tv.mvp.biz.impl.UserInfoBizImpl;
import cc.garneren.tv.rxbus.RxBus;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.LotteryView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LotteryActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_user_info)
    TextView tvUserinfo;
    @BindView(R.id.tv_gold_info)
    TextView tvGoldInfo;
    @BindView(R.id.iv_wx_faceimg)
    ImageView ivWxFaceimg;
    @BindView(R.id.lotteryview)
    LotteryView lotteryView;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    /**
     * Holds the RxBus subscription from onSubscribe so that onDestroy can end it.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        ButterKnife.bind(this);
        subscribeUserInfoEvents();

        loadQrcode();
    }

    /**
     * 刷新用户昵称和头像
     */
    private void subscribeUserInfoEvents() {
        RxBus.getInstance()
                .toObservable(10006, String.class).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String value) {
                // The event value is ignored; each event just triggers loadUserInfo.
                loadUserInfo();
            }

            // Errors and completion are ignored, so after either one the screen stops refreshing
            // on bus events.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadUserInfo() {
        UserInfoBizImpl.getInstance().getSessionUserInfo(sessionId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Name, score and avatar are read from the app-wide UserInfo rather than from the
                // callback's data string; if none is stored, the views keep their current content.
                UserInfo userInfo = App.getInstance().getUserInfo();
                if (userInfo != null) {
                    tvUserinfo.setText(userInfo.getNickname());
                    tvGoldInfo.setText(userInfo.getScore() + "金币");
                    // The avatar is fetched as a Bitmap with full disk caching and shown through a
                    // circular RoundedBitmapDrawable instead of the plain bitmap.
                    Glide.with(getActivity()).load(userInfo.getFaceimg()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(ivWxFaceimg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivWxFaceimg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                }
            }

            // Errors are dropped, so the previous text and avatar remain.
            @Override
            public void onError(int errcode, String errorMsg) {
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //开始播放轮盘动画
        //遥控器OK键 菜单键 数字0键
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                        || event.getKeyCode() == KeyEvent.KEYCODE_0
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            // Each ACTION_DOWN of these keys, including repeats while a key is held, sends a new
            // spin request. The event is still passed to super afterwards, so it is never consumed
            // here.
            startRoulette();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs on every resume, so user info refreshes whenever the screen returns to
        // the foreground.
        if (!isSessionEmpty()) {
            loadUserInfo();
        } else {
            // When loginRedirected is true and there is still no session, the screen finishes
            // instead of calling redirectToLogin.
            if (loginRedirected) {
                finish();
                return;
            }
            redirectToLogin();
        }
    }

    //开始摁轮盘抽奖
    private void startRoulette() {
        // The wheel starts spinning only once the server replies, so a failed request leaves it
        // still.
        UserInfoBizImpl.getInstance().getRoletteStart(sessionId, new ResultCallback<ApiResultBean<JSONObject>>() {
            @Override
            public void onSuccess(ApiResultBean<JSONObject> data) {
                LogUtils.i("startTodayRoulette", data.getData().toJSONString());
                int score = data.getData().getIntValue("score");
                // Maps the awarded score to a wheel slot: 0→4, 1→0, 5→5, 10→3, 50→6. Any other
                // score, or a missing one (read as 0), lands on slot 4.
                switch (score) {
                    case 0:
                        lotteryView.startSpin(4);
                        break;
                    case 1:
                        lotteryView.startSpin(0);
                        break;
                    case 5:
                        lotteryView.startSpin(5);
                        break;
                    case 10:
                        lotteryView.startSpin(3);
                        break;
                    case 50:
                        lotteryView.startSpin(6);
                        break;
                    default:
                        lotteryView.startSpin(4);
                        break;
                }
            }

            @Override
            public void onError(int errcode, String errorMsg) {
                LogUtils.i("startTodayRoulette", errorMsg);
                // Only the JOINED error shows a toast; every other error is just logged.
                if ("JOINED".equals(errorMsg)) {
                    ToastUtils.showLong("您今天的抽取机会已用完~");
                }
            }
        });
    }

    @Override
    protected Activity getActivity() {
        // Returns this activity as the context for the Glide calls in loadUserInfo.
        return this;
    }

    private void loadQrcode() {
        // This QR code is a bundled image resource, loaded through Glide with full disk caching.
        Glide.with(this).load(R.mipmap.wx_qrcode).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivQrcode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops bus events from calling loadUserInfo after the activity is destroyed.
        if (disposable != null)
            disposable.dispose();
    }
}
