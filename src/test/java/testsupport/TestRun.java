/*
 * Prepares networking for Robolectric tests. backend() clears the preference caches left by the
 * previous test and starts one StandInBackend for the whole JVM. It then adds a BackendRedirect to
 * OkGo's client so app requests go to that server. waitUntil() pumps the main looper while a test
 * waits for those asynchronous replies.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.permission.PrefsStore;
import backend.BackendRedirect;
import backend.StandInBackend;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;

import java.util.function.BooleanSupplier;

/**
 * The host's part of a run: the stand-in backend on 127.0.0.1, and the app's HTTP (OkGo's client)
 * pointed at it once Robolectric has created the Application.
 */
public final class TestRun {
    /**
     * Static, so one server serves every test in the JVM; nothing here stops it, so accounts,
     * codes and tokens from earlier tests remain on it.
     */
    private static StandInBackend backend;

    private TestRun() {
    }

    /**
     * Starts the stand-in backend once and redirects the app's requests to it. Called first in a
     * test, it also makes the run a fresh install: utilcodex's SPUtils (a static map) and the app's
     * PrefsStore (a static instance) hold the preferences of the previous test's Application, and
     * both are dropped here.
     */
    public static synchronized StandInBackend backend() {
        try {
            // A wrong field name raises NoSuchFieldException, a ReflectiveOperationException,
            // which is rethrown below as IllegalStateException.
            java.lang.reflect.Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
            java.lang.reflect.Field prefs = PrefsStore.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            // The first null is the receiver of a static field; the second is the new value.
            prefs.set(null, null);
            // The server starts only once, so its port, and the URL held by an interceptor already
            // installed, stay valid for later calls.
            if (backend == null) {
                backend = new StandInBackend().start();
            }
        } catch (java.io.IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        OkGo okGo = OkGo.getInstance();
        // The OkGo singleton can outlive a test, so its client may already carry the redirect;
        // this check keeps each call from adding another one.
        boolean redirected = okGo.getOkHttpClient().interceptors().stream().anyMatch(i -> i instanceof BackendRedirect);
        if (!redirected) {
            // newBuilder() keeps the client's existing settings and interceptors; the redirect is
            // appended last, so it sees requests after the app's interceptors have changed them.
            okGo.setOkHttpClient(okGo.getOkHttpClient().newBuilder().addInterceptor(new BackendRedirect(backend.url())).build());
        }
        return backend;
    }

    /** Runs the main looper until cond holds (requests answer on other threads), at most 10 s. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Runs the tasks queued on the paused main looper so far, such as callbacks posted
            // when a response arrives on another thread.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets the HTTP threads progress; cond is checked roughly every 10 ms.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // On interrupt, the flag is restored and the method returns without checking cond
                // again, so the caller continues even if cond is still false.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
