/*
 * Bridges the writing pen to an H5 web page. Page requests arrive through startSearch, stopSearch,
 * connectOrDisconnect and resetSyncFlag, and pen events arrive through penListener, which the
 * constructor registers with BluetoothManager. Every reply to the page is a triggerByNative script
 * passed to dataCallback, so setJsBridge must be called before any event is delivered. Real-time
 * points go into pointQueue, and a 100 ms main-thread loop started on connect sends them in
 * batches, keeping one batch in flight until resetSyncFlag clears syncInProgress. Offline data is
 * confirmed through a dialog, uploaded over HTTP, and its completion reported to the page.
 */
package com.prinetra.xxtailz.airui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.base_application.HtBaseApplication;
import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.bean.ParamToH5Bean;
import com.prinetra.common_work.dialog.DialogSynOfflineData;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.xxtailz.bean.HtPointData;
import com.prinetra.xxtailz.bean.HtSendPointData;
import com.prinetra.xxtailz.bean.OfflineDataRespBean;
import com.prinetra.xxtailz.http.HttpSet;
import com.prinetra.xxtailz.ui.pop.PenHistoryDataSyncBuilder;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;

import device.PenDevice;

import java.util.ArrayList;
import java.util.List;

public class AiRuiManager {


    public static AiRuiManager instance;
    public boolean penConnected = false;

    public DialogSynOfflineData syncDialog;
    public AiRuiManager(Context context) {
        this.context = context;
        BluetoothManager.getInstance(context).setCallback(penListener);
    }

    /**
     * 单例模式获取实例
     */
    public static synchronized AiRuiManager getInstance(Context context) {
        if (instance == null) {
            instance = new AiRuiManager(context);
        }
        return instance;
    }

    public DataCallback dataCallback;

    public void setJsBridge(DataCallback callback) {
        this.dataCallback = callback;
    }


    //搜索中时标识
    public boolean searching = false;
    /**
     * Kept so later pen callbacks can echo the page's pageUrl and action in their replies.
     * stopSearch clears searchRequest and onDisconnected clears connectRequest.
     */
    public ParamFromH5Bean searchRequest = null;
    public ParamFromH5Bean connectRequest = null;
    /**
     * True from startSearch until the first device is found, so the page gets one searchPen
     * acknowledgement per search.
     */
    public boolean searchActive = false;
    /**
     * While true, flushPendingPoints sends no new batch. It is set when a batch goes out and
     * cleared only by resetSyncFlag.
     */
    public boolean syncInProgress = false;
    /**
     * The last batch handed to sendPoints, kept so timeoutChecker can resend exactly the same
     * points.
     */
    public List<HtPointData> pendingPoints = new ArrayList<>();
    public final SyncQueue<HtPointData> pointQueue = new SyncQueue<>();

    public void resetSyncFlag(Context context, ParamFromH5Bean request) {
        syncInProgress = false;
    }

    public void startSearch(Context context, ParamFromH5Bean request) {
        searching = true;
        // The method is overwritten before the request is stored, so the acknowledgement sent on
        // the first found device reports searchPen whatever the page sent.
        request.setMethod("searchPen");
        this.searchRequest = request;
        searchActive = true;
        BluetoothManager.getInstance(context).startScan();
    }

    public void stopSearch(Context context, ParamFromH5Bean request) {
        searching = false;
        searchActive = false;
        searchRequest = null;
        BluetoothManager.getInstance(context).stopScan();
        request.setMethod("stopSearch");
        sendMethodAck(request);

        String action = request.getAction();
        // A stop caused by timeout sends the device details and recorded call path through
        // reportCrash.
        if(TextUtils.equals(action, "timeout")){
            //进行上报
            reportCrash();
        }
    }


    /**
     * Milliseconds since the last sendPoints, counted in 100 ms ticks by timeoutChecker.
     */
    public long waitedMillis = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeoutChecker = new Runnable() {
        @Override
        public void run() {
            // Each tick first tries to send a new batch, which does nothing while a batch is still
            // waiting for resetSyncFlag.
            flushPendingPoints();
            waitedMillis += 100;
            // Over 5000 ms means about 51 ticks without a send. A resend happens only when a
            // previous batch exists and more points are queued; otherwise the counter just
            // restarts. sendPoints itself sets waitedMillis back to zero.
            if (waitedMillis > 5000) {
                if (!pointQueue.items.isEmpty() && !pendingPoints.isEmpty()) {
                    logDebug("调用 JS", "超过 5 秒没有收到 JS 的确认，重新发送上一个数据");
                    sendPoints(pendingPoints);
                } else {
                    waitedMillis = 0;
                }
            }
            // The runnable reposts itself, so the loop runs until stopTimerTask removes it.
            handler.postDelayed(this, 100);   // 继续延迟执行
        }
    };

