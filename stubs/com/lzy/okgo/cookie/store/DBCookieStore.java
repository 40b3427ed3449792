// Stand-in for OkGo (com.lzy.okgo, not served): the real one persists to a database; this one
// keeps cookies in memory for the life of the process.
package com.lzy.okgo.cookie.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore implements CookieStore {
    /** Key: domain, path and name, so a newer cookie replaces the old one. */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /**
     * The context is ignored here, while OkGo's DBCookieStore uses it to open its cookie database.
     */
    public DBCookieStore(Context context) {
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        for (Cookie c : list) {
            cookies.put(c.domain() + c.path() + "|" + c.name(), c);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (c.expiresAt() < now) it.remove();
            else if (c.matches(url)) result.add(c);
        }
        return result;
    }
}
