/*
 * Opens BindingFailActivity with a WeChat name extra and checks its tip text and its close button.
 */
package com.prinetra.xxtailz.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.prinetra.xxtailz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BindingFailActivityTest {
    /** The tip names the WeChat account it is given; "I see" closes the screen. */
    @Test
    public void showsWechatNameAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingFailActivity.class)
                .putExtra("wechatName", "小明的微信");
        BindingFailActivity activity = Robolectric.buildActivity(BindingFailActivity.class, intent).setup().get();
        // The tip only has to contain the name, so the wording around it may change.
        assertTrue(((TextView) activity.findViewById(R.id.tip2)).getText().toString().contains("小明的微信"));
        activity.findViewById(R.id.i_see_it).performClick();
        // Runs work the click posted to the main looper before checking whether the activity is
        // finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
