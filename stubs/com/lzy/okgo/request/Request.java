// Stand-in for OkGo (com.lzy.okgo, not served): self-typed request builder run through okhttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** Builds the okhttp request from the URL and the merged (common + own) params. */
    protected abstract okhttp3.Request.Builder generateRequest(HttpParams allParams);

    private okhttp3.Request buildRequest() {
        OkGo okGo = OkGo.getInstance();
        HttpParams allParams = new HttpParams();
        allParams.put(okGo.getCommonParams());
        allParams.put(params);
        HttpHeaders allHeaders = new HttpHeaders();
        allHeaders.put(okGo.getCommonHeaders());
        allHeaders.put(headers);
        okhttp3.Request.Builder builder = generateRequest(allParams).tag(tag);
        allHeaders.applyTo(builder);
        return builder.build();
    }

    /** Sends the request asynchronously; callback may be null. */
    public void execute(final Callback<T> callback) {
        if (callback != null) onMain(() -> callback.onStart(this));
        final OkGo okGo = OkGo.getInstance();
        final Call call;
        try {
            call = okGo.getOkHttpClient().newCall(buildRequest());
        } catch (RuntimeException e) {
            deliver(callback, Response.error(null, null, e));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            private int retries;

            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled() && retries < okGo.getRetryCount()) {
                    retries++;
                    c.clone().enqueue(this);
                    return;
                }
                deliver(callback, Response.error(c, null, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                if (callback == null) {
                    raw.close();
                    return;
                }
                Response<T> result;
                try {
                    result = Response.success(callback.convertResponse(raw), c, raw);
                } catch (Throwable t) {
                    result = Response.error(c, raw, t);
                } finally {
                    raw.close();
                }
                deliver(callback, result);
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        if (callback == null) return;
        onMain(() -> {
            try {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
            } finally {
                callback.onFinish();
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
