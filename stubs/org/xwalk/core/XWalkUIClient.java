// Stand-in for the Crosswalk library (org.xwalk.core): the client told about page dialogs, the console, full
// screen and the end of page loads. This engine runs no script, so only onPageLoadStopped is ever called.
package org.xwalk.core;

import android.view.View;

public class XWalkUIClient {

    public enum LoadStatus {
        FINISHED, FAILED
    }

    /** The console's message levels; no console runs here, so none is ever passed. */
    public enum ConsoleMessageType {
    }

    public XWalkUIClient(XWalkView view) {
    }

    public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        return false;
    }

    public boolean onJsConfirm(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        return false;
    }

    public boolean onJsPrompt(XWalkView view, String url, String message, String defaultValue,
                              XWalkJavascriptResult result) {
        return false;
    }

    public void onJavascriptCloseWindow(XWalkView view) {
    }

    /** On the UI thread, after onLoadFinished. */
    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
    }

    public void onFullscreenToggled(XWalkView view, boolean enterFullscreen) {
    }

    public boolean onConsoleMessage(XWalkView view, String message, int lineNumber, String sourceId,
                                    ConsoleMessageType messageType) {
        return false;
    }

    public void onRequestFocus(XWalkView view) {
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
    }
}