    /**
     * Posts to the main-Looper handler, so the timer work and the fields it touches run on the
     * main thread.
     */
    public final void startTimerTask() {
        // 立即启动循环
        handler.post(timeoutChecker);
    }

    public final void stopTimerTask() {
        handler.removeCallbacks(timeoutChecker);
    }

    public Context context;


    public PenCallback penListener = new PenCallback() {
        @Override
        public void onSyncRequested(List<HtPointData> offlineData, Runnable onSuccess, Runnable onFailure) {
            // The single offline list is wrapped in an outer list, so the uploaded JSON is an
            // array of arrays of points.
            List<List<HtPointData>> pointLists = new ArrayList<>();
            pointLists.add(offlineData);
            String offlineJsonData = new Gson().toJson(pointLists);
            uploadOfflineData(offlineJsonData, onSuccess, onFailure);
        }

        @Override
        public void onPointSaved(HtPointData p) {
            //发送给js
            addPoint(p);
        }

        @Override
        public void onConnected(String mac) {
            // The page is told of the connection, and the send loop started, only when the connect
            // came from connectOrDisconnect. penConnected is set either way.
            if (connectRequest != null) {
                String pageUrl = connectRequest.getPageUrl();
                String action = connectRequest.getAction();
                ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
                paramToH5Bean.setPageUrl(TextUtils.isEmpty(pageUrl) ? "" : pageUrl);
                paramToH5Bean.setAction(TextUtils.isEmpty(action) ? "" : action);
                paramToH5Bean.setMethod("connectPen");
                paramToH5Bean.setMac(mac == null ? "" : mac);
                paramToH5Bean.setStatus("success");
                paramToH5Bean.setError("");
                sendToH5Bridge(paramToH5Bean);

                startTimerTask();
            }
            penConnected = true;

        }

        @Override
        public void onDeviceFound(PenDevice device, boolean report) {
            // 搜索中状态置为false
            if (searchActive) {
                // The acknowledgement goes out on the first device of a search, even one with
                // report false.
                sendMethodAck(searchRequest);
                searchActive = false;
            }
            if (searchRequest != null) {
                // For devices with report false, nothing more than that one-time acknowledgement
                // is sent.
                if (!report) {
                    return;
                }
                String pageUrl = searchRequest.getPageUrl();
                String action = searchRequest.getAction();
                String mac = device.getMac();
                String name = device.getName();
                boolean isConnect = device.isConnected();
                ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
                paramToH5Bean.setPageUrl(TextUtils.isEmpty(pageUrl) ? "" : pageUrl);
                paramToH5Bean.setAction(TextUtils.isEmpty(action) ? "" : action);
                paramToH5Bean.setName(name);
                paramToH5Bean.setIsConnect(isConnect ? "true" : "false");
                paramToH5Bean.setMac(mac);
                // deviceId is the MAC with colons removed, so AA:BB:CC becomes AABBCC.
                paramToH5Bean.setDeviceId(mac.replace(":", ""));
                paramToH5Bean.setMethod("searchPen");
                sendToH5Bridge(paramToH5Bean);
            }

        }

        @Override
        public void onOfflineDataDetected(HtPointData offlineData) {

            if (offlineData == null) {
                return;
            }

            // 当前时间（秒）
            double systemNowUnixSec = System.currentTimeMillis() / 1000;
            // currentTimeMillis()/1000 divides as a long, so the current seconds are truncated
            // before widening. The point's timestamp is then compared against them as Unix
            // seconds.
            double pointTimeStamp = offlineData.getTimeStamp();
            double differentTimeSeconds = systemNowUnixSec - pointTimeStamp;
            // 604800 seconds is seven days. Data that old resets the session instead of showing a
            // dialog.
            if (differentTimeSeconds > 604800L) {
                // 超过 7 天的离线数据直接丢弃
                BluetoothManager.getInstance(null).resetSession();
                return;
            }

            String tip = "检测到离线练字数据，请及时将数据保存至手机，以防丢失";
            if (!TextUtils.isEmpty(offlineData.getTimeStr())) {
                tip = "检测到 " + offlineData.getTimeStr() + " 的离线练字数据，请及时将数据保存至手机，以防丢失";
            }

            // Confirming calls beginHistoryDownload. Declining calls resetSession, the same step
            // used for data older than seven days.
            new PenHistoryDataSyncBuilder().buildConfirmDialog(
                    context,
                    "检测到离线练字数据",
                    tip,
                    "立即同步",
                    "暂不同步",
                    () -> {
                        BluetoothManager.getInstance(null).beginHistoryDownload();
                        return null;
                    },
                    () -> {
                        BluetoothManager.getInstance(null).resetSession();
                        return null;
                    }
            ).show();
        }


        @Override
        public void onBatteryLevel(String powerPercent) {
            ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
            paramToH5Bean.setMethod("batteryInfo");
            paramToH5Bean.setPowerPercent(powerPercent);
            sendToH5Bridge(paramToH5Bean);
        }

        @Override
        public void onDisconnected(String mac) {
            // 连接失败
            String pageUrl = "";
            // The page URL comes from the last connect request if there is one. The reply always
            // carries action disconnect, status success and the error text.
            if (connectRequest != null) {
                pageUrl = connectRequest.getPageUrl();
            }

            ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
            paramToH5Bean.setPageUrl(TextUtils.isEmpty(pageUrl) ? "" : pageUrl);
            paramToH5Bean.setAction("disconnect");
            paramToH5Bean.setMethod("connectPen");
            paramToH5Bean.setMac(mac == null ? "" : mac);
            paramToH5Bean.setStatus("success");
            paramToH5Bean.setError("连接失败");
            sendToH5Bridge(paramToH5Bean);

            // With connectRequest cleared, a later onConnected sends no reply unless the page
            // calls connectOrDisconnect again. The send loop also stops here.
            connectRequest = null;

            stopTimerTask();
        }

        @Override
        public void onSyncDialogNeeded(List<HtPointData> list) {
            // Only one sync dialog is shown at a time. A new one is created when none exists or
            // the previous one has closed.
            if(syncDialog == null || !syncDialog.isShow()){
                syncDialog = DialogSynOfflineData.Companion.show(context,false);
            }
        }
    };


