// Stand-in for the Crosswalk library (org.xwalk.core): the engine's cookie store, shared by all views.
package org.xwalk.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class XWalkCookieManager {

    private static final List<Cookie> COOKIES = new ArrayList<>();
    private static volatile boolean acceptCookie = true;

    /** The engine's requests keep and send cookies through this. */
    static final CookieJar JAR = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            if (!acceptCookie) {
                return;
            }
            synchronized (COOKIES) {
                for (Cookie cookie : cookies) {
                    // A cookie replaces the one of the same name, domain and path.
                    Iterator<Cookie> it = COOKIES.iterator();
                    while (it.hasNext()) {
                        Cookie old = it.next();
                        if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                && old.path().equals(cookie.path())) {
                            it.remove();
                        }
                    }
                    COOKIES.add(cookie);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            synchronized (COOKIES) {
                for (Cookie cookie : COOKIES) {
                    if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    };

    public void setAcceptCookie(boolean accept) {
        acceptCookie = accept;
    }

    /** The cookies the engine holds for url as "name=value; ...", or null when it holds none. */
    public String getCookie(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        StringBuilder cookie = new StringBuilder();
        for (Cookie c : JAR.loadForRequest(httpUrl)) {
            if (cookie.length() > 0) {
                cookie.append("; ");
            }
            cookie.append(c.name()).append('=').append(c.value());
        }
        return cookie.length() > 0 ? cookie.toString() : null;
    }
}
