// Stand-in for OkGo (com.lzy.okgo, not served): POST with a JSON, form or multipart body.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType JSON = MediaType.get("application/json;charset=utf-8");

    private String json;
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    /** The body becomes this JSON text; params are then not sent. */
    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    public PostRequest<T> params(String key, File file, String fileName, MediaType contentType) {
        params.put(key, file, fileName, contentType);
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(HttpParams allParams) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(json, JSON);
        } else if (multipart || !allParams.fileParamsMap.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : allParams.urlParamsMap.entrySet()) {
                mb.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, HttpParams.FileWrapper> e : allParams.fileParamsMap.entrySet()) {
                mb.addFormDataPart(e.getKey(), e.getValue().fileName, e.getValue().body());
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : allParams.urlParamsMap.entrySet()) {
                fb.add(e.getKey(), e.getValue());
            }
            body = fb.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
