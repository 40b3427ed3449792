// Stand-in for OkGo (com.lzy.okgo, not served): cookie storage used by CookieJarImpl.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** Unexpired cookies that match the url. */
    List<Cookie> loadCookie(HttpUrl url);
}
