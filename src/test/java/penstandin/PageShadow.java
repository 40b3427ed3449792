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
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** Whether one script holds every part. */
    public static boolean has(String... parts) {
        return count(parts) > 0;
    }

    public static int count(String... parts) {
        int n = 0;
        synchronized (scripts) {
            for (String s : scripts) {
                boolean all = true;
                for (String p : parts) {
                    all &= s.contains(p);
                }
                n += all ? 1 : 0;
            }
        }
        return n;
    }
}
