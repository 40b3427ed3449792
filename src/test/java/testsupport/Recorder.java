/*
 * Collects the success or error response of an OkGo request, and await blocks until one arrives.
 * An anonymous subclass keeps the concrete type, so JsonCallback can parse the body into it.
 */
package testsupport;

import com.lzy.okgo.model.Response;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;

/**
 * Keeps a request's reply. Subclass it with the concrete type (new Recorder<JavaBaseBean<X>>() {})
 * so that JsonCallback parses into that type.
 */
public abstract class Recorder<T> extends JsonCallback<T> {
    public Response<T> ok;
    public Response<T> error;

    @Override
    public void afterConvertSuccess(T body) {
    }

    @Override
    public void onSuccess(Response<T> response) {
        // The parent runs first, then the response is kept, so await only returns after the
        // parent's handling is done.
        super.onSuccess(response);
        ok = response;
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        error = response;
    }

    /** Waits, running the main looper, until the reply has come. */
    public Recorder<T> await() {
        // Returns when either field is set; a test then checks ok or error.
        TestRun.waitUntil(() -> ok != null || error != null);
        return this;
    }
}
