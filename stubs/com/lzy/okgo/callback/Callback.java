// Stand-in for OkGo (com.lzy.okgo, not served): request lifecycle callback.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

/**
 * onStart runs on the main thread; convertResponse runs on okhttp's worker thread; then onSuccess
 * or onError (network failure, or convertResponse threw) and finally onFinish, on the main thread.
 */
public interface Callback<T> {
    /**
     * OkGo's Callback also has onCacheSuccess and upload and download progress methods.
     */
    void onStart(Request<T, ? extends Request> request);

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
