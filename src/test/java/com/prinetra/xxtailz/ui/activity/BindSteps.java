/*
 * Helpers shared by the binding and profile tests. One signs in through HttpSet against TestRun's
 * backend and blocks until the reply has been converted. The other waits until Robolectric records
 * the start of a given activity. Both rely on TestRun.waitUntil to keep polling until their
 * condition holds.
 */
package com.prinetra.xxtailz.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.xxtailz.http.HttpSet;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestRun;

/** Steps shared by the binding and profile tests. */
final class BindSteps {
    /**
     * Only static helpers, so no instances are made.
     */
    private BindSteps() {
    }

    /** Signs in with a WeChat id (a new account without a phone) and returns its login. */
    static LoginBean wechatLogin(Context ctx, String wechatId) {
        // Called for its effect before the request; its return value is not used here.
        TestRun.backend();
        AtomicReference<LoginBean> bean = new AtomicReference<>();
        HttpSet.INSTANCE.loginExtend(ctx, "WECHAT", wechatId, "", "", "微信" + wechatId, wechatId, null,
                new JsonCallback<JavaBaseBean<LoginBean>>() {
                    @Override
                    public void afterConvertSuccess(JavaBaseBean<LoginBean> body) {
                        // The callback stores the login here, and the wait below polls for it.
                        bean.set(body.getMessage());
                    }
                });
        // Blocks until the callback has stored a bean, so the caller gets the converted login.
        TestRun.waitUntil(() -> bean.get() != null);
        return bean.get();
    }

    /** Waits until an activity of cls is started and returns its intent (earlier starts are dropped). */
    static Intent started(Class<?> cls) {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> found = new AtomicReference<>();
        TestRun.waitUntil(() -> {
            Intent i;
            // getNextStartedActivity removes each intent it returns, so starts that don't match
            // are used up and a later call won't see them.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component, such as implicit ones, are skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found.set(i);
                    // Stops at the first match; starts recorded after it stay queued for the next
                    // call.
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }
}
