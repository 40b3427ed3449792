/*
 * Manages one Bluetooth LE link to a pen: it scans for devices whose names contain one of the
 * filter strings, connects over GATT, picks a write and a notify characteristic, and exchanges
 * short commands with the pen. After connecting, service discovery enables notifications, then
 * timed steps enter real-time mode and query the pen's MAC. Every notification becomes an
 * uppercase hex string that handleResponse routes by frame type. A MAC reply starts the history
 * sequence: enter history mode, query, read, hand the points to the callback, then delete and
 * leave. Commands run on worker threads serialized by the shared busy flag; main-looper handlers
 * drive a 20 s battery poll and a 500 ms history watch.
 */
package com.prinetra.xxtailz.airui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.xxtailz.bean.HtPointData;
import com.prinetra.xxtailz.http.HttpSet;

import device.PenDevice;
import app.permission.PrefsStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Nearly all state is public and mutable, and it is shared between the GATT callback thread, the
 * main looper handlers and the per-command worker threads.
 */
public class BluetoothManager {

    public static BluetoothManager instance;

    /**
     * Lazily creates one shared instance; only the first caller's context is kept, and later calls
     * return the same object whatever context they pass.
     */
    public static synchronized BluetoothManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothManager(context);
        }
        return instance;
    }

    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor (0x2902); writing the
     * enable value to it turns on notifications for a characteristic.
     */
    public static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static UUID getClientConfigUuid() {
        return clientConfigUuid;
    }

    public Context context;

    /**
     * When a scan result has this device's MAC, scanning stops on the spot.
     */
    public PenDevice boundDevice = null;
    /**
     * 0.0 means unset; getSyncTime then falls back to the current time in seconds.
     */
    public double syncTime = 0.0;
    public String syncTimeText = "";

    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothLeScanner scanner;
    /**
     * Scan results, one entry per address: a repeated result replaces the older entry with the
     * same address.
     */
    public final List<BluetoothDevice> devices = new ArrayList<>();
    public boolean scanning = false;
    /**
     * Overwritten by each connection state callback with the GATT object that callback received.
     */
    public BluetoothGatt gatt;
    public PenCallback callback;
    /**
     * Set by connect, then replaced by the address the pen reports in its MAC reply; with colons
     * removed it is the key used for DeviceRegistry and the battery state.
     */
    public String mac = null;
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Set only by sendCommandWithRetry while it writes. It is cleared in its finally block, on
     * every incoming notification and on connect/disconnect. So it guards the write call, not the
     * wait for a reply.
     */
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public final Queue<AiRuiBluetoothCommand> commandQueue = new LinkedList<>();
    /**
     * Points reach callback.onPointSaved only while this is true and historyMode is false.
     */
    public boolean realTimeMode = false;

    public final Handler periodicHandler = new Handler(Looper.getMainLooper());
    public boolean periodicCheckActive = false;

    /**
     * Snapshot of the persisted "mac_list"; connect looks here first so a known pen can be reached
     * without a fresh scan.
     */
    public List<String> savedMacs = new ArrayList<>();

    /**
     * Enter/leave history commands waiting for a reply. While this list is not empty,
     * handleResponse treats any frame not matched by the earlier checks as the reply to the head
     * entry.
     */
    public final List<AiRuiBluetoothCommand> pendingCommands = new ArrayList<>();

    /**
     * 历史模式
     */
    public boolean historyMode = false;

    /**
     * 设备的历史数据
     */
    public final List<HtPointData> historyPoints = new ArrayList<>();

    /**
     * 历史数据是否已开始下载
     */
    public boolean historyDownloadStarted = false;

    /**
     * 当前笔画的最后一个点
     */
    public HtPointData currentStroke = null;
    /**
     * 上次点数据（用于计算相邻点距）
     */
    public HtPointData lastPoint = null;

    @SuppressLint("MissingPermission")
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Later commands all use this field, so it must hold the object the stack is reporting
            // on.
            BluetoothManager.this.gatt = gatt;
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                if (BluetoothManager.this.gatt != null) {
                    // Starts discovery; the rest of the setup continues in onServicesDiscovered.
                    BluetoothManager.this.gatt.discoverServices();
                    callback.onConnected(mac);
                    // Clears any flag left by an earlier link so the first setup commands are not
                    // blocked.
                    busy.set(false);
                    // Persists the address and reloads the list, so a later connect can find this
                    // device through getRemoteDevice.
                    saveMac(BluetoothManager.this.gatt.getDevice().getAddress());
                    savedMacs = loadSavedMacs();
                    log("连接成功： mac: " + mac);
                } else {
                    log("连接失败：bluetoothGatt 是 null，不能调用 discoverServices()");
                }

            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                busy.set(false);
                callback.onDisconnected(mac);
                cancelPeriodicCheck();
                DeviceRegistry.getInstance().disconnect(mac.replace(":", ""));
                log("断开连接： mac: " + mac);
                // Closing and nulling here means the next connect begins with a fresh GATT client.
                if (BluetoothManager.this.gatt != null) {
                    BluetoothManager.this.gatt.close();
                    BluetoothManager.this.gatt = null;
                }
            } else {
                // Other states only act on a non-success status, releasing the client in the same
                // way as a disconnect.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    log("连接失败： mac: " + mac);
                    if (BluetoothManager.this.gatt != null) {
                        BluetoothManager.this.gatt.close();
                        BluetoothManager.this.gatt = null;
                    }
                }
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // On a failed discovery nothing is set up, and no command can be sent because
            // writeCharacteristic stays null.
            if (status != BluetoothGatt.GATT_SUCCESS) return;

            for (BluetoothGattService service : gatt.getServices()) {
                String uuidService = service.getUuid().toString();
                log("发现服务: " + uuidService);

                // Only the first service whose UUID text contains "fcc8" is searched;
                // characteristics are matched by substring of their UUID text.
                if (uuidService.contains("fcc8")) {
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        String uuidChar = c.getUuid().toString();
                        log("发现特征: " + uuidChar);
                        if (uuidChar.contains("129581")) {
                            notifyCharacteristic = c;
                        } else if (uuidChar.contains("129580")) {
                            writeCharacteristic = c;
                        }
                    }
                    break;
                }
            }

            // Setup goes ahead only when both characteristics were found.
            if (notifyCharacteristic != null && writeCharacteristic != null) {
                boolean canNotify = (notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                if (canNotify) {
                    gatt.setCharacteristicNotification(notifyCharacteristic, true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    }
                    // Writing the enable value to this descriptor is what asks the pen to push
                    // notifications; if the descriptor is absent no write is made.
                    BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(getClientConfigUuid());
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                    // Spaces out the setup writes after the descriptor write: enter real-time mode
                    // at about 200 ms, then query the MAC about 200 ms later. The Android GATT
                    // client runs one operation at a time.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        enterRealTimeMode();

                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            queryMac();
                        }, 200);
                    }, 200);
                } else {
                    log("该特性不支持写操作");
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            String data = toHexString(characteristic.getValue());
            handleResponse(data);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            String data = toHexString(characteristic.getValue());
            handleResponse(data);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log("开启通知成功");
            } else {
                log("开启通知失败");
            }
        }
    };

    /**
     * Runs on a worker thread started by sendCommand. It spins in 10 ms sleeps until it can switch
     * busy from false to true, which lets only one thread write at a time. It then makes up to six
     * write attempts, 200 ms apart.
     */
    private void sendCommandWithRetry(AiRuiBluetoothCommand command, BluetoothGatt gatt) {
        try {
            while (!busy.compareAndSet(false, true)) Thread.sleep(10);

            int attempt = 0;

            while (attempt <= 5) {
                writeCharacteristic.setValue(command.toBytes());

                // A null GATT exits with attempt still at most 5, so the give-up branch below does
                // not run.
                if (gatt == null) {
                    break;
                }

                if (gatt.writeCharacteristic(writeCharacteristic)) {
                    log("- 发送【" + command.getDescription() + "】命令成功: " + command.getCode());
                    break;
                }

                attempt++;
                log("- 发送【" + command.getDescription() + "】命令失败, 第 " + attempt + " 次重试: " + command.getCode());
                Thread.sleep(200);
            }

            // Reached only after six failed writes: attempt goes 0 to 6, one increment per
            // failure.
            if (attempt > 5) {
                log("- 发送【" + command.getDescription() + "】命令最终失败，放弃发送: " + command.getCode());

                // When a battery query never got through and no level is known yet (0), it shows
                // the last Reading stored under this pen's battery state key and starts the
                // periodic poll.
                if (command == AiRuiBluetoothCommand.QUERY_BATTERY && batteryLevel == 0) {
                    SharedPreferences sp = context.getSharedPreferences("battery_estimator", Context.MODE_PRIVATE);
                    String readingJson = sp.getString(BatteryState.stateKey(mac.replace(":", "")), null);
                    if (readingJson != null) {
                        Reading reading = new Gson().fromJson(readingJson, Reading.class);
                        batteryLevel = reading.index;
                        if (callback != null) {
                            callback.onBatteryLevel(String.valueOf(batteryLevel));
                        }
                        startPeriodicCheck();
                    }
                }
                // A failed real-time entry is sent again through a new sendCommand thread.
                if (command == AiRuiBluetoothCommand.ENTER_REAL_TIME_MODE) {
                    enterRealTimeMode();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Runs after success, give-up or interrupt, so a failed command cannot leave busy
            // stuck at true.
            busy.set(false);
            sendNextQueued();
        }
    }

    /**
     * Matched with contains, not as a prefix: a name like "MY_CP_01" passes because it contains
     * "CP".
     */
    public final String[] deviceNameFilters = {"SPEN", "CP", "ZX_PEN", "ZXPEN"};

    /**
     * Every 20 s, while active, queries the battery unless a history read is running, then posts
     * itself again. cancelPeriodicCheck stops the chain.
     */
    public final Runnable periodicCheck = new Runnable() {
        @Override
        public void run() {
            if (!periodicCheckActive) return;

            if (!readingHistory) {
                queryBattery();
            }

            periodicHandler.postDelayed(this, 20 * 1000);
        }
    };

    public Runnable historyWatchRunnable;
    public final Handler historyHandler = new Handler(Looper.getMainLooper());
    /**
     * Size of historyPoints at the last watch tick; an unchanged size ends the watch.
     */
    public int historyCount = 0;
    public boolean historyWatching = false;
    public boolean readingHistory = false;
    /**
     * Previous frame; a point that follows a pen-down or pen-up frame starts a new stroke.
     */
    public String lastRawData = "";

    /**
     * 0 means no level known yet; the give-up path for battery queries relies on this.
     */
    public int batteryLevel = 0;

    public BluetoothManager(Context context) {
        // With a null context every field keeps its default, including a null adapter.
        if (context == null) return;
        this.context = context;
        android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager.getAdapter();
        savedMacs = loadSavedMacs();
    }

    /**
     * 日志打印
     *
     * @param msg 消息
     */
    @SuppressLint("LogNotTimber")
    public final void log(String msg) {
        Log.d("BluetoothUtil", msg);
    }

    /**
     * Starts an unfiltered low-latency scan; device names are checked in onScanResult. Settings
     * stay null below Android M, which leaves the platform defaults.
     */
    @SuppressLint("MissingPermission")
    public void startScan() {
        AiRuiManager.getInstance(context).recordCallStack("BluetoothUtil-startScanDevice");
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            log("蓝牙不可用");
            AiRuiManager.getInstance(context).recordCallStack("BluetoothUtil-蓝牙不可用");
            return;
        }
        // A scan already running with cached devices is not restarted: each cached device is
        // reported again with the flag true. With an empty cache the scan is stopped and started
        // afresh.
        if (scanning) {
            if (!devices.isEmpty()) {
                for (BluetoothDevice device : devices) {
                    PenDevice penDevice = new PenDevice();
                    penDevice.setName(device.getName());
                    penDevice.setMac(device.getAddress());
                    callback.onDeviceFound(penDevice, true);
                }
                return;
            } else {
                stopScan();
            }
        }
        log("开始扫描蓝牙设备");
        AiRuiManager.getInstance(context).recordCallStack("BluetoothUtil-开始扫描蓝牙设备");
        scanner = bluetoothAdapter.getBluetoothLeScanner();
        List<ScanFilter> filters = new ArrayList<>();
        ScanSettings settings = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .build();
        }
        scanner.startScan(filters, settings, scanCallback);
        scanning = true;
    }

    @SuppressLint("MissingPermission")
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            AiRuiManager.getInstance(context).recordCallStack("BluetoothUtil-扫描回调");
            BluetoothDevice device = result.getDevice();
            String name = device.getName();
            String mac = device.getAddress();

            if (name != null && matchesDeviceName(name)) {
                String msg = "发现设备:" + device.getName() + ", mac:" + device.getAddress();
                PenDevice bd = boundDevice;
                if (bd != null && TextUtils.equals(bd.getMac(), mac)) {
                    msg = "发现设备:" + device.getName() + ", mac:" + device.getAddress() + ", 该设备为已绑定设备，停止扫描";
                    stopScan();
                }
                log(msg);
                // The break right after remove ends the loop, so the list is not iterated again
                // after it changes.
                for (BluetoothDevice savedDevice : devices) {
                    if (TextUtils.equals(savedDevice.getAddress(), device.getAddress())) {
                        devices.remove(savedDevice);
                        break;
                    }
                }
                devices.add(device);
                PenDevice penDevice = new PenDevice();
                penDevice.setName(name);
                penDevice.setMac(mac);
                callback.onDeviceFound(penDevice, AiRuiManager.getInstance(context).searching);
            }
        }

        // Batch results are ignored; only single results are handled.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Maps the platform error codes to messages; an unknown code logs an empty reason.
            String errorReason = "";
            switch (errorCode) {
                case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                    errorReason = "扫描已经启动，无法重复启动";
                    break;
                case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    errorReason = "系统资源不足或蓝牙堆栈初始化失败";
                    break;
                case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                    errorReason = "设备硬件或系统版本不支持 BLE 扫描";
                    break;
                case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                    errorReason = "蓝牙堆栈或硬件出现未知错误";
                    break;
                case ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                    errorReason = "设备蓝牙硬件资源耗尽，无法继续扫描";
                    break;
                case ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
                    errorReason = "应用程序在短时间内频繁启动和停止扫描";
                    break;
                default:
                    errorReason = "";
                    break;
            }
            log("扫描蓝牙设备失败：" + errorReason);
        }
    };

    public final boolean matchesDeviceName(String deviceName) {
        for (String prefix : deviceNameFilters) {
            if (deviceName.contains(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs an enabled adapter; does nothing if no scan is running.
     */
    @SuppressLint("MissingPermission")
    public void stopScan() {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            log("蓝牙不可用");
            return;
        }
        if (!scanning) return;
        log("停止扫描蓝牙设备");
        scanner.stopScan(scanCallback);
        scanning = false;
    }

    /**
     * Resolves the address from persisted MACs first, with an exact string match, and otherwise
     * from the scan cache. With neither it logs and returns without connecting. Any open GATT
     * client is closed before the new direct connection (autoConnect false) is opened.
     */
    @SuppressLint("MissingPermission")
    public void connect(Context context, String mac) {
        BluetoothDevice device = null;
        for (String macTmp : savedMacs) {
            if (TextUtils.equals(macTmp, mac)) {
                BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(macTmp);
                if (remoteDevice != null) {
                    log("从持久化获取设备：" + macTmp);
                    device = remoteDevice;
                }
            }
        }
        if (device == null) {
            for (BluetoothDevice savedDevice : devices) {
                if (TextUtils.equals(savedDevice.getAddress(), mac)) {
                    device = savedDevice;
                    log("从缓存获取设备：" + savedDevice.getAddress());
                    break;
                }
            }
        }
        if (device == null) {
            log("找不到设备");
            return;
        }
        stopScan();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        this.mac = mac;
        log("开始连接： mac: " + mac);
        gatt = device.connectGatt(context, false, gattCallback);
    }

    /**
     * Every frame clears busy. The order of the checks matters: the clock, battery, MAC and
     * real-time replies are recognised first. After them, a pending enter/leave command claims the
     * next frame, before the history and coordinate checks can see it.
     */
    public final void handleResponse(String data) {
        busy.set(false);
        if (PenDataParser.isFrame880101(data)) {
            log("- 回调【校准时钟】: " + data);
        } else if (PenDataParser.isFrame579901(data)) {
            handleBatteryQueryResponse(data);
        } else if (PenDataParser.isFrame578106(data)) {
            handleMacQueryResponse(data);
        } else if (PenDataParser.isFrame610600(data)) {
            log("- 回调【进入实时书写模式】: " + data);
            // On entering real-time mode: drop stroke and history buffers, sync the clock, and ask
            // for the battery 100 ms later.
            resetSession();
            syncTime();
            new Handler(Looper.getMainLooper()).postDelayed(this::queryBattery, 100);
        } else if (!pendingCommands.isEmpty()) {
            AiRuiBluetoothCommand command = pendingCommands.get(0);
            handleCommand(data, command);
        } else if (PenDataParser.isFrame7106(data)) {
            handleHasHistoryResponse(data);
        } else if (PenDataParser.isHistoryReadFrame(data)) {
            handleHistoryDataResponse(data);
        } else if (PenDataParser.isFrame85030101(data)) {
            onDeleteHistoryResult(data);
        } else if (PenDataParser.isFrame3(data) || PenDataParser.isFrame9(data) || PenDataParser.isFrame6(data)) {
            handleCoordinateResponse(data);
        } else {
            log("- 回调【未知】: " + data);
        }
    }

    /**
     * Ends the short-history path started by handleCoordinateResponse. It runs only while the
     * watch is active, stops it, gives the callback the last point of the open stroke, and clears
     * the buffers.
     */
    public final void finishHistoryRead() {
        if (!historyWatching) return;
        historyWatching = false;
        historyHandler.removeCallbacks(historyWatchRunnable);
        readingHistory = false;
        log("- 少量历史数据获取结束");
        callback.onOfflineDataDetected(currentStroke);
        lastRawData = "";
        currentStroke = null;
        historyPoints.clear();
    }

    /**
     * Only the start and end frames are handled here. The end frame gives the whole buffer to
     * onSyncRequested together with the success and failure continuations below.
     */
    public final void handleHistoryDataResponse(String data) {
        if (PenDataParser.isFrame81060001(data)) {
            String pointCount = PenDataParser.parseFrameValue(data);
            log("- 回调【读取历史数据】: " + data + "，读取开始，共有" + pointCount + "条数据");
        } else if (PenDataParser.isFrame81060000(data)) {
            log("- 回调【读取历史数据】: " + data + "，读取结束");
            readingHistory = false;
            callback.onSyncRequested(historyPoints, this::onHistoryReadSuccess, this::onHistoryReadFailure);
        }
    }

    /**
     * Success deletes the history on the pen and then leaves history mode. Both commands run on
     * separate threads serialized by busy.
     */
    private void onHistoryReadSuccess() {
        lastRawData = "";
        currentStroke = null;
        historyPoints.clear();
        historyDownloadStarted = false;
        deleteHistoryData();
        requestLeaveHistoryMode();
        realTimeMode = true;
    }

    /**
     * Unlike success, this sends no delete, so the pen keeps its stored history.
     */
    private void onHistoryReadFailure() {
        lastRawData = "";
        currentStroke = null;
        historyPoints.clear();
        historyDownloadStarted = false;
        requestLeaveHistoryMode();

        realTimeMode = true;
    }

    public final void deleteHistoryData() {
        sendCommand(AiRuiBluetoothCommand.DELETE_HISTORY_DATA, gatt);
    }

    /**
     * Queued before sending so that the reply, matched through pendingCommands, pops this entry.
     */
    public final void requestLeaveHistoryMode() {
        pendingCommands.add(AiRuiBluetoothCommand.LEAVE_HISTORY_MODE);
        sendCommand(AiRuiBluetoothCommand.LEAVE_HISTORY_MODE, gatt);
    }

    /**
     * Twin of requestLeaveHistoryMode. Sent once per connection, after the MAC reply, so the
     * pen's stored history is queried (handleCommand → QUERY_HISTORY_DATA).
     */
    public final void requestEnterHistoryMode() {
        pendingCommands.add(AiRuiBluetoothCommand.ENTER_HISTORY_MODE);
        sendCommand(AiRuiBluetoothCommand.ENTER_HISTORY_MODE, gatt);
    }

    public final void onDeleteHistoryResult(String data) {
        log("- 回调【删除历史数据】: " + data + "，删除成功");
    }

    /**
     * Setting readingHistory pauses the battery poll until the read ends.
     */
    public final void readHistoryData() {
        readingHistory = true;
        historyPoints.clear();
        sendCommand(AiRuiBluetoothCommand.READ_HISTORY_DATA, gatt);
    }

    /**
     * Only the head entry is checked. Entering history mode switches the flags and queries for
     * stored data; leaving clears historyMode. Each pops the head once handled.
     */
    public final void handleCommand(String data, AiRuiBluetoothCommand command) {
        if (command == AiRuiBluetoothCommand.ENTER_HISTORY_MODE) {
            historyMode = true;
            realTimeMode = false;
            log("- 回调【进入历史模式】: " + data);
            queryHistoryData();
            pendingCommands.remove(0);
        } else if (command == AiRuiBluetoothCommand.LEAVE_HISTORY_MODE) {
            historyMode = false;
            log("- 回调【离开历史模式且进入实时书写模式】: " + data);
            pendingCommands.remove(0);
        }
    }

    public void resetSession() {
        lastRawData = "";
        currentStroke = null;
        historyPoints.clear();
        realTimeMode = true;
        historyMode = false;
    }

    /**
     * Shows the sync dialog with the shared buffer before the read starts filling it.
     */
    public void beginHistoryDownload() {
        historyDownloadStarted = true;
        historyMode = true;
        callback.onSyncDialogNeeded(historyPoints);
        readHistoryData();
    }

    /**
     * Stored as a JSON array string under "mac_list", defaulting to "[]"; if the stored text
     * cannot be parsed, the entries read so far are returned, which is an empty list when the
     * array itself fails to parse.
     */
    public final List<String> loadSavedMacs() {
        String jsonArray = PrefsStore.Companion.getInstance(context).getString("mac_list", "[]");
        List<String> macList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                macList.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return macList;
    }

    /**
     * Decided by the last hex digit alone: '0' means none, so the pen leaves history mode and
     * real-time resumes; any other digit starts a read.
     */
    public final void handleHasHistoryResponse(String data) {
        if (data == null || data.isEmpty()) return;

        if (data.charAt(data.length() - 1) == '0') {
            log("- 回调【查询是否有历史数据】: " + data + "，无历史数据");
            requestLeaveHistoryMode();
            realTimeMode = true;
        } else {
            log("- 回调【查询是否有历史数据】: " + data + "，有历史数据");
            readHistoryData();
        }
    }

    public final void handleBatteryQueryResponse(String data) {
        try {
            // Characters 10 and 11 are the sixth byte in hex; for example "5A" parses to 90. The
            // reported level then goes through the per-device estimator in DeviceRegistry.
            String levelStr = data.substring(10, 12);
            int reportedLevel = Integer.parseInt(levelStr, 16);
            String macKey = mac.replace(":", "");
            batteryLevel = DeviceRegistry.getInstance().getOrCreate(context, macKey, reportedLevel).estimate(reportedLevel);

            if (callback != null) {
                callback.onBatteryLevel(String.valueOf(batteryLevel));
            }

            log("- 回调【查询电量】: " + data + ", 上报电量: " + reportedLevel + ", 过滤电量: " + batteryLevel);
            // Safe to call on every reply: it starts the 20 s poll only once.
            startPeriodicCheck();
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            log("- 解析电量失败: " + e.getMessage());
        }
    }

    /**
     * The connection's mac is replaced by the address the pen reports, then, when someone is
     * signed in, sent to the server to bind the pen. The server response is ignored.
     */
    public final void handleMacQueryResponse(String data) {
        mac = PenDataParser.formatAddress(data);
        log("- 回调【查询MAC】: " + data + ", mac: " + mac);

        if (UserInstance.getInstance().getLoginBean() != null) HttpSet.INSTANCE.bindPen(context, mac, new JsonCallback<JavaBaseBean<String>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<String> bean) {
            }

        });
        // Called right after the bind request is issued; the bind reply is not awaited.
        requestEnterHistoryMode();
    }

    /**
     * Frames 3 and 9 (pen down and pen up) close the open stroke by emitting a copy of its last
     * point marked as the end. Frame 6 carries a point, which is filtered by distance and then
     * routed to the history buffer or the callback.
     */
    public final void handleCoordinateResponse(String data) {
        String mode = realTimeMode ? "实时" : "历史";

        boolean isPenDown = PenDataParser.isFrame3(data);
        boolean isPenUp = PenDataParser.isFrame9(data);

        if (isPenDown || isPenUp) {
            if (currentStroke != null) {
                HtPointData up = currentStroke.copy();
                up.setStrokeEnd(true);
                up.setStrokeStart(false);
                String penEventDescription = "";
                if (isPenDown) {
                    penEventDescription = PenDataParser.describePenDown(data);
                } else if (isPenUp) {
                    penEventDescription = PenDataParser.describePenUp(data);
                }
                log("- 回调【" + mode + "】: " + data + ", " + penEventDescription);
                log(String.format("- 回调【%s】: %s, 坐标：x:%s, y:%s, 落笔：%s, 抬笔：%s, 压力：%s, sort：%s，补点",
                        mode, data, up.getX(), up.getY(), up.isStrokeStart(), up.isStrokeEnd(), up.getP(), up.getSort()));

                // A closing point reaches the callback only in pure real-time mode; otherwise it
                // is buffered as history.
                if (!historyMode && realTimeMode) {
                    callback.onPointSaved(up);
                } else {
                    historyPoints.add(up);
                }
                currentStroke = null;
            }
        } else if (PenDataParser.isFrame6(data)) {
            HtPointData pt = PenDataParser.decodePoint(data);
            if (pt != null) {
                // The first point after a down/up frame opens a stroke and becomes lastPoint
                // itself, so its distance is 0 and it is never filtered.
                if ((PenDataParser.isFrame3(lastRawData) || PenDataParser.isFrame9(lastRawData)) && currentStroke == null) {
                    pt.setStrokeStart(true);
                    pt.setStrokeEnd(false);
                    lastPoint = pt;
                }
                // 距离过滤
                float d = distanceSquared(lastPoint, pt);
                // Squared distance above 10 is dropped: from (0,0), (3,1) gives 10 and is kept,
                // (3,2) gives 13 and is dropped. The early return also skips updating lastRawData,
                // so after a dropped stroke-start point the next point is treated as a stroke
                // start again.
                if (d > 10) {
                    log(String.format("- 回调【%s】: %s, 坐标：x:%s, y:%s, 落笔：%s, 抬笔：%s, 压力：%s, sort：%s, 过滤点：%s",
                            mode, data, pt.getX(), pt.getY(), pt.isStrokeStart(), pt.isStrokeEnd(), pt.getP(), pt.getSort(), d));
                    return;
                } else if (d == 0 && lastPoint != null && !pt.isStrokeStart() && !pt.isStrokeEnd() && pt.getPageId() == lastPoint.getPageId()) {
                    log(String.format("- 回调【%s】: %s, 坐标：x:%s, y:%s, 落笔：%s, 抬笔：%s, 压力：%s, sort：%s, 过滤相同点：%s",
                            mode, data, pt.getX(), pt.getY(), pt.isStrokeStart(), pt.isStrokeEnd(), pt.getP(), pt.getSort(), d));
                    return;
                }
                log(String.format("- 回调【%s】: %s, 坐标：x:%s, y:%s, 落笔：%s, 抬笔：%s, 压力：%s, sort：%s, 距离：%s",
                        mode, data, pt.getX(), pt.getY(), pt.isStrokeStart(), pt.isStrokeEnd(), pt.getP(), pt.getSort(), d));

                lastPoint = pt;
                currentStroke = pt;

                if (historyMode) {
                    historyPoints.add(pt);
                    // The first history point arriving without beginHistoryDownload means a small
                    // amount of stored data: leave history mode and watch for the buffer to stop
                    // growing.
                    if (historyPoints.size() == 1 && !historyDownloadStarted) {
                        requestLeaveHistoryMode();
                        startHistoryWatch();
                    }
                } else if (realTimeMode) {
                    callback.onPointSaved(pt);
                }
            }
        }
        lastRawData = data;
    }

    /**
     * Seconds, as a double: the synced value, or the current time if none is set.
     */
    public double getSyncTime() {
        double time = syncTime;
        return time == 0.0 ? System.currentTimeMillis() / 1000.0 : time;
    }

    public String getSyncTimeText() {
        return syncTimeText;
    }

    public void setSyncInfo(double syncTime, String timeText) {
        this.syncTime = syncTime;
        this.syncTimeText = timeText;
    }

    /**
     * Returns 0 when there is no previous point, so the first point is never filtered by distance.
     */
    public float distanceSquared(HtPointData lastPoint, HtPointData newPoint) {
        if (lastPoint == null) return 0.0f;
        float dx = newPoint.getX() - lastPoint.getX();
        float dy = newPoint.getY() - lastPoint.getY();
        return dx * dx + dy * dy;
    }

    /**
     * 启动历史数据监视
     */
    public void startHistoryWatch() {
        if (historyWatching) return;
        historyWatching = true;
        historyCount = historyPoints.size();

        historyWatchRunnable = new Runnable() {
            @Override
            public void run() {
                log("- 检查历史纪录数组长度");
                int newCount = historyPoints.size();
                if (newCount == historyCount) {
                    // 数量没变，说明停止接收，少量历史纪录
                    finishHistoryRead();
                } else {
                    historyCount = newCount;
                    historyHandler.postDelayed(this, 500); // 继续等待
                }
            }
        };
        historyHandler.postDelayed(historyWatchRunnable, 500);
    }

    /**
     * Most paths call the callback without a null check, so it must be set before scanning or
     * connecting.
     */
    public void setCallback(PenCallback cb) {
        this.callback = cb;
    }

    /**
     * Does nothing until discovery has found the write characteristic, and needs its WRITE
     * property. Each command gets its own thread, and the busy flag orders them.
     */
    @SuppressLint("MissingPermission")
    public final void sendCommand(AiRuiBluetoothCommand command, BluetoothGatt gatt) {
        if (writeCharacteristic == null) return;
        if ((writeCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0) {
            log("该特性不支持写操作");
            return;
        }

        new Thread(() -> sendCommandWithRetry(command, gatt)).start();
    }

    public final void queryMac() {
        sendCommand(AiRuiBluetoothCommand.QUERY_MAC, gatt);
    }

    public final void queryBattery() {
        sendCommand(AiRuiBluetoothCommand.QUERY_BATTERY, gatt);
    }

    public final void syncTime() {
        sendCommand(AiRuiBluetoothCommand.SYNC_TIME, gatt);
    }

    public final void enterRealTimeMode() {
        sendCommand(AiRuiBluetoothCommand.ENTER_REAL_TIME_MODE, gatt);
    }

    public final void queryHistoryData() {
        sendCommand(AiRuiBluetoothCommand.QUERY_HISTORY_DATA, gatt);
    }

    /**
     * Takes at most one command, and only while no write is in progress.
     */
    public final void sendNextQueued() {
        synchronized (commandQueue) {
            if (!busy.get() && !commandQueue.isEmpty()) {
                AiRuiBluetoothCommand cmd = commandQueue.poll();
                sendCommand(cmd, gatt);
            }
        }
    }

    /**
     * The first battery query comes 20 s after this call; later calls do nothing while the poll is
     * active.
     */
    public final void startPeriodicCheck() {
        if (periodicCheckActive) return;
        periodicCheckActive = true;
        periodicHandler.postDelayed(periodicCheck, 20 * 1000);
    }

    @SuppressLint("MissingPermission")
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
        cancelPeriodicCheck();
        Iterator<BluetoothDevice> iterator = devices.iterator();
        while (iterator.hasNext()) {
            BluetoothDevice device = iterator.next();
            if (TextUtils.equals(device.getAddress(), mac)) {
                iterator.remove();
            }
        }
    }

    public final void cancelPeriodicCheck() {
        periodicCheckActive = false;
        periodicHandler.removeCallbacks(periodicCheck);
    }

    /**
     * Two uppercase hex digits per byte, for example {0x0A, (byte) 0xFF} gives "0AFF"; a null or
     * empty array gives "".
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Compares without case before appending, so an address is stored once; the list is written
     * back only when it changes.
     */
    public final void saveMac(String mac) {
        String jsonArray = PrefsStore.Companion.getInstance(context).getString("mac_list", "[]");
        JSONArray array;
        try {
            array = new JSONArray(jsonArray);
            boolean exists = false;
            for (int i = 0; i < array.length(); i++) {
                if (array.getString(i).equalsIgnoreCase(mac)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                array.put(mac);
                PrefsStore.Companion.getInstance(context).putString("mac_list", array.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
