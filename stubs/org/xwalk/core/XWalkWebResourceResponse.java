// Stand-in for the Crosswalk library (org.xwalk.core): the response to a request the engine made.
package org.xwalk.core;

public class XWalkWebResourceResponse {

    private final String mimeType;

    XWalkWebResourceResponse(String mimeType) {
        this.mimeType = mimeType;
    }

    /** The response's Content-Type without parameters, "" when it has none. */
    public String getMimeType() {
        return mimeType;
    }
}
