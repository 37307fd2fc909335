// Stand-in for the Crosswalk library (org.xwalk.core): a view's settings. Only the user agent changes what the
// engine does; it neither draws, zooms, runs scripts nor reads files, so the other settings are kept only.
package org.xwalk.core;

public class XWalkSettings {

    /** Sent as User-Agent with every request; null keeps the engine's default. */
    String userAgent;

    public void setUserAgentString(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setSupportZoom(boolean support) {
    }

    public void setBuiltInZoomControls(boolean enabled) {
    }

    public void setUseWideViewPort(boolean use) {
    }

    public void setLoadWithOverviewMode(boolean overview) {
    }

    public void setLoadsImagesAutomatically(boolean flag) {
    }

    public void setJavaScriptEnabled(boolean flag) {
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
    }

    public void setAllowContentAccess(boolean allow) {
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
    }

    public void setAllowFileAccess(boolean allow) {
    }
}
