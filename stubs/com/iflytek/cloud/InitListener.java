// Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener (SDK not served); written from the app's callers.
package com.iflytek.cloud;

public interface InitListener {
    /** code 0 = ready. */
    void onInit(int code);
}
