// Stand-in for the Crosswalk library (org.xwalk.core): a web view whose engine fetches the page over HTTP (OkHttp),
// finds the resources and media it names (jsoup) and reports them to the clients in the engine's order: each
// request to shouldInterceptLoadRequest (off the UI thread) and its response's headers, each media URL to the
// MediaPlayerBridge filter (the engine's media player opening it), then progress 100 and the load's end. It draws
// nothing and runs no script: javascript: URLs and JS bridges are kept, not run.
package org.xwalk.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.chromium.media.MediaPlayerBridge;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XWalkView extends FrameLayout {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(XWalkCookieManager.JAR).build();
    /** What a page loads: media through the media player, the rest as resources. */
    private static final String ELEMENTS =
            "video[src], audio[src], source[src], img[src], script[src], link[href], iframe[src]";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final XWalkSettings settings = new XWalkSettings();
    private final Map<String, Object> javascriptInterfaces = new HashMap<>();
    /** The javascript: URLs loaded, in order (kept, not run). */
    private final List<String> scripts = new ArrayList<>();
    private volatile XWalkResourceClient resourceClient;
    private XWalkUIClient uiClient;
    /** Each new load, and onDestroy, ends the reports of the load before. */
    private volatile int loadId;
    private String title = "";

    public XWalkView(Context context) {
        this(context, null);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resourceClient = new XWalkResourceClient(this);
        uiClient = new XWalkUIClient(this);
    }

    /** Loads url (content is not used; callers pass null). */
    public void load(final String url, String content) {
        if (url == null) {
            return;
        }
        if (url.startsWith("javascript:")) {
            scripts.add(url);
            return;
        }
        if (url.equals("about:blank")) {
            // Replaces the page once the caller's code has run, as the engine commits it later.
            report(++loadId, new Runnable() {
                @Override
                public void run() {
                    title = url;
                }
            });
            return;
        }
        if (HttpUrl.parse(url) == null) {
            return;
        }
        final int id = ++loadId;
        // The load starts once the caller's code on the UI thread has run, so the clients set after load() are told.
        report(id, new Runnable() {
            @Override
            public void run() {
                resourceClient.onProgressChanged(XWalkView.this, 10);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(id, url);
                    }
                }).start();
            }
        });
    }

    public void loadUrl(String url) {
        load(url, null);
    }

    /** On the load's own thread. */
    private void loadPage(final int id, final String url) {
        final Document page;
        try {
            Response response = fetch(id, url);
            page = Jsoup.parse(response.body().string(), response.request().url().toString());
        } catch (final IOException e) {
            report(id, new Runnable() {
                @Override
                public void run() {
                    resourceClient.onReceivedLoadError(XWalkView.this, -1, e.toString(), url);
                    finishLoad(url, XWalkUIClient.LoadStatus.FAILED);
                }
            });
            return;
        }
        report(id, new Runnable() {
            @Override
            public void run() {
                title = page.title();
                resourceClient.onProgressChanged(XWalkView.this, 50);
            }
        });
        for (Element element : page.select(ELEMENTS)) {
            final String src = element.absUrl(element.tagName().equals("link") ? "href" : "src");
            if (id != loadId) {
                return;
            }
            if (HttpUrl.parse(src) == null) {
                continue;
            }
            if (element.is("video, audio, source")) {
                report(id, new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayerBridge.open(getContext().getApplicationContext(), Uri.parse(src));
                    }
                });
            } else {
                try {
                    fetch(id, src).close();
                } catch (IOException e) {
                    // A resource that fails is left out, as in the engine.
                }
            }
        }
        report(id, new Runnable() {
            @Override
            public void run() {
                finishLoad(url, XWalkUIClient.LoadStatus.FINISHED);
            }
        });
    }

    /** Asks the client, makes the request whatever it answers (callers answer null), reports the headers. */
    private Response fetch(int id, String url) throws IOException {
        final XWalkWebResourceRequest request = new XWalkWebResourceRequest(url);
        resourceClient.shouldInterceptLoadRequest(this, request);
        Request.Builder builder = new Request.Builder().url(url);
        if (settings.userAgent != null) {
            builder.header("User-Agent", settings.userAgent);
        }
        Response response = CLIENT.newCall(builder.build()).execute();
        final XWalkWebResourceResponse headers =
                new XWalkWebResourceResponse(response.header("Content-Type", "").split(";")[0].trim());
        report(id, new Runnable() {
            @Override
            public void run() {
                resourceClient.onReceivedResponseHeaders(XWalkView.this, request, headers);
            }
        });
        return response;
    }

    private void finishLoad(String url, XWalkUIClient.LoadStatus status) {
        resourceClient.onProgressChanged(this, 100);
        resourceClient.onLoadFinished(this, url);
        uiClient.onPageLoadStopped(this, url, status);
    }

    /** Runs runnable on the UI thread unless a later load or onDestroy has come since load id began. */
    private void report(final int id, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id == loadId) {
                    runnable.run();
                }
            }
        });
    }

    public String getTitle() {
        return title;
    }

    public XWalkSettings getSettings() {
        return settings;
    }

    /** Kept; no script runs to call it. */
    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    /** Nothing to pause or resume: no script or timer runs here. */
    public void pauseTimers() {
    }

    public void resumeTimers() {
    }

    /** Nothing to hide or show: nothing is drawn. */
    public void onHide() {
    }

    public void onShow() {
    }

    public void onDestroy() {
        loadId++;
    }

    /** No cache, SSL choices, form data or find matches are kept, so there is nothing to clear. */
    public void clearCache(boolean includeDiskFiles) {
    }

    public void clearSslPreferences() {
    }

    public void clearFormData() {
    }

    public void clearMatches() {
    }
}
