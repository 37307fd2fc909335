package cc.garneren.tv.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.annotation.VideoUrlRecorder;
import cc.garneren.tv.bean.WebMatchData;
import cc.garneren.tv.conf.AppConfig;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.rxbus.BusCodeConstants;
import cc.garneren.tv.rxbus.BusMessage;
import cc.garneren.tv.rxbus.RxBus;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.PlayerSettingUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.AlertDialogHelper;
import cc.garneren.tv.widget.CustomXWalkView;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.chromium.media.MediaPlayerBridge;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkCookieManager;
import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

public class BrowserActivity extends XWalkActivity {

    @BindView(R.id.web_view)
    CustomXWalkView webView;
    @BindView(R.id.rl_wait)
    RelativeLayout rlWait;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_load_tips)
    TextView tvLoadTips;

    private String srcUrl;

    /**
     * Patterns from the cached match config, split on commas, or AppConfig.VIDEO_REGEXS when the
     * config has none.
     */
    private String[] videoRegexs;
    /**
     * Set in onXWalkReady; until then the pause, resume, destroy, key and what=1 handlers leave
     * the web view alone.
     */
    private boolean webReady;
    private boolean waitingPlay;
    private String playerScript;
    private AlertDialog exitDialog;
    XWalkCookieManager cookieManager;

    /**
     * delayedMessage holds the latest what=1000 retry tick, and pendingMessage below holds the
     * latest what=1 message built by reportVideoUrl.
     */
    private Message delayedMessage;
    private Message pendingMessage;
    /**
     * Set by the first reportVideoUrl call; it stops later URLs from being sent, keeps playlist
     * responses out of VideoUrlRecorder and keeps onLoadFinished from starting a retry chain.
     */
    private boolean videoSent;
    private Disposable disposable;
    private boolean playError = false;
    private String[] noWebpageRegexs;
    private WebMatchData matchData;
    private String adRegexs;
    private int loadProgress;
    /**
     * Countdown for the retry chain, cut by 2 on each tick; from 15 it goes 13, 11, 9, 7, 5, 3, 1,
     * then -1 ends it, so eight ticks run, the last about 14 seconds after the first.
     */
    public int remainingSeconds = 15;

    /*Message handler*/
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what=1 carries the JSON from reportVideoUrl with "Video-Url" and "Cookie" keys; a
            // null object shows the error toast instead of starting a player.
            if (msg.what == 1) {
                JSONObject requestJSON = (JSONObject) msg.obj;

                if (requestJSON != null) {
                    String videoTitle = "";
                    // Loading about:blank unloads the page and any media in it; before the runtime
                    // is ready the title stays empty.
                    if (webReady && webView != null) {
                        webView.load("about:blank", null);
                        videoTitle = webView.getTitle();
                    }

                    Intent intent;
                    // A type of 0 opens PlayerActivity; any other value opens Player2Activity.
                    int playerType = PlayerSettingUtils.getType(0);
                    if (playerType == 0) {
                        intent = new Intent(BrowserActivity.this, PlayerActivity.class);
                    } else {
                        intent = new Intent(BrowserActivity.this, Player2Activity.class);
                    }

                    intent.putExtra("video_title", videoTitle);
                    intent.putExtra("video_data", requestJSON.toJSONString());

                    BrowserActivity.this.startActivity(intent);
                } else {
                    ToastUtils.showShort(R.string.txt_web_error_tips);
                }

                // The browser closes in both cases, whether or not a player was started.
                BrowserActivity.this.finish();

            } else if (msg.what == 1000) {
                // Each what=1000 tick reruns the player script in the page and shows the waiting
                // text.
                LogUtils.i("TIMER_DELAYED_WATH");
                if (webView != null && !BrowserActivity.this.isFinishing()) {
                    webView.load(playerScript, null);
                }

                tvProgress.setText(getString(R.string.txt_message_delayed));

                // The decrement sits inside the test, so the countdown falls on every tick,
                // including the one that ends the chain with a failure toast.
                if ((remainingSeconds -= 2) > 0) {
                    delayedMessage = handler.obtainMessage(1000);
                    handler.sendMessageDelayed(delayedMessage, 2000);
                } else {
                    ToastUtils.showShort("解析失败！播放源已经失效或不存在");
                    BrowserActivity.this.finish();
                }
            }
            // what=666 shows its object's text as a long toast; this check runs apart from the
            // chain above.
            if (msg.what == 666) {
                ToastUtils.showLong(msg.obj.toString() + "-------------------");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_cl_web_view);
        // Must follow setContentView, since the binder looks the views up in the inflated layout.
        ButterKnife.bind(BrowserActivity.this);

        // Fills playerScript and the pattern arrays that the page callbacks read later.
        loadMatchConfig();

        // Remote debugging of the web content is turned on only for debuggable builds.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, debuggable);

        // Checked in onXWalkReady, which finishes the activity when it is missing or empty.
        srcUrl = getIntent().getStringExtra("src_url");
        String source = getIntent().getStringExtra("source");
        // A missing source shows a fixed placeholder label in the loading tip.
        if (source == null) {
            source = "未知";
        }
        tvLoadTips.setText("正在为您跳转至 " + source + "\n\n" + getString(R.string.txt_load_tips));

        createExitDialog();

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Subscribed here and disposed in onDestroy; the Disposable arrives through onSubscribe.
        subscribeBusMessages();
    }

    private void subscribeBusMessages() {
        RxBus.getInstance().toObservable(BusMessage.class)
                .subscribe(new Observer<BusMessage>() {

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BusMessage msg) {
                        handleBusMessage(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    public void handleBusMessage(BusMessage value) {
                        switch (value.getCode()) {
                            // A CHECK_M3U8_SUCCESS message hands its URL to reportVideoUrl like
                            // any other caught stream.
                            case BusCodeConstants.CHECK_M3U8_SUCCESS:
                                // The object of a CHECK_M3U8_SUCCESS message must be a
                                // JSONObject that holds "videourl".
                                reportVideoUrl(((JSONObject) value.getObject()).getString("videourl"));
                                LogUtils.i("videourl", "m3u8播放");
                                break;
                            // Any other code on the shared bus is ignored.
                            default:
                                break;
                        }
                    }
                });
    }

    private void loadMatchConfig() {
        // Reads the config cached under "key_web_match_data"; a null result selects the defaults
        // in the else branch.
        matchData = (WebMatchData) CacheManage.getObj("key_web_match_data");

        if (matchData != null) {
            playerScript = matchData.getFfvideojs();
            adRegexs = matchData.getAd_regexs();

            String tempRex = matchData.getVideo_regexs();
            if (StringUtils.isEmpty(tempRex)) {
                videoRegexs = AppConfig.VIDEO_REGEXS;
            } else {
                // Comma-separated, e.g. "a,b" becomes {"a", "b"}; nothing is trimmed, so "a, b"
                // keeps the space in " b".
                videoRegexs = tempRex.split(",");
            }

            tempRex = matchData.getNo_webpage_regex();
            if (StringUtils.isEmpty(tempRex)) {
                // Kept as an empty array rather than null when the config gives no value.
                noWebpageRegexs = new String[]{};
            } else {
                noWebpageRegexs = tempRex.split(",");
            }
        } else {
            // A no-op script URL, so retry ticks still have something to load without a config.
            playerScript = "javascript:void(0)";
            videoRegexs = AppConfig.VIDEO_REGEXS;
            noWebpageRegexs = new String[]{};
        }
    }


    @Override
    protected void onXWalkReady() {
        // Marks the runtime ready and resets the playback flags before the first load.
        webReady = true;
        waitingPlay = true;
        playError = false;

        webView.setDrawingCacheEnabled(false);
        webView.setWillNotCacheDrawing(true);

        // An empty or missing URL shows a toast and finishes instead of loading.
        if (!StringUtils.isEmpty(srcUrl)) {
            webView.load(srcUrl, null);
        } else {
            ToastUtils.showShort(R.string.txt_error_miss_info);
            finish();
        }

        // Get reference of XWalkSettings to set more options
        XWalkSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        // Every media URL the engine's player is about to load is reported first; the default
        // handling then goes on unchanged.
        MediaPlayerBridge.setResourceLoadingFilter(new MediaPlayerBridge.ResourceLoadingFilter() {
            @Override
            public boolean shouldOverrideResourceLoading(MediaPlayer mediaPlayer, Context appContext, Uri uri) {
                reportVideoUrl(uri.toString());
                LogUtils.i("videourl", "自动播放");
                return super.shouldOverrideResourceLoading(mediaPlayer, appContext, uri);
            }
        });
        // The cookie manager exists only from here on, so reportVideoUrl, which reads it, needs
        // this method to have run.
        cookieManager = new XWalkCookieManager();
        cookieManager.setAcceptCookie(true);

        // Use the JavaScript interface to communicate with the Web page
        webView.addJavascriptInterface(new JsInterface(), JsInterface.SCOPE);

        // Create a client to handle Web resource loading
        webView.setResourceClient(new XWalkResourceClient(webView) {

            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                if (!url.contains("http")) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onProgressChanged(XWalkView view, int progressInPercent) {
                super.onProgressChanged(view, progressInPercent);
                // The percent also feeds loadProgress, which onLoadFinished needs at 100 to start
                // the retry chain.
                tvProgress.setText(progressInPercent + "%");
                loadProgress = progressInPercent;
            }

            @Override
            public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view,
                                                                       XWalkWebResourceRequest request) {
                request.getUrl().toString();
                return super.shouldInterceptLoadRequest(view, request);
            }

            @Override
            public void onReceivedResponseHeaders(XWalkView view,
                                                  XWalkWebResourceRequest request, XWalkWebResourceResponse response) {
                super.onReceivedResponseHeaders(view, request, response);
                String url = request.getUrl().toString();
                String mimeType = response.getMimeType();
                LogUtils.i("onReceivedResponseHeaders", mimeType + "\n" + url);
                if (mimeType == null) {
                    return;
                }
                if (mimeType.startsWith("video/")) {
                    LogUtils.i("onReceivedResponseHeaders", mimeType + "\n" + url);
                    reportVideoUrl(url);
                    LogUtils.i("videourl", "video播放");
                } else if (mimeType.equals("text/plain") || mimeType.equals("application/vnd.apple.mpegurl") || mimeType.equals("application/vnd.apple.mpegURL") || mimeType.equals("application/x-mpegURL") || mimeType.equals("application/x-mpegurl")) {
                    // Playlist and text/plain responses are not reported directly; they go to
                    // VideoUrlRecorder, and only while no URL has been sent.
                    if (videoSent) {
                        return;
                    }

                    VideoUrlRecorder.getInstance().record(url);
                }
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                LogUtils.i("onLoadFinished");

                // Empty values are replaced with a no-op script URL before any tick loads
                // playerScript.
                if (StringUtils.isEmpty(adRegexs)) {
                    adRegexs = "javascript:void(0)";
                }

                if (StringUtils.isEmpty(playerScript)) {
                    playerScript = "javascript:void(0)";
                }

                // Each finished load at 100% with no video sent yet posts a tick with no delay,
                // unless a retry chain is already running.
                if (!videoSent && loadProgress == 100 && !handler.hasMessages(1000)) {
                    delayedMessage = handler.obtainMessage(1000);
                    handler.sendMessageDelayed(delayedMessage, 0);
                }
            }
        });

        // Handle JavaScript dialogs
        webView.setUIClient(new XWalkUIClient(webView) {

            // Returning true marks each JavaScript alert, confirm and prompt as handled, so none
            // is shown over the video page.
            @Override
            public boolean onJsAlert(XWalkView view, String url, String message,
                                     XWalkJavascriptResult result) {
                return true;
            }

            @Override
            public boolean onJsConfirm(XWalkView view, String url, String message,
                                       XWalkJavascriptResult result) {
                return true;
            }

            @Override
            public boolean onJsPrompt(XWalkView view, String url, String message,
                                      String defaultValue, XWalkJavascriptResult result) {
                return true;
            }

            @Override
            public void onJavascriptCloseWindow(XWalkView view) {
                super.onJavascriptCloseWindow(view);
            }

            @Override
            public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
                super.onPageLoadStopped(view, url, status);
                LogUtils.i("LoadStopped", "status=" + status + ", url=" + url);

            }

            @Override
            public void onFullscreenToggled(XWalkView view, boolean enterFullscreen) {
                super.onFullscreenToggled(view, enterFullscreen);
            }

            @Override
            public boolean onConsoleMessage(XWalkView view, String message, int lineNumber, String sourceId, ConsoleMessageType messageType) {
                return super.onConsoleMessage(view, message, lineNumber, sourceId, messageType);
            }

            @Override
            public void onRequestFocus(XWalkView view) {
                super.onRequestFocus(view);
            }

        });

    }

    /**
     * Wraps a URL and the cookie the web view holds for it into a what=1 message for the handler;
     * only the first call sends, and later calls just replace pendingMessage.
     */
    private void reportVideoUrl(String videoUrl) {
        String cookie = cookieManager.getCookie(videoUrl);
        LogUtils.i("cookieManager", cookie != null ? "cookie found" : "no cookie");
        // A missing cookie is sent as an empty string, so the player always finds a "Cookie" key.
        if (cookie == null) {
            cookie = "";
        }

        pendingMessage = new Message();
        pendingMessage.what = 1;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Video-Url", videoUrl);
        jsonObject.put("Cookie", cookie);

        pendingMessage.obj = jsonObject;

        if (!videoSent) {
            videoSent = true;
            handler.sendMessage(pendingMessage);
        }
    }


    class JsInterface {
        public static final String SCOPE = "garneren";

        @JavascriptInterface
        public void webPlayError() {
            LogUtils.i("JsInterface", "webPlayError");
            playError = true;

            if (pendingMessage != null && !videoSent) {
                handler.sendMessage(pendingMessage);
            }
        }

        @JavascriptInterface
        public void webPlaySuccess() {
            LogUtils.i("JsInterface", "webPlaySuccess");

            // Success clears both playback flags; it does not stop the retry chain.
            waitingPlay = false;
            playError = false;

            LogUtils.i("成功播放");
        }
    }


    /**
     * Built once in onCreate and reused for each back or up key press.
     */
    private void createExitDialog() {
        exitDialog = AlertDialogHelper.dialogInstancev4(
                BrowserActivity.this, getString(R.string.dialog_title_warning))
                .setMessage(R.string.dialog_msg_is_exit_play)
                .setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.dialog_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "No" returns the page's player to full screen through its ffvideo object
                        // before closing the dialog.
                        webView.load("javascript:ffvideo.fullscreen();", null);
                        exitDialog.dismiss();
                    }
                })
                .create();
    }


    @Override
    protected void onPause() {
        // Timers are paused before super.onPause and resumed after super.onResume, so each step
        // mirrors the other.
        if (webReady && webView != null) {
            webView.pauseTimers();
            webView.onHide();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webReady && webView != null) {
            webView.resumeTimers();
            webView.onShow();
        }
    }

    @Override
    protected void onDestroy() {

        // Ends the RxBus subscription so bus messages no longer reach this finished activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (webReady && webView != null) {
            webView.clearCache(true);
            webView.clearDisappearingChildren();
            webView.clearAnimation();
            webView.clearSslPreferences();
            webView.clearFormData();
            webView.clearFocus();

            // After onDestroy the field is nulled, and the handler and key code check for null
            // before touching it.
            webView.onDestroy();
            webView = null;
        }

        // Drops any queued retry tick so the chain cannot load scripts or finish again after
        // destruction.
        handler.removeMessages(1000);

        super.onDestroy();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // forward remote-control keys to the page's player script

        if (webReady && webView != null && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Only key-down events act here, and only after the runtime is ready; before that keys
            // go straight to super.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Back and up are consumed, so the confirmation dialog rather than the default
                    // back action decides whether to leave.
                    exitDialog.show();
                    return true;
                // Left, right and center run ffvideo.back, forward and playOrPause in the page,
                // then still pass the event to super.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    webView.load("javascript:ffvideo.back();", null);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    webView.load("javascript:ffvideo.forward();", null);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    webView.load("javascript:ffvideo.playOrPause();", null);
                    break;
                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
