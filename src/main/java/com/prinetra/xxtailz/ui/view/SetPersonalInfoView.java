/*
 * Callbacks a presenter uses for the profile screen: it shows the grade list, reports an upload
 * result, shows toasts and moves on to the main page.
 */
package com.prinetra.xxtailz.ui.view;

import android.app.Activity;

import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.xxtailz.bean.GradeBean;

import java.util.List;

/**
 * View of the new-user profile screen (SetPersonalInfoActivity), driven by SetPersonalInfoPresent.
 */
public interface SetPersonalInfoView {
    Activity getThisActivity();

    void showToast(String content);

    void showGradeList(List<GradeBean> grades);

    void onUploadResult(UploadResultBean bean);

    void navigateToMainPage();
}
