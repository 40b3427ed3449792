// Stand-in for OkGo (com.lzy.okgo, not served): MIME type from a file name.
package com.lzy.okgo.utils;

import java.net.URLConnection;

import okhttp3.MediaType;

public class HttpUtils {
    /** Falls back to application/octet-stream for unknown extensions. */
    public static MediaType guessMimeType(String fileName) {
        String type = null;
        if (fileName != null) {
            try {
                type = URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
            } catch (RuntimeException ignored) {
            }
        }
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType == null ? MediaType.get("application/octet-stream") : mediaType;
    }
}