    /**
     * Only queues the point. Sending happens on a later timer tick through flushPendingPoints.
     */
    public final void addPoint(HtPointData point) {
        pointQueue.offer(point);
    }


    public List<String> callStack = new ArrayList<>();

    /**
     * Records each method name once, keeping first-seen order, so A, B, A appears as A->B in the
     * report.
     */
    public void recordCallStack(String method) {
        if (!callStack.contains(method)) {
            callStack.add(method);
        }
    }

    public void clearCallStack() {
        callStack.clear();
    }

    public void reportCrash() {

        // 设备信息
        String deviceInfo = "Manufacturer:" + Build.MANUFACTURER +
                "--Model:" + Build.MODEL +
                "--Device Name:" + Build.DEVICE +
                "--Brand:" + Build.BRAND +
                "--Product:" + Build.PRODUCT +
                "--Android Version:" + Build.VERSION.RELEASE +
                "--API Level:" + Build.VERSION.SDK_INT;

        // The report is a plain Throwable whose message holds the device fields and the call path.
        // The stack is then cleared so the next report starts fresh.
        deviceInfo += " 方法堆栈: " + String.join("->", callStack);
        // 调用腾讯 Bugly 上报
        CrashReport.postCatchedException(new Throwable(deviceInfo));
        clearCallStack();
    }


    public final void flushPendingPoints() {
        if (syncInProgress) {
            return;
        }
        if (pointQueue.isEmpty()) {
            return;
        }

        // Takes a batch from pointQueue with a limit of 40 points. syncInProgress is set only when
        // something was actually taken.
        List<HtPointData> pointList = pointQueue.drain(40);
        if (!pointList.isEmpty()) {
            syncInProgress = true;
            sendPoints(pointList);
        }
    }


    public final void sendPoints(List<HtPointData> pointList) {
        // The batch and the timer reset are recorded before the message is built, so a resend
        // reuses this same list and the 5 second wait counts from here. An empty list returns
        // below with nothing sent.
        pendingPoints = pointList;
        waitedMillis = 0;
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setMethod("receivedRealtimePoints");

        Gson gson = new Gson();

        HtSendPointData sendPointData = buildSendData(pointList);
        if (sendPointData== null) {
            return;
        }

        String jsonString = gson.toJson(sendPointData);

        // 转义双引号，使 JSON 能嵌入 JS 字符串
        jsonString = jsonString.replaceAll("\\\"", "\\\\\\\"");
        // The replaceAll above turns each double quote into backslash-quote, so {"s":[1]} is sent
        // as {\"s\":[1]} and can sit inside the quoted script string built by sendToH5Bridge.
        paramToH5Bean.setPoints(jsonString);
        sendToH5Bridge(paramToH5Bean);
    }

    //数据传输给js

