// Stand-in for OkGo (com.lzy.okgo, not served): ordered text and file parameters.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpParams {
    /** A null value is kept as "". */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, FileWrapper> fileParamsMap = new LinkedHashMap<>();

    /**
     * One string per key here, a later put replacing it, while OkGo's urlParamsMap keeps a list of
     * values per key.
     */
    public void put(String key, String value) {
        if (key != null) urlParamsMap.put(key, value == null ? "" : value);
    }

    public void put(String key, File file, String fileName, MediaType contentType) {
        if (key != null && file != null) fileParamsMap.put(key, new FileWrapper(file, fileName, contentType));
    }

    public void put(HttpParams params) {
        if (params == null) return;
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }

    @Override
    public String toString() {
        return "HttpParams{" + urlParamsMap + ", files=" + fileParamsMap.keySet() + "}";
    }

    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final MediaType contentType;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName == null ? file.getName() : fileName;
            this.contentType = contentType;
        }

        public RequestBody body() {
            return RequestBody.create(file, contentType);
        }
    }
}
