/*
 * Opens the page given in the url extra and follows its embedded player. After every finished
 * load, a script hands the page's HTML to HtmlContentBridge, which parses it with Jsoup and takes
 * the first iframe's src. That address is posted to urlHandler, which loads it into the same view
 * on the UI thread, where the next finished load repeats the cycle. The chain stops at a page with
 * no iframe or an empty src, whose HTML is only logged.
 */
package cc.garneren.tv.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.CustomXWalkView;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

public class BrowserTVActivity extends XWalkActivity {
    @BindView(R.id.web_view)
    CustomXWalkView webView;

    private String srcUrl;                            //网页地址

    /**
     * The handler is created with the activity on the main thread, so its messages are handled on
     * the main looper; what 1 is the only message it acts on.
     */
    private Handler urlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {   //在 UI 线程加载 JS 回调中取得的地址
            if (msg.what == 1) {
                webView.loadUrl(msg.obj.toString());
            }
        }
    };

    @Override
    protected void onXWalkReady() {
        webView.setDrawingCacheEnabled(false);
        webView.setWillNotCacheDrawing(true);
        // A missing url extra closes the activity with a hint; the view is still configured below
        // because finish only schedules the close.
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
        // This must be registered for the injected call in onLoadFinished to find window.garneren.
        webView.addJavascriptInterface(new HtmlContentBridge(), HtmlContentBridge.SCOPE);
        webView.setResourceClient(new XWalkResourceClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                LogUtils.i("shouldOverrideUrlLoading", url);
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onProgressChanged(XWalkView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
                return super.shouldInterceptLoadRequest(view, request);
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                LogUtils.i("videoSrc", "onLoadFinished");
                // Wraps the html element's inner markup in a head tag and sends it as one string;
                // Jsoup rebuilds a full document from it, so the iframe search also sees the body
                // content.
                view.loadUrl("javascript:window.garneren.getHtmlContent('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });

        webView.setUIClient(new XWalkUIClient(webView) {

            @Override
            public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
                super.onPageLoadStopped(view, url, status);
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
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        srcUrl = getIntent().getStringExtra("url");
    }

    class HtmlContentBridge {
        public static final String SCOPE = "garneren";

        @JavascriptInterface
        public void getHtmlContent(String htmlContent) {
            LogUtils.i("videoSrc", SCOPE);
            String videoSrc = "";
            org.jsoup.nodes.Document doc = Jsoup.parse(htmlContent);
            // Only the first iframe is followed; for example, on a page with a player frame and an
            // ad frame, whichever appears first in document order is loaded.
            Elements iframes = doc.select("iframe");
            if (iframes.size() > 0) {
                // Jsoup's attr returns an empty string when src is absent, so an iframe without
                // src ends the chain just like a page without iframes.
                videoSrc = iframes.get(0).attr("src");
                if (StringUtils.isEmpty(videoSrc)) {
                }
            } else {
                LogUtils.i("videoSrc", htmlContent);
            }
            if (!StringUtils.isEmpty(videoSrc)) {
                LogUtils.i("videoSrc", videoSrc);
                // The bridge runs off the UI thread, so the URL is handed to urlHandler instead of
                // being loaded here.
                Message msg = new Message();
                msg.obj = videoSrc;
                msg.what = 1;
                urlHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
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
        // Drops any URL already queued by the bridge so handleMessage does not run against the
        // nulled webView.
        urlHandler.removeMessages(1);
        super.onDestroy();
    }
}
