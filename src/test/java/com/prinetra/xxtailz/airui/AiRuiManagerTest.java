package com.prinetra.xxtailz.airui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.StandInBackend;

import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.xxtailz.bean.HtPointData;
import com.prinetra.xxtailz.http.HttpSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import penstandin.AiRuiPen;
import penstandin.PenGattShadow;
import testsupport.TestRun;

/** The AiRui pen stack (AiRuiManager over BluetoothManager) against a stand-in pen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PenGattShadow.class)
public class AiRuiManagerTest {
    private static final String PHONE = "13800000031";
    private final List<String> js = Collections.synchronizedList(new ArrayList<>());
    private final AtomicReference<BluetoothGatt> gatt = new AtomicReference<>();
    private AiRuiPen pen;
    private AiRuiManager arm;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private StandInBackend backend;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        backend = TestRun.backend();
        login(app);
        adapter = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        pen = new AiRuiPen("AA:BB:CC:DD:EE:01");
        PenGattShadow.pens.put(pen.address, pen::onWrite);
        device = adapter.getRemoteDevice(pen.address);
        shadowOf(device).setName("SPEN-0001");
        shadowOf(device).setGattConnectionInterceptor(g -> {
            shadowOf(g).addDiscoverableService(pen.service());
            shadowOf(g).allowCharacteristicNotification(pen.notifyCharacteristic());
            pen.attach(g, shadowOf(g).getGattCallback());
            gatt.set(g);
        });
        BluetoothManager.instance = null;
        AiRuiManager.instance = null;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        arm = AiRuiManager.getInstance(page);
        arm.setJsBridge(js::add);
    }

    private void login(Application app) {
        AtomicReference<String> credential = new AtomicReference<>();
        HttpSet.INSTANCE.sendVerifyCode(app, PHONE, "login", "6", new JsonCallback<JavaBaseBean<String>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<String> body) {
                credential.set(body.getMessage());
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JavaBaseBean<String>> response) {
                throw new AssertionError(response.getException());
            }
        });
        TestRun.waitUntil(() -> credential.get() != null);
        AtomicReference<LoginBean> login = new AtomicReference<>();
        HttpSet.INSTANCE.loginExtend(app, "PHONE", null, credential.get(), backend.lastCode(PHONE, "login"), null, null, null,
                new JsonCallback<JavaBaseBean<LoginBean>>() {
                    @Override
                    public void afterConvertSuccess(JavaBaseBean<LoginBean> body) {
                        login.set(body.getMessage());
                    }
                });
        TestRun.waitUntil(() -> login.get() != null);
        UserInstance.getInstance().setLoginBean(login.get());
    }

    private static ParamFromH5Bean bean(String action, String mac) {
        ParamFromH5Bean b = new ParamFromH5Bean();
        b.setPageUrl("page");
        b.setAction(action);
        b.setMac(mac);
        return b;
    }

    /** Runs the main looper (fake clock) until cond holds; BluetoothManager writes from its own threads. */
    private void pumpUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached; js=" + js + " pen got " + pen.written);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private boolean jsHas(String... parts) {
        synchronized (js) {
            for (String s : js) {
                boolean all = true;
                for (String p : parts) {
                    all &= s.contains(p);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Search, connect (bound to the account), battery, history check and one live stroke. */
    private void searchAndConnect() throws InterruptedException {
        arm.startSearch(arm.context, bean("auto", null));
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }
        assertTrue(jsHas("\"method\":\"searchPen\"", "\"mac\":\"AA:BB:CC:DD:EE:01\"", "\"name\":\"SPEN-0001\""));

        arm.connectOrDisconnect(arm.context, bean("connect", pen.address));
        shadowOf(gatt.get()).notifyConnection(pen.address);
        pumpUntil(() -> jsHas("\"method\":\"batteryInfo\"", "\"powerPercent\":\"75\""));
        assertTrue(jsHas("\"method\":\"connectPen\"", "\"status\":\"success\"", "\"action\":\"connect\""));
        pumpUntil(() -> backend.account(PHONE).toString().contains("AA:BB:CC:DD:EE:01"));
        // After the MAC reply the pen is asked for its history (J6): enter, query.
        pumpUntil(() -> pen.written.contains("0F0F610601") && pen.written.contains("0F0F710600"));
    }

    @Test
    public void connectedPenReportsBatteryAndLivePointsOnce() throws InterruptedException {
        searchAndConnect();
        // No history: the app leaves history mode again, and the pen's answer does not swallow the stroke.
        pumpUntil(() -> Collections.frequency(pen.written, "0F0F610600") >= 2);
        pen.write(50, 5);
        pumpUntil(() -> jsHas("receivedRealtimePoints"));
        String msg = null;
        for (String s : js) {
            if (s.contains("receivedRealtimePoints")) {
                msg = s.replace("\\\\\\\"", "\"").replace("\\\"", "\"");
            }
        }
        // Five points and the stroke-end copy, each once; x (50 - 0.3) * 1.524, y (100 - 0.3) * 1.524.
        assertEquals("1,0,0,0,0,0", field(msg, "ss"));
        assertEquals("0,0,0,0,0,1", field(msg, "se"));
        assertTrue(msg, msg.contains("\"75.743\"") && msg.contains("\"151.943\""));
    }

    @Test
    public void storedStrokesAreUploadedThenDeletedFromThePen() throws InterruptedException {
        pen.history.addAll(pen.stroke(60, 3));
        searchAndConnect();
        pumpUntil(() -> jsHas("synchronizationDataDidCompleted", "\"mac\":\"AA:BB:CC:DD:EE:01\""));
        pumpUntil(() -> pen.written.contains("0F0F85030000") && pen.history.isEmpty());
        assertTrue(backend.account(PHONE).toString().contains("pageId"));
    }

    /** A batch H5 has not acknowledged (uploadSuccess) is sent again after 5 s, an acknowledged one is not. */
    @Test
    public void unacknowledgedPointBatchIsResentAfterFiveSeconds() {
        arm.startTimerTask();
        arm.addPoint(new HtPointData());
        idleFor(200);
        assertEquals(1, sentBatches());
        idleFor(4500);
        assertEquals(1, sentBatches());
        idleFor(700);
        assertEquals(2, sentBatches());
        arm.resetSyncFlag(arm.context, null);
        idleFor(6000);
        assertEquals(2, sentBatches());
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int sentBatches() {
        int n = 0;
        for (String s : js) {
            n += s.contains("receivedRealtimePoints") ? 1 : 0;
        }
        return n;
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\\[([^\\]]*)\\]").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }
}
