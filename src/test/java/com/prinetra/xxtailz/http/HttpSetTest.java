package com.prinetra.xxtailz.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import backend.BackendRedirect;
import backend.StandInBackend;

import com.lzy.okgo.OkGo;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;

import testsupport.Recorder;
import testsupport.TestRun;

/** HttpSet and JsonCallback against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HttpSetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = TestRun.backend();
    }

    /** The code the server sent logs the phone in; a wrong one comes back as BaseException 2101. */
    @Test
    public void smsCodeLoginAndWrongCode() {
        Recorder<JavaBaseBean<String>> sent = new Recorder<JavaBaseBean<String>>() {};
        HttpSet.INSTANCE.sendVerifyCode(context, "13800000001", "login", "6", sent);
        String credential = sent.await().ok.body().getMessage();
        String code = backend.lastCode("13800000001", "login");
        assertNotNull(code);

        Recorder<JavaBaseBean<LoginBean>> wrong = new Recorder<JavaBaseBean<LoginBean>>() {};
        String bad = code.equals("000000") ? "111111" : "000000";
        HttpSet.INSTANCE.loginExtend(context, "PHONE", null, credential, bad, null, null, null, wrong);
        assertTrue(wrong.await().error.getException() instanceof BaseException);
        assertEquals("2101", ((BaseException) wrong.error.getException()).getCode());

        Recorder<JavaBaseBean<LoginBean>> login = new Recorder<JavaBaseBean<LoginBean>>() {};
        HttpSet.INSTANCE.loginExtend(context, "PHONE", null, credential, code, null, null, null, login);
        assertTrue(backend.tokenValid(login.await().ok.body().getMessage().getToken()));
    }

    /** A server that can't be reached keeps the network error's own type. */
    @Test
    public void networkFailureKeepsItsType() {
        OkGo okGo = OkGo.getInstance();
        okGo.setOkHttpClient(okGo.getOkHttpClient().newBuilder().addInterceptor(new BackendRedirect("http://127.0.0.1:1")).build());
        Recorder<JavaBaseBean<String>> sent = new Recorder<JavaBaseBean<String>>() {};
        HttpSet.INSTANCE.sendVerifyCode(context, "13800000002", "login", "6", sent);
        assertTrue(sent.await().error.getException() instanceof ConnectException);
    }
}
