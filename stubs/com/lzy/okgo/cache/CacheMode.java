// Stand-in for OkGo (com.lzy.okgo, not served): cache modes; nothing is cached.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * Only NO_CACHE exists, whereas OkGo also defines DEFAULT and modes that read the cache.
     */
    NO_CACHE
}
