/*
 * Host operations that the H5 page presenter calls: Activity and Context access, status-bar
 * height, offline sync and upload results, offline size and dismissing the loading indicator.
 */
package mvp;

import android.app.Activity;
import android.content.Context;

/**
 * View of the main H5 page as its presenter sees it (WebBrowActivity implements it).
 */
public interface WebBrowView {
    Activity getHostActivity();

    Activity getActivity();

    Context getContext();

    void syncOfflineSuccess();

    float statusBarHeight();

    void onUploadDataCompleted(String content);

    void showOfflineSize(String size);

    void dismissLoading();
}
