// Stand-in plumbing for the app's backend, which can't be had: an okhttp interceptor that sends
// every request to the local StandInBackend (scheme, host and port replaced; path and query kept).
package backend;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BackendRedirect implements Interceptor {
    private final HttpUrl base;

    /** baseUrl: the stand-in's address, e.g. "http://127.0.0.1:PORT". */
    public BackendRedirect(String baseUrl) {
        base = HttpUrl.get(baseUrl);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl from = request.url();
        HttpUrl to = from.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(request.newBuilder().url(to).build());
    }
}
