/*
 * Requests the given runtime permissions for an activity and reports the Boolean result to an
 * AskPermissions callback. The request is built inside the lambda handed to b0_2.a. onNext passes
 * the value on when a callback is present, while errors and completion are ignored, so no callback
 * is made on error.
 */
package com.prinetra.common_work.utils;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.b0_2;

import h6.j_2;

import l6.b_2;

public class PermissionUtil {
    public interface AskPermissions {
        void hasPermissions(boolean has);
    }

    public static void askForPermissions(FragmentActivity fragmentActivity, AskPermissions permissions, String... need_permissions) {
        b0_2.a(()->new w5.b_2(fragmentActivity).n(need_permissions).b(new j_2<Boolean>() {
            @Override
            public void onSubscribe(b_2 d) {

            }

            @Override
            public void onNext(Boolean agree) {
                if (permissions != null) {
                    permissions.hasPermissions(agree);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }));

    }
}
