/*
 * Shows a QR code that lets a phone log the TV in, and closes once a push message confirms the
 * login. onCreate requests a login token and session id for the device. On success it opens a
 * PusherClient with a PushListener and encodes the token into a QR bitmap. On connect, the
 * listener sends a login event carrying the token. A reply with result 1 triggers a user-info
 * fetch, and that fetch's success finishes the activity. onDestroy frees the bitmap and closes the
 * socket.
 */
package cc.garneren.tv.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.callback.ResultCallback;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.biz.impl.UserInfoBizImpl;
import cc.garneren.tv.utils.DeviceUtils;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.PusherClient;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.utils.ZXingUtils;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;
import okhttp3.WebSocket;

public class LoginActivity extends FragmentActivity {

    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    private Bitmap qrcodeBitmap;
    /**
     * loginToken and sessionId are set together by the token request and read later by the push
     * listener's user-info fetch.
     */
    private String qrcodeUrl, loginToken, sessionId;

    private PusherClient pusherClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registering with AppManager lets the finishActivity calls in dispatchKeyEvent close this
        // screen by its class.
        AppManager.getInstance().addActivity(this);
        ButterKnife.bind(this);

        fetchLoginToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrcodeBitmap != null) {
            qrcodeBitmap.recycle();
        }

        if (pusherClient != null)
            pusherClient.closeConnection();
    }

    private void fetchLoginToken() {
        DeviceUtils deviceUtils = new DeviceUtils(App.getContext());
        AppInfoBizImpl.getInstance().getToken(deviceUtils.getDeviceUuid().toString(), new ResultCallback<ApiResultBean<JSONObject>>() {
            @Override
            public void onSuccess(ApiResultBean<JSONObject> data) {
                loginToken = data.getData().getString("login");
                sessionId = data.getData().getString("session");

                // If either value is empty, the method returns before creating the push client or
                // QR code, leaving the screen blank with no message.
                if (TextUtils.isEmpty(loginToken) || TextUtils.isEmpty(sessionId))
                    return;

                pusherClient = new PusherClient(new PushListener(loginToken));

                //生成二维码
                qrcodeUrl = "http://m.tvapp.example/tvlogin.html?token=" + loginToken;
                qrcodeBitmap = ZXingUtils.generateBitmap(qrcodeUrl, 400, 400);
                if (qrcodeBitmap != null) {
                    ivQrcode.setImageBitmap(qrcodeBitmap);
                }
            }

            @Override
            public void onError(int errcode, String errorMsg) {
                ToastUtils.showShort("网络请求失败");
                // A failed token request closes the screen, since there is nothing to scan.
                finish();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        // Only the key-down of Back is handled here. It finishes the listed activities through
        // AppManager, this one included, and returns true so the event goes no further. Every
        // other key, and the key-up of Back, takes the default path.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //关闭这些activity  防止太多层activity 回退不完
            AppManager.getInstance().finishActivity(FavoriteFolderActivity.class);
            AppManager.getInstance().finishActivity(ExpertActivity.class);
            AppManager.getInstance().finishActivity(NeighborActivity.class);
            AppManager.getInstance().finishActivity(LotteryActivity.class);
            AppManager.getInstance().finishActivity(LoginActivity.class);
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    class PushListener implements PusherClient.OnConnectedListener {

        private final String token;

        public PushListener(String token) {
            this.token = token;
        }

        /**
         * The outer pusherClient field is read when this callback runs, so the client must already
         * be assigned by then.
         */
        @Override
        public void onConnected() {
            LogUtils.i("OnPushListener", "onConnected");

            JSONObject message = new JSONObject();
            message.put("event", "login");
            JSONObject data = new JSONObject();
            data.put("token", token);
            message.put("data", data);
            pusherClient.sendMessage(message.toJSONString());
        }

        @Override
        public void onClosed() {
            LogUtils.i("OnPushListener", "onClosed");
        }

        @Override
        public void onMessage(String msg) {
            LogUtils.i("OnPushListener", "onMessage=" + msg);
            JSONObject jsonObj = JSONObject.parseObject(msg);
            // getIntValue yields 0 when result is absent, so only an explicit 1 counts as success;
            // any other message is just logged.
            int result = jsonObj.getIntValue("result");
            if (1 == result) {
                //登录成功
                UserInfoBizImpl.getInstance().getDeviceUserInfo(0L, loginToken, sessionId, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showShort("登录成功");
                        finish();
                    }

                    @Override
                    public void onError(int errcode, String errorMsg) {
                        // On failure the screen stays open with the QR code still shown.
                        ToastUtils.showShort("登录失败");
                    }
                });
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Any exception while reading the failure response body is caught and ignored, so this
            // callback only ever logs.
            try {
                LogUtils.i("OnPushListener", "onFailure=" + response.body().string());
            } catch (Exception e) {

            }
        }
    }

}
