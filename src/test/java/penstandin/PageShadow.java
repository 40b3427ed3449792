/*
 * Records every script the app evaluates in a WebView, in call order, and lets tests ask whether a
 * message with given parts was sent. The list is static and synchronized, so pen threads and the
 * test share it and it lasts across WebViews.
 */
package penstandin;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Robolectric's WebView, plus: every script the app runs on the page is kept, in order. */
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {
    /**
     * Static, so it is never cleared here and keeps scripts from every WebView until a test
     * empties it.
     */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        // Calling the super method keeps Robolectric's own record, such as the last evaluated
        // script.
        super.evaluateJavascript(script, callback);
    }

    /** Whether a message of the bpen path (evaluateJs adds "javascript:") holds every part. */
    public static boolean fromB(String... parts) {
        return count("javascript:", parts) > 0;
    }

    /** Whether a message of the AiRui path (AiRuiManager's bridge, no prefix) holds every part. */
    public static boolean fromA(String... parts) {
        return count("triggerByNative(", parts) > 0;
    }

    /**
     * Counts scripts that start with prefix and contain every part; with no parts, every script
     * with the prefix counts.
     */
    public static int count(String prefix, String... parts) {
        int n = 0;
        // Iterating a synchronized list needs its lock held, or a concurrent add could break the
        // loop.
        synchronized (scripts) {
            for (String s : scripts) {
                boolean all = s.startsWith(prefix);
                for (String p : parts) {
                    all &= s.contains(p);
                }
                n += all ? 1 : 0;
            }
        }
        return n;
    }
}
