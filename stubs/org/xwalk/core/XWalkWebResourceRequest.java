// Stand-in for the Crosswalk library (org.xwalk.core): a request the engine makes.
package org.xwalk.core;

import android.net.Uri;

public class XWalkWebResourceRequest {

    private final Uri url;

    XWalkWebResourceRequest(String url) {
        this.url = Uri.parse(url);
    }

    public Uri getUrl() {
        return url;
    }
}
