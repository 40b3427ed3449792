/*
 * Starts the app as a home screen would under Robolectric and prints the visible text of its first
 * screen. The application class comes from the manifest, the launcher activity is found by
 * resolving a MAIN/LAUNCHER intent for the app's package, and print walks the decor view tree.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestRun;

/**
 * The app's host under Robolectric: MyApplication comes from the manifest, the launcher activity
 * is looked up and launched as a home screen would, and what its window shows is printed.
 * Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Brings up the test backend before the activity starts, so any requests made at launch
        // have a server.
        TestRun.backend();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; if the manifest declared no launcher activity, get(0) would
        // throw.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // The explicit class name lets Robolectric build that activity from the same launcher
        // intent.
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(app, cls.getName())).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + app.getClass().getSimpleName() + " started " + cls.getSimpleName() + "; it shows:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are printed at the same indent, so the output is a flat list of texts
                // in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
