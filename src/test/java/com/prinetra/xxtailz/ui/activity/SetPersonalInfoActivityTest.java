package com.prinetra.xxtailz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StandInBackend;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.xxtailz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import testsupport.TestRun;

@RunWith(RobolectricTestRunner.class)
public class SetPersonalInfoActivityTest {
    /** Name, sex, grade from the list and a picked avatar are uploaded and saved; then the main page opens. */
    @Test
    public void profileIsSavedWithAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInBackend backend = TestRun.backend();
        // The account is keyed by the WeChat id "wx-profile", which is how the backend record is
        // read back below.
        UserInstance.getInstance().setLoginBean(BindSteps.wechatLogin(app, "wx-profile"));
        UserInstance.getInstance().setPageUrlBean(new PageUrlBean());
        SetPersonalInfoActivity activity = Robolectric.buildActivity(SetPersonalInfoActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.nickname)).setText("小明");
        activity.findViewById(R.id.man).performClick();
        // Choosing man switches the boy icon to its light image and leaves the girl icon dark.
        assertEquals(R.mipmap.me_icon_boy_light,
                shadowOf(((ImageView) activity.findViewById(R.id.man)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.me_icon_girl_dark,
                shadowOf(((ImageView) activity.findViewById(R.id.woman)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.gradeCl).performClick();
        RecyclerView grades = activity.findViewById(R.id.gradeRv);
        // The grade list fills asynchronously, and at least two rows are needed before clicking
        // the second.
        TestRun.waitUntil(() -> grades.getChildCount() > 1);
        // Row index 1 is the second grade; it shows as the grade text and is saved as GRADE_2.
        grades.getChildAt(1).performClick();
        assertEquals("二年级", ((TextView) activity.findViewById(R.id.grade)).getText().toString());

        // A real 40×40 PNG on disk, since the activity is given a file path for the avatar.
        File picture = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        // The content URI is only the media path; setRealPath points at the temp file that holds
        // the image bytes.
        media.setPath("content://media/external/images/media/7");
        media.setRealPath(picture.getAbsolutePath());
        // Delivers the picked media as if returned under request code 1001 with RESULT_OK.
        activity.onActivityResult(1001, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        activity.findViewById(R.id.save).performClick();

        BindSteps.started(WebBrowActivity.class);
        JsonObject account = backend.account("wx-profile");
        assertEquals("小明", account.get("nickName").getAsString());
        assertEquals("MALE", account.get("gender").getAsString());
        assertEquals("GRADE_2", account.get("grade").getAsString());
        // Only the presence of the avatar is checked, not its value.
        assertNotNull(account.get("avatar"));
    }
}
