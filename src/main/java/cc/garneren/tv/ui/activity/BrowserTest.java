/*
 * Shows a web page in a Crosswalk view and drives it from a TV remote. onCreate binds the views,
 * reads the URL from the intent and builds the exit dialog. The page is loaded only later, in
 * onXWalkReady, which also configures the view and installs clients. Those clients inject a script
 * that hands the page HTML to a Java bridge object. The xWalkReady flag and a non-null webView
 * gate the lifecycle and key handlers, so they do nothing before the runtime is ready or after
 * onDestroy has released the view.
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
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.AlertDialogHelper;
import cc.garneren.tv.widget.CustomXWalkView;
import cc.garneren.tv.widget.MouseView;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class BrowserTest extends XWalkActivity {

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

    /**
     * Assigned in onXWalkReady but not read anywhere in this class.
     */
    private boolean webLoading = false;
    /**
     * Taken from the "src_url" intent extra in onCreate and loaded in onXWalkReady.
     */
    private String url;
    private boolean xWalkReady, xWalkLoaded;

    @Override
    protected void onXWalkReady() {
        // Opens the gate that onPause, onResume, onDestroy and dispatchKeyEvent check before
        // touching webView.
        xWalkReady = xWalkLoaded = true;
        webLoading = false;
        webView.setDrawingCacheEnabled(false);
        webView.setWillNotCacheDrawing(true);
        // Without a URL the activity shows a toast and finishes. The settings and clients below
        // are still applied because nothing returns here.
        if(!StringUtils.isEmpty(url)){
            webView.loadUrl(url);
        }else{
            ToastUtils.showShort(R.string.txt_error_miss_info);
            finish();
        }

        XWalkSettings xWalkSettings = webView.getSettings();

        xWalkSettings.setSupportZoom(true);
        xWalkSettings.setBuiltInZoomControls(true);
        xWalkSettings.setLoadWithOverviewMode(true);
        xWalkSettings.setUseWideViewPort(true);

        xWalkSettings.setLoadsImagesAutomatically(true);//显示网络图像

        xWalkSettings.setJavaScriptEnabled(true);
        // JavaScript stays on because the page is driven through injected scripts and the bridge
        // object. Access from file URLs stays off, while general file and content access are
        // allowed.
        xWalkSettings.setAllowUniversalAccessFromFileURLs(false);

        xWalkSettings.setAllowContentAccess(true);

        xWalkSettings.setAllowFileAccessFromFileURLs(false);
        xWalkSettings.setAllowFileAccess(true);

        // Registers the bridge under the name the injected script calls through window.
        webView.addJavascriptInterface(new JsInterface(), "garneren");

        webView.setResourceClient(new XWalkResourceClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                // Any URL containing "http" is loaded in this same view. Returning true in every
                // case means no link is ever handed elsewhere, and a URL without "http" is simply
                // dropped.
                if(url.contains("http")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onProgressChanged(XWalkView view, int progressInPercent) {
                super.onProgressChanged(view, progressInPercent);
                // Shows the raw percentage, for example "95%", in the progress text view.
                tvLoadTips.setText(progressInPercent + "%");

                LogUtils.i("onProgressChanged", "" + progressInPercent);

                // The script is injected on every progress callback above 90. Callbacks at 91, 96
                // and 100 inject it three times, and onLoadFinished injects it once more, so
                // getHtml may receive a page several times.
                if(progressInPercent > 90) {
                    // Wraps the root element's innerHTML in head tags and passes that string to
                    // the bridge's getHtml.
                    view.loadUrl("javascript:window.garneren.getHtml('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                LogUtils.i("getHtml", "onLoadFinished");
                view.loadUrl("javascript:window.garneren.getHtml('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });

        webView.setUIClient(new XWalkUIClient(webView){
            @Override
            public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
                super.onPageLoadStopped(view, url, status);
                LogUtils.i("LoadStopped", "status=" + status + ", url=" + url);
            }

            @Override
            public void onFullscreenToggled(XWalkView view, boolean enterFullscreen) {
                super.onFullscreenToggled(view, enterFullscreen);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_cl_web_view);
        ButterKnife.bind(this);

        // The waiting panel stays hidden from the start. Nothing in this class shows it again.
        tvTips.setText(R.string.txt_lite_browser_load_tips);
        rlWait.setVisibility(View.GONE);

        // Turns on remote debugging through the global preference before any page is loaded.
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, true);

        url = getIntent().getStringExtra("src_url");
        // The dialog is built once here and reused each time the key handler shows it.
        createExitDialog();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private AlertDialog exitDialog;

    private void createExitDialog(){
        // Yes closes the dialog and finishes the activity. No asks the page to go fullscreen
        // through its ffvideo object, then closes the dialog.
        exitDialog = AlertDialogHelper.dialogInstancev4(this, getString(R.string.dialog_title_warning))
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

                        webView.loadUrl("javascript:ffvideo.fullscreen();");
                        exitDialog.dismiss();
                    }
                })
                .create();
    }

    @Override
    protected void onPause() {
        // Page timers are paused and the view hidden before super.onPause, and resumed after
        // super.onResume. Both steps are skipped until the runtime is ready.
        if (xWalkReady && null != webView) {
            webView.pauseTimers();
            webView.onHide();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (xWalkReady && null != webView) {
            webView.resumeTimers();
            webView.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears caches, form data and focus, destroys the view and nulls the field, so later
        // guarded calls skip it.
        if (xWalkReady && null != webView) {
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

        // Only key-down events are handled, and only once the view is ready.
        if(xWalkReady && null != webView){
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                switch (event.getKeyCode()){
                    // Back and D-pad Up both open the exit dialog and consume the event, so super
                    // never sees them.
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        exitDialog.show();
                        return true;
                    // Left, right and center call the page's ffvideo back, forward and playOrPause
                    // functions. They then break, so the event still reaches
                    // super.dispatchKeyEvent.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        webView.loadUrl("javascript:ffvideo.back();");
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        webView.loadUrl("javascript:ffvideo.forward();");
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        webView.loadUrl("javascript:ffvideo.playOrPause();");
                        break;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    // Exposed to the page as "garneren"; receives the page HTML from the injected script
    class JsInterface {
        @JavascriptInterface
        public void getHtml(String html) {
        }
    }
}