    @SuppressLint("DefaultLocale")
    public final HtSendPointData buildSendData(List<HtPointData> pointList) {
        // Returns null for an empty list, which sendPoints treats as nothing to send.
        if (pointList.isEmpty()) {
            return null;
        }

        HtSendPointData sendData = new HtSendPointData();

        // Only the first point carries its absolute time and page id; later points carry
        // differences from it. Timestamps 1000, 1012, 1030 and page ids 5, 5, 6 are sent as T
        // 1000, 12, 30 and Pi 5, 0, 1.
        long basePageId = pointList.get(0).getPageId();
        double baseTimestamp = pointList.get(0).getTimeStamp();

        for (int i = 0; i < pointList.size(); i++) {
            HtPointData p = pointList.get(i);
            sendData.addS(p.getSort());
            // Coordinates go out as three-decimal strings, so 12.34567 becomes 12.346. Pressure is
            // cast to int, dropping any fraction.
            sendData.addX(String.format("%.3f", p.getX()));
            sendData.addY(String.format("%.3f", p.getY()));
            sendData.addP((int) p.getP());
            sendData.addSs(p.isStrokeStart() ? 1 : 0);
            sendData.addSe(p.isStrokeEnd() ? 1 : 0);

            if (i == 0) {
                sendData.addT((long) p.getTimeStamp());
                sendData.addPi(p.getPageId());
            } else {
                sendData.addT((long) (p.getTimeStamp() - baseTimestamp));
                sendData.addPi(p.getPageId() - basePageId);
            }
        }

        return sendData;
    }

    public void connectOrDisconnect(Context context, ParamFromH5Bean request) {
        // Stored before acting so the connect and disconnect callbacks can echo its pageUrl and
        // action. Actions other than connect or disconnect only store it.
        connectRequest = request;
        if(request.getAction().equals("connect")){
            BluetoothManager.getInstance(context).connect(context,request.getMac());
        }else if(request.getAction().equals("disconnect")){
            BluetoothManager.getInstance(context).disconnect();
        }
    }

    public final void sendToH5Bridge(ParamToH5Bean paramToH5Bean) {
        // The JSON sits inside single quotes as the argument of triggerByNative. dataCallback must
        // already be set through setJsBridge.
        String str = "triggerByNative('" + new Gson().toJson(paramToH5Bean) + "')";
        dataCallback.onData(str);
    }

    @SuppressLint("LogNotTimber")
    public final void logDebug(String tag, String str) {
        Log.d(tag, str);
    }

    public final void sendMethodAck(ParamFromH5Bean request) {
        String pageUrl = request.getPageUrl();
        // Requests without a pageUrl get no acknowledgement.
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        String method = request.getMethod();
        ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
        paramToH5Bean.setPageUrl(TextUtils.isEmpty(pageUrl) ? "" : pageUrl);
        paramToH5Bean.setMethod(TextUtils.isEmpty(method) ? "" : method);
        sendToH5Bridge(paramToH5Bean);
    }


    public void uploadOfflineData(String offlineJsonData,Runnable onSuccess, Runnable onFailure){
        // Both outcomes restore the OkGo timeouts from BaseConstants through setTime and mark the
        // sync dialog complete. Only success reports to the page.
        HttpSet.INSTANCE.getOfflineDetail(context,offlineJsonData, new JsonCallback<JavaBaseBean<List<OfflineDataRespBean>>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<List<OfflineDataRespBean>> data) {

            }

            @Override
            public void onSuccess(Response<JavaBaseBean<List<OfflineDataRespBean>>> response) {
                super.onSuccess(response);
                HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(),
                        BaseConstants.INSTANCE.getOKGO_READTIMEOUT(),BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());

                // 代码用utf编码将data转化成Byte数组，然后除以1024得到kb为单位。
                // 保留两位小数
                double offlineDataSizeKb = (Math.round((offlineJsonData.getBytes().length / 1024.0) * 100)) / 100.0;

                // The size above uses the platform default charset and rounds to two decimals:
                // 1000 bytes is 0.9765625 KB, which times 100 rounds to 98, giving 0.98.
                DialogSynOfflineData.Companion.setHasCompleted(true);
                if(syncDialog!= null && syncDialog.isShow()){
                    syncDialog.onSyncComplete();
                }

                ParamToH5Bean paramToH5Bean = new ParamToH5Bean();
                paramToH5Bean.setMethod("synchronizationDataDidCompleted");
                paramToH5Bean.setMac(BluetoothManager.getInstance(context).mac);
                paramToH5Bean.setSize(offlineDataSizeKb + "");
                sendToH5Bridge(paramToH5Bean);
                // onSuccess runs last, after the page has been told the sync completed.
                if(onSuccess!= null){
                    onSuccess.run();
                }

            }

            @Override
            public void onError(Response<JavaBaseBean<List<OfflineDataRespBean>>> response) {
                super.onError(response);
                HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(),
                        BaseConstants.INSTANCE.getOKGO_READTIMEOUT(),BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
                DialogSynOfflineData.Companion.setHasCompleted(true);
                if(syncDialog!= null && syncDialog.isShow()){
                    syncDialog.onSyncComplete();
                }
                // On failure the page gets no message; only onFailure runs.
                if(onFailure!= null){
                    onFailure.run();
                }
            }

            @Override
            public boolean showErrorFromServer() {
                return true;
            }
        });
    }


}
