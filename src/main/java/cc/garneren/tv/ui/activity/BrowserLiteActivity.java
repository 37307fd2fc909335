/*
 * Plays a web page full screen in a Crosswalk view and drives it from a TV remote. onCreate
 * inflates the layout, reads the cached match rules and the src_url extra, and shows the waiting
 * overlay. Once the engine reports ready, onXWalkReady loads the page, configures the view and
 * registers the JavaScript bridge. After every finished load the two cached script URLs run in the
 * page, and the page reports back through the bridge, which hides the overlay on the UI thread.
 * The ready flag gates the lifecycle and key paths, so they only touch the view after onXWalkReady
 * has run.
 */
package cc.garneren.tv.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.bean.WebMatchData;
import cc.garneren.tv.conf.AppConfig;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.AlertDialogHelper;
import cc.garneren.tv.widget.CustomXWalkView;
import cc.garneren.tv.widget.MouseView;

import org.xwalk.core.CustomViewCallback;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class BrowserLiteActivity extends XWalkActivity {
    @BindView(R.id.web_view)
    CustomXWalkView webView;

    @BindView(R.id.rl_wait)
    RelativeLayout rlWait;
    @BindView(R.id.tv_progress)
    TextView tvLoadTips;
    @BindView(R.id.tv_load_tips)
    TextView tvTips;
    @BindView(R.id.mouse_view)
    MouseView mouseView;
    private AlertDialog exitDialog;                    //退出对话框

    private String srcUrl;                            //播放地址
    private String adScriptUrl;                        //广告类脚本
    private String ffvideoJsUrl;                    //ffvideo播放js脚本
    private String[] videoRegexes;
    private String[] noWebpageRegexes;

    private boolean ready;                            // XWalk 就绪状态
    private boolean playWaiting;                    // 播放等待状态提示
    private boolean playError = false;                // 播放出错状态
    private WebMatchData webMatchData;                //正则规则缓存

    @Override
    protected void onXWalkReady() {
        // This is set here rather than in onCreate because onPause, onResume, onDestroy and
        // dispatchKeyEvent skip the view until this flag is true.
        ready = true;
        playWaiting = true;
        playError = false;
        webView.setDrawingCacheEnabled(false);
        webView.setWillNotCacheDrawing(true);
        // An empty or missing src_url leaves nothing to play, so the activity shows a hint and
        // closes; finish only schedules the close, so the setup below still runs.
        if (!StringUtils.isEmpty(srcUrl)) {
            webView.loadUrl(srcUrl);
        } else {
            ToastUtils.showShort(R.string.txt_error_miss_info);
            finish();
        }
        XWalkSettings xWalkSettings = webView.getSettings();
        xWalkSettings.setSupportZoom(true);
        xWalkSettings.setBuiltInZoomControls(true);
        xWalkSettings.setLoadWithOverviewMode(true);
        xWalkSettings.setUseWideViewPort(true);
        xWalkSettings.setLoadsImagesAutomatically(true);
        xWalkSettings.setJavaScriptEnabled(true);
        xWalkSettings.setAllowUniversalAccessFromFileURLs(false);
        xWalkSettings.setAllowContentAccess(true);
        xWalkSettings.setAllowFileAccessFromFileURLs(false);
        xWalkSettings.setAllowFileAccess(true);
        // This exposes PlayerJsBridge's annotated methods to page scripts under the name garneren,
        // which is how the page signals success, failure or a finished filter pass.
        webView.addJavascriptInterface(new PlayerJsBridge(), PlayerJsBridge.SCOPE);
        webView.setResourceClient(new XWalkResourceClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                // Every navigation is taken over: URLs containing "http" load in this same view,
                // and anything else, such as a custom-scheme link, is dropped because true is
                // returned either way.
                if (url.contains("http")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onProgressChanged(XWalkView view, int progress) {
                super.onProgressChanged(view, progress);
                // Writes the engine's progress into the overlay; for example, 42 shows as "42%".
                tvLoadTips.setText(progress + "%");
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                // Runs the two cached script URLs after each finished load, ad script first;
                // without cached rules both are javascript:void(0), which does nothing.
                webView.loadUrl(adScriptUrl);
                webView.loadUrl(ffvideoJsUrl);
            }
        });

        webView.setUIClient(new XWalkUIClient(webView) {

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
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                LogUtils.i("onFullscreenToggled", " onShowCustomView");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_cl_web_view);
        // Binding must follow setContentView, since the fields are looked up in the inflated
        // layout, and must precede the tvTips and rlWait calls below.
        ButterKnife.bind(this);
        loadMatchData();
        tvTips.setText(R.string.txt_lite_browser_load_tips);
        rlWait.setVisibility(View.VISIBLE);
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, true);
        srcUrl = getIntent().getStringExtra("src_url");
        buildExitDialog();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Fills the script URLs and regex lists from the cached WebMatchData, with a fallback for each
     * field: video regexes default to AppConfig.VIDEO_REGEXS and the no-webpage list to empty. The
     * lists are comma separated, so "a,b" gives two patterns. Empty text is checked first because
     * splitting it would yield one empty pattern.
     */
    private void loadMatchData() {
        webMatchData = (WebMatchData) CacheManage.getObj("key_web_match_data");
        if (null != webMatchData) {
            ffvideoJsUrl = webMatchData.getFfvideojs();
            adScriptUrl = webMatchData.getAd_regexs();
            String regexTxt = webMatchData.getVideo_regexs();
            if (StringUtils.isEmpty(regexTxt)) {
                videoRegexes = AppConfig.VIDEO_REGEXS;
            } else {
                videoRegexes = regexTxt.split(",");
            }
            regexTxt = webMatchData.getNo_webpage_regex();
            if (StringUtils.isEmpty(regexTxt)) {
                noWebpageRegexes = new String[]{};
            } else {
                noWebpageRegexes = regexTxt.split(",");
            }
        } else {
            ffvideoJsUrl = "javascript:void(0)";
            adScriptUrl = "javascript:void(0)";
            videoRegexes = AppConfig.VIDEO_REGEXS;
            noWebpageRegexes = new String[]{};
        }
    }

    //退出提示对话框
    private void buildExitDialog() {
        // The dialog is built once in onCreate and reused on each back or up press; the listeners
        // read exitDialog, which is assigned before any button can be clicked.
        AlertDialog.Builder exitDialogBuilder = AlertDialogHelper.dialogInstancev4(this, getString(R.string.dialog_title_warning));
        exitDialog = exitDialogBuilder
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
                        // Choosing to stay calls the page player's fullscreen function before
                        // closing the dialog.
                        webView.loadUrl("javascript:ffvideo.fullscreen();");
                        exitDialog.dismiss();
                    }
                }).create();
    }

    /**
     * Only the flag writes happen directly in a bridge call; the overlay change is posted through
     * runOnUiThread.
     */
    class PlayerJsBridge {
        public static final String SCOPE = "garneren";


        @JavascriptInterface
        public void webPlayError() {
            playError = true;
        }
        @JavascriptInterface
        public void filterPageFinished() {
            runOnUiThread(hideWait);
        }

        @JavascriptInterface
        public void webPlaySuccess() {
            // Success clears both status flags before hiding the overlay, so an earlier reported
            // error does not stay set.
            playWaiting = false;
            playError = false;
            runOnUiThread(hideWait);
        }
    }

    // The bridge is called on the engine's JavaScript thread; views change on the UI thread.
    private final Runnable hideWait = new Runnable() {
        @Override
        public void run() {
            rlWait.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onPause() {
        if (ready && webView != null) {
            // Pauses page timers and tells the view it is hidden before the activity pauses;
            // onResume undoes both after its own super call.
            webView.pauseTimers();
            webView.onHide();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ready && webView != null) {
            webView.resumeTimers();
            webView.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        if (ready && webView != null) {
            // Clears the cache and view state, destroys the engine view, then nulls the field so
            // dispatchKeyEvent, which checks for null, no longer reaches it.
            webView.clearCache(true);
            webView.clearDisappearingChildren();
            webView.clearAnimation();
            webView.clearMatches();
            webView.clearSslPreferences();
            webView.clearFormData();
            webView.clearFocus();
            webView.onDestroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled, so each press acts once; the matching key-up falls
        // through to super.
        if (ready && webView != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Back and up are consumed so the activity does not close directly; leaving
                    // only happens through the dialog's yes button.
                    exitDialog.show();
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // Left, right and center call ffvideo.back, forward or playOrPause in the page
                    // and still pass the event on to super.
                    webView.loadUrl("javascript:ffvideo.back();");
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    webView.loadUrl("javascript:ffvideo.forward();");
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    webView.loadUrl("javascript:ffvideo.playOrPause();");
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
