package com.prinetra.xxtailz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.prinetra.xxtailz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestRun;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** A fresh install asks for consent first: the privacy dialog with its links and both buttons. */
    @Test
    public void freshInstallShowsPrivacyDialog() {
        TestRun.backend();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        TextView title = root.findViewById(R.id.dialog_title);
        assertNotNull(title);
        assertEquals("用户协议和隐私政策", title.getText().toString());
        TextView content = root.findViewById(R.id.dialog_pri_content);
        assertEquals(true, content.getText().toString().contains("《儿童隐私政策》"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.dialog_pri_agree).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.dialog_pri_disagree).getVisibility());
    }
}
