// Stand-in for the Crosswalk library (org.xwalk.core): the client told about loads and the resources they make.
package org.xwalk.core;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    /** Not called by this engine: it follows no link or script navigation of a page. */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    /** On the UI thread. */
    public void onProgressChanged(XWalkView view, int progressInPercent) {
    }

    /** Off the UI thread, before each request; the engine then makes the request itself. */
    public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
        return null;
    }

    /** On the UI thread, once a response's headers have arrived. */
    public void onReceivedResponseHeaders(XWalkView view, XWalkWebResourceRequest request,
                                          XWalkWebResourceResponse response) {
    }

    /** On the UI thread, at the end of a page load, failed or not. */
    public void onLoadFinished(XWalkView view, String url) {
    }

    /** On the UI thread, when a page could not be fetched. */
    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
    }
}
