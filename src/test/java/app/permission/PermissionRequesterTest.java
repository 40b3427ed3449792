/*
 * Runs PermissionRequester against a real FragmentActivity under Robolectric and plays the
 * system's part by hand. A test calls a request method with four callbacks that each add a label
 * to calls, answers the pending system request with answer(), and then checks the labels, the
 * explanation popup or settings dialog held by CommonKt, and the value PrefsStore saved for each
 * permission (1 after a grant, 0 after a denial). A saved 0 for a permission that is still not
 * granted skips the system request and shows the settings dialog instead.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norbelio.lib_permission.R;
import com.norbelio.lib_permission.permission.CommonKt;
import com.norbelio.lib_permission.permission.PermissionConstants;
import com.norbelio.lib_permission.permission.SettingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J3: PermissionRequester on a @Route screen, the system answer given through the activity's result registry. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    /** A screen like WebBrowActivity: marked @Route, binds its launcher while being created. */
    @Route
    public static class HostActivity extends FragmentActivity {
        /**
         * bindActivity runs during onCreate, before the activity is started, the only time
         * AndroidX lets a result launcher be registered.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            CommonKt.bindActivity(this);
        }
    }

    /**
     * Labels in the order the callbacks ran; tests compare the whole list, so an extra or repeated
     * callback makes them fail.
     */
    private final List<String> calls = new ArrayList<>();
    private HostActivity activity;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // PrefsStore is a process-wide singleton: start each test from this test's preferences.
        java.lang.reflect.Field f = PrefsStore.class.getDeclaredField("instance");
        f.setAccessible(true);
        // With the static field cleared, the next getInstance builds a new store, so values put by
        // an earlier test are not read here.
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so bindActivity has already
        // run.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private Unit mark(String s) {
        calls.add(s);
        // The callbacks are Kotlin function types and must return Unit.
        return Unit.INSTANCE;
    }

    private void request(String[] permissions) {
        // Settings cancel, failure with the denied array, success and the no-all case each record
        // their own label.
        PermissionRequester.requestPermissions(activity, permissions, () -> mark("settingCancel"),
                denied -> mark("fail" + Arrays.toString(denied)), () -> mark("success"), () -> mark("noAll"));
    }

    /** Answers the pending system request, granting every permission or none. */
    private void answer(boolean grant) {
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all the same, so a partial grant is never
        // simulated.
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow application as well makes later permission checks agree with the
        // answer given below.
        if (grant) shadowOf(app).grantPermissions(req.requestedPermissions);
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        // Runs whatever the result handling posted to the main thread before the test checks
        // callbacks and dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String popupTitle() {
        // The explanation popup is shared through CommonKt, so its title shows which permission
        // group was asked for.
        return ((TextView) CommonKt.getPermissionDialog().findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void grantedAtOnce_runsSuccessWithoutAsking() {
        shadowOf(app).grantPermissions(PermissionConstants.INSTANCE.allPermissions());
        PermissionRequester.requestAll(activity, () -> mark("settingCancel"), d -> mark("fail"),
                () -> mark("success"), () -> mark("noAll"));
        assertEquals(List.of("success"), calls);
        // Everything is already granted, so success runs and no system request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void askedThenGranted_showsExplanationRunsSuccessAndRecordsIt() {
        String[] perms = PermissionConstants.INSTANCE.fallbackPermissions();
        PermissionRequester.requestFallback(activity, () -> mark("settingCancel"), d -> mark("fail"),
                () -> mark("success"), () -> mark("noAll"));
        assertTrue(CommonKt.getPermissionDialog().isShow());
        assertEquals("相机、存储权限使用说明", popupTitle());
        assertArrayEquals(perms, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // While the system request is pending, no callback has run yet.
        assertTrue(calls.isEmpty());

        answer(true);
        assertEquals(List.of("success"), calls);
        assertFalse(CommonKt.getPermissionDialog().isShow());
        // A grant is saved as 1 under each permission name; -1 is only the default for a missing
        // key.
        for (String p : perms) assertEquals(1, PrefsStore.Companion.getInstance(app).getInt(p, -1));
    }

    @Test
    public void askedThenDenied_runsFailWithTheDeniedAndRecordsThem() {
        String[] perms = PermissionConstants.INSTANCE.bluetoothOnlyPermissions();
        request(perms);
        assertEquals("蓝牙权限使用说明", popupTitle());

        answer(false);
        assertEquals(List.of("fail" + Arrays.toString(perms)), calls);
        assertFalse(CommonKt.getPermissionDialog().isShow());
        // A denial is saved as 0 for each permission.
        for (String p : perms) assertEquals(0, PrefsStore.Companion.getInstance(app).getInt(p, -1));
    }

    @Test
    public void deniedBeforeThenGrantedInSettings_asksAgainAndRunsSuccess() {
        String[] perms = PermissionConstants.INSTANCE.fallbackPermissions();
        PrefsStore.Companion.getInstance(app).putInt(perms[0], 0);
        // perms[0] has a saved denial but is granted at system level, so the requester asks again
        // and does not send the user to settings.
        shadowOf(app).grantPermissions(perms[0]);
        request(perms);
        assertTrue(calls.isEmpty());
        assertEquals("相机、存储权限使用说明", popupTitle());
        answer(true);
        assertEquals(List.of("success"), calls);
    }

    @Test
    public void deniedBefore_showsSettingDialog_okOpensAppSettings_cancelRunsCancelAction() {
        String[] perms = PermissionConstants.INSTANCE.cameraOnlyPermissions();
        // A saved denial, with the permission not granted.
        PrefsStore.Companion.getInstance(app).putInt(perms[0], 0);
        request(perms);
        SettingDialog dialog = CommonKt.getSettingDialog();
        assertTrue(dialog.isShow());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The settings dialog is shown instead of a system request, and the no-all callback fires
        // at once.
        assertEquals(List.of("noAll"), calls);

        dialog.findViewById(R.id.okTV).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // OK opens this app's details page in system settings, addressed by a package: URI.
        assertEquals("package:" + app.getPackageName(), intent.getData().toString());
        assertFalse(dialog.isShow());

        request(perms);
        CommonKt.getSettingDialog().findViewById(R.id.cancelTV).performClick();
        // calls keeps the labels of both requests: a second no-all from the repeated request, then
        // the settings cancel from the Cancel button.
        assertEquals(List.of("noAll", "noAll", "settingCancel"), calls);
        assertFalse(CommonKt.getSettingDialog().isShow());
    }
}
