/*
 * Android service that owns one BLE GATT link to a pen, turns notification bytes into listener
 * callbacks, and writes encoded commands back to the pen. Control enters through a non-exported
 * broadcast receiver (connect, scan, send, heartbeat, disconnect) or through the bound
 * PenServiceBinder. A connection runs in this order: connect, onConnectionStateChange,
 * discoverServices, onServicesDiscovered, setupNotifications, onDescriptorWrite and finally
 * sendConnectType. Each notification is reported, decoded with the device address and put on
 * packetQueue; the ReceiveThread started by initialize takes it and dispatches on its first byte
 * to the point parsers or to PenEventListener. Outgoing bytes pass through ByteCodec.encode before
 * writeCharacteristic, and the static GATT handle and connection fields are shared by every
 * thread.
 */
package com.dalrilor.bpen.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.dalrilor.bpen.model.Pen;

import binder.PenServiceBinder;
import ble.GattUuids;
import callback.ResponseSender;
import callback.RssiScanCallback;
import callback.ScanResultCallback;
import listener.PenEventListener;
import app.pen.BatchPointReceiver;
import app.pen.BleScanController;
import app.pen.PagedPointParser;
import app.pen.TimedPointReceiver;
import app.pen.PenPointParser;
import app.pen.TimedPointParser;
import app.pen.PointDecoder;
import protocol.Actions;
import protocol.ByteCodec;
import protocol.Logger;
import protocol.PenCommands;
import protocol.PenProtocolConstants;
import protocol.PointBatchSink;
import report.DataReporter;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Most fields are public and several are static, so parsers, callbacks and the binder read and
 * change connection state directly. Because bluetoothGatt is static, there is one active link per
 * process.
 */
@SuppressLint("NewApi")
public class BluetoothLEService extends Service {
    public final static String TAG = BluetoothLEService.class
            .getSimpleName();

    /**
     * The single GATT handle. Null means no link: connect sets it, closeGatt closes and clears it,
     * and every write path checks it first.
     */
    public static BluetoothGatt bluetoothGatt;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothManager bluetoothManager;

    /**
     * Upper-cased address of the last connect call. connect reuses the open handle when asked for
     * this same address, and closeGatt clears it.
     */
    public String targetAddress;
    /**
     * Set from the device on STATE_CONNECTED and emptied on an ordinary disconnect. A disconnect
     * with a congested status reconnects to this address.
     */
    public static String connectedAddress = "";
    public static boolean gattConnected;
    /**
     * Firmware text from a command 5 reply, emptied again on every connect and disconnect.
     */
    public static String deviceInfo = ""; //设备信息
    public static String connectedDeviceName = ""; //连接的设备名称
    public static int spikeTestMode;
    /**
     * Set by the connect broadcast, or 0 when the extra is absent, and sent to the pen by
     * sendConnectType once notifications are enabled.
     */
    public static int connectType;
    /**
     * Reset to true by every connect broadcast. It is false only when that broadcast carries
     * shouldDelete=false, which makes a later command 6 reply call setKeepPenRecord.
     */
    public static boolean shouldDelete = true;
    /**
     * BluetoothProfile connection state, written only in onConnectionStateChange.
     */
    public int connectionState;

    public TimedPointReceiver timedPointReceiver;
    public BatchPointReceiver batchPointReceiver;
    public PagedPointParser pagedPointParser;

    //监听
    public PenEventListener listener;

    /**
     * A no-argument Handler, bound to the looper of the thread that creates the service. It runs
     * the heartbeat.
     */
    public Handler handler = new Handler();


    /**
     * Must run before point packets arrive, because the three parsers stay null until here and the
     * ReceiveThread calls them directly. Each call builds new parsers wired to responseSender, so
     * their replies to the pen go out through writeBytes. PointBatchSink gets the listener through
     * a static field.
     */
    public void setListener(PenEventListener listener) {
        this.listener = listener;
        PointBatchSink.listener = listener;
        pagedPointParser = new PagedPointParser(this, responseSender,listener);
        timedPointReceiver = new TimedPointReceiver(this, responseSender,listener);
        batchPointReceiver = new BatchPointReceiver(this, responseSender,listener);
    }


    /**
     * Holds the latest characteristic-read value, copied in by broadcastUpdate. Both buffers are
     * 256 bytes, allocated by initialize.
     */
    public byte[] rxBuffer;
    public byte[] rxBufferCopy;

    /**
     * Hands decoded packets from the GATT callback thread to the ReceiveThread.
     */
    public PacketQueue<byte[]> packetQueue = new PacketQueue<>();
    /**
     * Adapter the parsers use to answer the pen. The Object passed in must be a byte[], or the
     * cast throws ClassCastException.
     */
    public ResponseSender responseSender = new ResponseSender() {
        @Override
        public void send(Object data) {
            writeBytes((byte[]) data);
        }
    };

    //接收数据丢包判断使用
    public int packetSequence = -1;

    /*--------------------------------点数据包序号统计变量开始---------------------------------*/
    public long lostPoints = 0;
    /**
     * Largest single gap seen, while lostPoints keeps the running total. These counters and the
     * ones below are updated only by the ReceiveThread, and only for channel 0 command 1 packets.
     */
    public long maxLostPoints = 0;
    /**
     * Sequence of the previous point packet, or -1 before the first one.
     */
    public long lastSequence = -1;
    public long firstSequence = -1;
    /**
     * Count of points received, wrapped modulo 255.
     */
    public long pointOffset = 0;

    /*--------------------------------点数据包序号统计变量结束---------------------------------*/


    public ScanResultCallback leScanCallback=
            new ScanResultCallback(this,listener);
    /**
     * Both scan callbacks are built while listener is still unset, so startScan hands them the
     * current listener before each scan.
     */
    public RssiScanCallback rssiScanCallback=
            new RssiScanCallback(this,listener);

    public final void logCharacteristics() {
        for (BluetoothGattService gattService : bluetoothGatt.getServices()) {
            boolean read, write, notify, indicate, writeNoResponse;
            for (BluetoothGattCharacteristic gattCharacteristic : gattService
                    .getCharacteristics()) {
                final int charaProp = gattCharacteristic.getProperties();
                read = (charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0;
                write = (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
                notify = (charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
                indicate = (charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0;
                writeNoResponse = (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0;
                if (read) {
                    UUID uuid = gattCharacteristic.getUuid();
                    UUID serviceUUID = gattService.getUuid();
                }
                if (write) {
                    UUID uuid = gattCharacteristic.getUuid();
                    UUID serviceUUID = gattService.getUuid();
                }
                if (indicate) {
                    UUID uuid = gattCharacteristic.getUuid();
                    UUID serviceUUID = gattService.getUuid();
                }
                if (notify) {
                    UUID uuid = gattCharacteristic.getUuid();
                    UUID serviceUUID = gattService.getUuid();
                }
                if (writeNoResponse) {
                    UUID uuid = gattCharacteristic.getUuid();
                    UUID serviceUUID = gattService.getUuid();
                }
            }
        }
    }

    /**
     * Subscribes actionReceiver with RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach
     * it. initialize calls this, and onDestroy unregisters the receiver.
     */
    @SuppressLint("WrongConstant")
    public final void registerActionReceiver() {
        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction(Actions.get("SDK_CTION_CONNECT")); //连接
        filter.addAction(Actions.get("SDK_ACTION_SCAN"));
        filter.addAction(Actions.get("SDK_ACTION_STOP_SCAN"));
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(Actions.get("SDK_ACTION_START_HEARTBEAT"));
        filter.addAction(Actions.get("SDK_ACTION_SEND_DATA"));
        filter.addAction(Actions.get("SDK_ACTION_DISCONNECTED"));
        filter.addAction(Actions.get("SDK_TEXT_RECIEDATA"));
        filter.addAction(Actions.get("SDK_DEVICE_DOES_NOT_SUPPORT_UART"));
        filter.addAction( Actions.get("SDK_ACTION_SCAN_TO_CONNECT"));

        registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 开启扫描
     */
    public final void startScan() {
        // Both callbacks get an empty target address and the current listener before each scan, so
        // a target left by startScanForAddress does not carry over.
        leScanCallback.setListener(listener);
        leScanCallback.setTargetAddress("");
        rssiScanCallback.setTargetAddress("");
        rssiScanCallback.setListener(listener);
        BleScanController.startScan(bluetoothAdapter,leScanCallback,rssiScanCallback);
    }

    /**
     * 停止扫描
     */
    public final void stopScan() {
        // Skipped when there is no adapter, so disconnect and onDestroy can still call it after
        // initialize failed to get one.
        if (bluetoothAdapter!=null){
            BleScanController.stopScan(bluetoothAdapter,leScanCallback,rssiScanCallback);
        }
    }




    /**
     * Releases the GATT handle and clears targetAddress, so the next connect builds a new handle.
     * It does nothing when no handle is open, and it also clears DataReporter.
     */
    public void closeGatt() {
        if (bluetoothGatt == null) {
            return;
        }
        targetAddress = null;
        bluetoothGatt.close();
        bluetoothGatt = null;
        DataReporter.getInstance().clear();
    }

    public void setupNotifications(BluetoothGatt gatt) {
        try {
            // 提高连接优先级
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }

            // A device with no name gets no notifications set up. onDescriptorWrite then never
            // fires, so the connect type is never sent.
            if(gatt == null || gatt.getDevice() == null ) return;

            String deviceName = gatt.getDevice().getName();
            if (deviceName == null)
                return;

            // The pen model is read from the advertised name. Names containing ZBP1- or UBT use
            // their own service and notify characteristic, and all others use the default pair.
            // writeCharacteristic makes the same choice for the write side.
            UUID serviceUUID = PenProtocolConstants.Rx_SERVICE_UUID;
            UUID characteristicUUID = PenProtocolConstants.RX_CHAR_UUID;
            if (deviceName.contains("ZBP1-")) {
                serviceUUID = PenProtocolConstants.Rx_SERVICE_UUID_ZBP1;
                characteristicUUID = PenProtocolConstants.RX_CHAR_UUID_ZBP1;
            } else if (deviceName.contains("UBT")) {
                serviceUUID = PenProtocolConstants.Rx_SERVICE_UUID_UBT;
                characteristicUUID = PenProtocolConstants.RX_CHAR_UUID_UBT;
            }


            final BluetoothGattService uartService = gatt
                    .getService(serviceUUID);
            logCharacteristics();
            // When the service is missing, the address is remembered and the link dropped. After
            // 1000 ms, reconnectRunnable closes the handle and connects again, which restarts
            // service discovery.
            if (uartService == null) {
                logMessage("Rx service not found!");
                pendingReconnectAddress = gatt.getDevice().getAddress();
                disconnect();
                reconnectHandler.postDelayed(reconnectRunnable, 1000);
                return;
            }

            BluetoothGattService txPowerService = gatt.getService(GattUuids.TX_POWER_UUID);
            BluetoothGattCharacteristic notifyChar = uartService
                    .getCharacteristic(characteristicUUID);
            // Without the characteristic, no notification is enabled and setup stops here.
            if (notifyChar == null) {
                logMessage("Tx charateristic not found!");
                return;
            }
            // Enabling the notification locally is only half the step. Writing
            // ENABLE_NOTIFICATION_VALUE to the CCCD tells the pen to send, and the finished write
            // triggers onDescriptorWrite, which sends the connect type.
            gatt.setCharacteristicNotification(notifyChar, true);
            BluetoothGattDescriptor descriptor = notifyChar
                    .getDescriptor(PenProtocolConstants.CCCD);
            descriptor
                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        } catch (Exception e) {
            // Any failure during setup is printed and swallowed, leaving the link up with no
            // notifications.
            e.printStackTrace();
        }
    }

    //处理发送数据
    public void handleSendData(Intent intent) {

        // 获取要发送的数据
        byte[] data = intent.getByteArrayExtra("data");
        // The payload comes from the "data" extra and is passed to ByteCodec.prepareSend before it
        // is sent.
        ByteCodec.prepareSend(data);
        // Each send cancels the pending heartbeat and does not reschedule it, so the 2000 ms
        // keep-alive stops until another start-heartbeat broadcast arrives.
        if (handler != null) {
            // 有数据发送，移除之前的心跳检测任务
            handler.removeCallbacks(heartbeatRunnable);
        }
        sendData(data);
    }

    /**
     * Blocking FIFO built from a ConcurrentLinkedQueue plus the object monitor: enqueue adds a
     * packet and notifies, and dequeue waits while the queue is empty. One producer
     * (onCharacteristicChanged) and one consumer (ReceiveThread) share it. The type parameter is
     * unused, since items are always byte[].
     */
    public class PacketQueue<T> {
        public ConcurrentLinkedQueue<byte[]> pendingPackets = new ConcurrentLinkedQueue<byte[]>();

        public synchronized void enqueue(byte[] packet) {
            // Empty packets are rejected with IllegalArgumentException, and a null packet throws
            // NullPointerException on length.
            if (packet.length <= 0)
                throw new IllegalArgumentException();
            pendingPackets.offer(packet);
            notify();
        }

        public synchronized byte[] dequeue() {
            // The wait happens once, not in a loop, so being woken or interrupted while the queue
            // is still empty makes poll return null.
            if (pendingPackets.isEmpty())
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            return pendingPackets.poll();
        }

    }

    /**
     * 广播更新
     *
     * @param action
     * @param characteristic
     */
    public final void broadcastUpdate(final String action,
                                 final BluetoothGattCharacteristic characteristic) {
        System.out.println("broadcastUpdate:" + characteristic.toString());
        // Only reads of the default RX characteristic are handled, and other UUIDs are ignored.
        // The value is copied into the start of rxBuffer and then the whole 256-byte buffer is
        // broadcast, so bytes past a shorter value keep whatever an earlier read left there.
        if (PenProtocolConstants.RX_CHAR_UUID.equals(characteristic.getUuid())) {
            Calendar calendar = Calendar.getInstance();
            long millis = calendar.get(Calendar.MILLISECOND);
            long seconds = calendar.get(Calendar.SECOND);
            System.out.println("receive: timestamp: " + seconds + " " + millis);
            final byte[] data = characteristic.getValue();
            for (int i = 0; i < data.length; i++) {
                rxBuffer[i] = data[i];
            }
            // 广播接收到的数据
            broadcastReceiveBuffer(action);

            // 跟踪数据包序号
            if (data.length > 5) {
                // Byte 5 is treated as a rolling 0 to 255 counter. Whatever the expected next
                // value is, packetSequence ends up equal to the byte just received.
                int current = data[5] & 0xFF;
                if (packetSequence < 0) {
                    packetSequence = data[5] & 0xFF;
                } else {
                    packetSequence = (packetSequence + 1) % 256;
                    if (packetSequence != current) {
                        packetSequence = current;
                    }
                }
            }
        }
    }

    /**
     * Copies all 256 bytes of rxBuffer into rxBufferCopy and broadcasts that copy with the given
     * action, under Receive_Buffer inside the Receive_Data bundle.
     */
    public final void broadcastReceiveBuffer(String action) {
        System.arraycopy(rxBuffer, 0, rxBufferCopy, 0, 256);
        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putByteArray("Receive_Buffer", rxBufferCopy);
        intent.putExtra("Receive_Data", bundle);
        sendBroadcast(intent);
    }

    /**
     * 写
     * @param data
     */
    public void writeCharacteristic(byte[] data) {
        // Called from sendData and writeBytes with bytes that are already encoded. It does nothing
        // without a GATT handle or a named device.
        if (bluetoothGatt == null) {
            return;
        }
        // 提高连接优先级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Asks for high connection priority before each write; the result is only printed.
            boolean ret = bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            System.out.println("High Conn3:" + ret);
        }
        if (bluetoothGatt ==  null || bluetoothGatt.getDevice() == null ) return;

        String deviceName = bluetoothGatt.getDevice().getName();
        if (deviceName == null)
            return;

        // Uses the same name-based choice as setupNotifications, but picks the TX (write)
        // characteristic.
        UUID serviceUUID = PenProtocolConstants.Rx_SERVICE_UUID;
        UUID characteristicUUID = PenProtocolConstants.TX_CHAR_UUID;
        if (deviceName.contains("ZBP1-")) {
            serviceUUID = PenProtocolConstants.Rx_SERVICE_UUID_ZBP1;
            characteristicUUID = PenProtocolConstants.TX_CHAR_UUID_ZBP1;
        } else if (deviceName.contains("UBT")) {
            serviceUUID = PenProtocolConstants.Rx_SERVICE_UUID_UBT;
            characteristicUUID = PenProtocolConstants.TX_CHAR_UUID_UBT;
        }

        BluetoothGattService uartService = bluetoothGatt
                .getService(serviceUUID);

        logMessage("mBluetoothGatt null"+bluetoothGatt);
        // If the service or the characteristic is missing, a DEVICE_DOES_NOT_SUPPORT_UART action
        // is broadcast and nothing is written.
        if (uartService == null) {
            logMessage("Rx service not found!");
            broadcastAction("DEVICE_DOES_NOT_SUPPORT_UART");
            return;
        }
        BluetoothGattCharacteristic writeChar = uartService
                .getCharacteristic(characteristicUUID);
        if (writeChar == null) {
            logMessage("Rx charateristic not found!");
            broadcastAction("DEVICE_DOES_NOT_SUPPORT_UART");
            return;
        }
        writeChar.setValue(data);
        bluetoothGatt.writeCharacteristic(writeChar);
    }

    //蓝牙通道数据接收
    public class ReceiveThread extends Thread {
        /**
         * The consumer side of packetQueue. initialize starts one thread per call, and the thread
         * loops forever, using the outer service's parsers, listener and counters.
         */
        public PacketQueue<byte[]> packetQueue;
        public Context context;
        public ReceiveThread(Context context,PacketQueue<byte[]> packetQueue) {
            this.packetQueue = packetQueue;
            this.context=context;

        }
        //蓝牙数据处理模块
        @Override
        public void run() {
            byte[] packet;
            while (true) {
                // Blocks until onCharacteristicChanged queues a decoded packet. Byte 0 selects the
                // channel, and on channel 0 byte 1 selects the command.
                packet = packetQueue.dequeue();

                // Channel 0 carries live point data (command 1) and control replies. listener must
                // be set, because every reply calls it.
                if (packet[0] == 0) {
                    if (packet[1] == 1) { // 点数据, 统计序号间隔后解析
                        try {
                            // The sequence is read from the packet's last byte, and each point
                            // counts as 5 bytes, so a 20-byte packet counts as 4 points.
                            long sequence = ByteCodec.readSequence(packet[packet.length - 1]);
                            long pointCount = packet.length / 5;
                            if (lastSequence == -1) {
                                lastSequence = sequence;
                            } else if (lastSequence < sequence && sequence - lastSequence != pointCount) {
                                long gap = sequence - pointCount - lastSequence;
                                lostPoints += gap;
                                if (maxLostPoints < gap) {
                                    maxLostPoints = gap;
                                }
                            }
                            // Wraps at 255: an offset of 253 plus 4 points becomes 2.
                            pointOffset = (pointOffset + pointCount) % 255;
                            if (firstSequence == -1) {
                                firstSequence = sequence;
                            }
                            long received = firstSequence < lastSequence
                                    ? lastSequence - firstSequence
                                    : lastSequence + (255 - firstSequence);
                            Logger.logBytes(packet, " ;; recies_point=" + pointCount);
                            if (lastSequence == -1) {
                                pointOffset = received;
                            }
                            // Stored after the gap check, so the next packet compares against this
                            // one; the packet then goes to the compact timed-point parser.
                            lastSequence = sequence;
                            timedPointReceiver.parseCompact(packet);

                        } catch (FileNotFoundException e) {
                            // A FileNotFoundException from the parsers is printed, and the loop
                            // goes on to the next packet.
                            e.printStackTrace();
                        }
                    } else {
                        Logger.logPacket(packet);
                        byte cmd = packet[1];
                        // Command 9: the bytes from offset 2 on are read as a serial, the link is
                        // dropped, and notifyBoundMobile receives that serial.
                        if ((cmd & 0xFF) == 9) {
                            String deviceSN = ByteCodec.readString(packet, 2, packet.length - 2);
                            disconnect();
                            listener.notifyBoundMobile(deviceSN);
                        } else if (cmd == 20) {
                            listener.onFirmwareVersionResponse();
                        } else if (cmd == 29) {
                            // Each axis is a 2-byte value at offset 2, 4 or 6, scaled by 0.06, so
                            // a raw 100 gives 6.0. The code field at offset 8 is read only when
                            // the packet has at least 10 bytes, and is 0 otherwise.
                            float x = ByteCodec.readInt(packet,2, 2) * 0.06f;
                            float y = ByteCodec.readInt(packet,4, 2) * 0.06f;
                            float z = ByteCodec.readInt(packet,6, 2) * 0.06f;
                            int code = 0;
                            if (packet.length >= 10) {
                                code = ByteCodec.readInt(packet,8, 2);
                            }
                            listener.accelerometerDataSendFromPenOnXYZ(x, y, z, code);
                        }
                        else if (cmd == 17) {
                            // Command 17 passes byte 2 as the key index, and command 3 passes byte
                            // 2 as the battery level.
                            int keyIndex = ByteCodec.toInt(packet[2]);
                            listener.onKeyEvent(keyIndex);
                        }

                        else if (cmd == 3) {
                            int battery = ByteCodec.toInt(packet[2]);
                            listener.notifyBattery(battery);
                        }

                        else if (cmd == 26) {
                            // Command 26 sub-codes: 7 reports the camera state, and 9 reports a
                            // page turn where byte 3 gives 1 or 2, with any other value mapped to
                            // 0. Sub-code 6 and any others do nothing.
                            if (packet[2] == 6) {

                            } else if (packet[2] == 7) {

                                listener.notifyCameraState();
                                Logger.log("REMAINING_PROCESS"," 摄像头被遮挡 ");

                            } else if (packet[2] == 9) {
                                if (packet[3] == 1) {
                                    listener.onPageTurn(1);

                                } else if(packet[3] == 2){
                                    listener.onPageTurn(2);

                                } else {
                                    listener.onPageTurn(0);
                                }
                            }
                        } else if (cmd == 5) {

                            // Command 5: the firmware text goes into the static deviceInfo. The
                            // model is the connected name up to its first hyphen, so "ABC-1234"
                            // gives "ABC", while a name whose first hyphen is not after position 0
                            // reports no model.
                            deviceInfo = ByteCodec.readString(packet, 2, packet.length - 2);
                            listener.notifyFirmwareWithNewVersion(deviceInfo);

                            if(connectedDeviceName!=null && !connectedDeviceName.equals("")){
                                if(connectedDeviceName.indexOf("-")>0){
                                    listener.notifyModel(connectedDeviceName.substring(0,connectedDeviceName.indexOf("-")));
                                }
                            }

                        } else if (cmd == 7) {
                            // Command 7 reply: results 1 and 3 mean success, 2 and 4 failure. On
                            // success, a pen whose name starts with BBBB8 gets a saved record and
                            // any other pen's record is cleared, and the connected callback fires
                            // before notifyContinueToUseSuccess. Without a GATT handle, only the
                            // success callback runs.
                            byte connectResult = packet[2];
                            if (connectResult == 1) {
                                if (getBluetoothGatt() != null) {
                                    if (getBluetoothGatt().getDevice() != null
                                            && getBluetoothGatt().getDevice().getName()!=null
                                            && getBluetoothGatt().getDevice().getName().startsWith("BBBB8")){
                                        PenCommands.savePenRecord(BluetoothLEService.this,1);
                                    } else {
                                        PenCommands.clearPenRecord(BluetoothLEService.this);
                                    }
                                    Pen pen = new Pen(getBluetoothGatt().getDevice(),0);
                                    listener.notifyDidConnectWithPen(pen,BluetoothGatt.GATT_SUCCESS,BluetoothProfile.STATE_CONNECTED);
                                }
                                listener.notifyContinueToUseSuccess();

                            }else if(connectResult==2){
                                listener.notifyContinueToUseFail();
                            }else if(connectResult == 3){
                                if (getBluetoothGatt() != null) {
                                    if (getBluetoothGatt().getDevice() != null
                                            && getBluetoothGatt().getDevice().getName()!=null
                                            && getBluetoothGatt().getDevice().getName().startsWith("BBBB8")){
                                        PenCommands.savePenRecord(BluetoothLEService.this,1);
                                    } else {
                                        PenCommands.clearPenRecord(BluetoothLEService.this);
                                    }
                                    Pen pen = new Pen(getBluetoothGatt().getDevice(),0);
                                    listener.notifyDidConnectWithPen(pen,BluetoothGatt.GATT_SUCCESS,BluetoothProfile.STATE_CONNECTED);
                                }
                                listener.notifyContinueToUseSuccess();
                            }else if(connectResult == 4){
                                listener.notifyContinueToUseFail();
                            }

                        } else if (cmd == 6) {
                            // Command 6: when the connect broadcast asked not to delete, the pen
                            // record is marked to keep before the sync progress from
                            // parseChannelLock is passed on.
                            if(!shouldDelete){
                                PenCommands.setKeepPenRecord(context,true);
                            }
                            listener.unSynchronizedDataWithPercentage(ByteCodec.parseChannelLock(packet));
                        } else if (cmd == 32) {
                            // Command 32 goes to the extended timed-point parser, and command 4
                            // empties the stored pen record.
                            try {
                                timedPointReceiver.parseExtended(packet);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else if (cmd == 4) {
                            PenCommands.updatePenRecord(BluetoothLEService.this, "");
                        }
                    }

                } else if (packet[0] == 1) {
                    // Channel 1 feeds the paged parser and channel 2 the batch receiver. Channels
                    // 6 and 7 use the paged parser with mode 0 and 1, and channels 8 and 9 use the
                    // batch receiver with mode 0 and 1. Packets on any other channel byte are
                    // dropped.
                    Logger.logPacket(packet);

                    pagedPointParser.feed(packet);

                }
                else if( packet[0] == 2){  //数据通道

                    try {
                        Logger.logPacket(packet);
                        batchPointReceiver.parseBatch(packet);

                    } catch ( FileNotFoundException e) {
                        e.printStackTrace();
                    }


                } else if( packet[0] == 6){

                    Logger.logPacket(packet);
                    pagedPointParser.feedByMode(packet,0);

                } else if( packet[0] == 7){

                    Logger.logPacket(packet);
                    pagedPointParser.feedByMode(packet,1);

                } else if( packet[0] == 8){

                    try {
                        Logger.logPacket(packet);
                        batchPointReceiver.parseBatchByMode(packet,0);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                } else if( packet[0] == 9){


                    try {
                        Logger.logPacket(packet);
                        batchPointReceiver.parseBatchByMode(packet,1);

                    } catch ( FileNotFoundException e) {
                        e.printStackTrace();
                    }


                }
            }
        }

    }
    /*--------------------------------处理接收返回的数据结束---------------------------------*/



    //系统蓝牙监听
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, //蓝牙通道
                                            BluetoothGattCharacteristic characteristic) {
            // Runs on the Bluetooth callback thread. The raw value is reported, then decoded for
            // the device address and queued, which keeps parsing off this thread. A decoded result
            // of length 0 makes enqueue throw.
            final byte[] data = characteristic.getValue();

            //上报接收到的数据
            DataReporter.getInstance().report(data,gatt.getDevice().getAddress(),2);

            byte[] packet= ByteCodec.decode(gatt.getDevice().getAddress(),data);
            packetQueue.enqueue(packet);

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Successful reads go through broadcastUpdate under the literal action
                // ACTION_DATA_AVAILABLE.
                broadcastUpdate("ACTION_DATA_AVAILABLE", characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        /**
         * 连接状态监听
         *
         * @param gatt
         * @param status
         * @param newState
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            String intentAction;
            // On connect, the address and name are recorded and service discovery starts; setup
            // continues in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectedAddress = gatt.getDevice().getAddress();
                connectedDeviceName = gatt.getDevice().getName();
                deviceInfo = "";
                intentAction = Actions
                                .get("SDK_ACTION_GATT_CONNECTED");
                connectionState = BluetoothProfile.STATE_CONNECTED;
                broadcastAction(intentAction);

                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gattConnected = false;
                deviceInfo = "";

                // A congested drop keeps the handle and reconnects to the same address. Any other
                // drop closes the handle, clears the address and name, broadcasts the disconnect,
                // resets the three point decoders and tells the listener.
                if(BluetoothGatt.GATT_CONNECTION_CONGESTED == status){
                    //重连
                    BluetoothLEService.this.connect(connectedAddress);
                } else{
                    closeGatt();
                    connectedAddress = "";
                    connectedDeviceName = "";
                    intentAction = Actions
                            .get("SDK_ACTION_GATT_DISCONNECTED");
                    connectionState = BluetoothProfile.STATE_DISCONNECTED;

                    broadcastAction(intentAction);

                    // The static decoder state is reset so the next session starts from empty.
                    PenPointParser.reset();
                    TimedPointParser.reset();
                    PointDecoder.reset();

                    Pen pen = new Pen(gatt.getDevice(),0);
                    listener.notifyDidDisconnectWithPen(pen,status,newState);
                }
            } else {

            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Any finished descriptor write, including the CCCD write from setupNotifications,
            // sends the connect type. This is the last step of connection setup.
            sendConnectType();
        }

        @Override
        //发现新服务
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is reported to the listener as a disconnect, while the link
            // itself is left open.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 通知服务已发现
                broadcastAction("ACTION_GATT_SERVICES_DISCOVERED");
                // 启用通知
                setupNotifications(gatt);
            } else {

                // 连接失败
                Pen pen = new Pen(gatt.getDevice(),0);
                listener.notifyDidDisconnectWithPen(pen,status,BluetoothProfile.STATE_DISCONNECTED);

            }
        }
    };
    /**
     * Used by responseSender. Unlike sendData, it holds the service monitor, so parser replies are
     * encoded and written one at a time with respect to each other.
     */
    public final void writeBytes(byte[] data) {
        synchronized (this) {
            if (bluetoothGatt == null) {
                return; // 未连接设备
            }
            if (bluetoothGatt != null && getBluetoothGatt().getDevice() != null) {
                Logger.logBytes(data, "0 senddata11 ");
                data = ByteCodec.encode(bluetoothGatt.getDevice().getAddress(), data);
                writeCharacteristic(data);
            }
        }
    }


    /**
     * Drives the retry from setupNotifications: reconnectRunnable closes the current handle and
     * connects to pendingReconnectAddress, which is set just before the post.
     */
    public Handler     reconnectHandler    = new Handler();
    public Runnable    reconnectRunnable   = new Runnable() {
        @Override
        public void run() {
            BluetoothLEService.this.closeGatt();
            BluetoothLEService.this.connect(pendingReconnectAddress);
        }
    };
    public String pendingReconnectAddress = "";


    public BluetoothLEService() {
        new Handler();
        new HashMap<>();
        new Handler();
        new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.stopLeScan(leScanCallback);
                Intent intent = new Intent(Actions.get("SDK_ACTION_SCAN_STOP"));
                sendBroadcast(intent);
            }
        };
        new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.stopLeScan(leScanCallback);
                Intent intent;
                if (leScanCallback.isTargetFound()) {
                    intent = new Intent(Actions.get("SDK_ACTION_SCAN_STOP"));
                } else {
                    intent = new Intent(Actions.get("SDK_ACTION_RESULT_SCANDEVICE_NOTFOUND"));
                }
                intent.putExtra("address", leScanCallback.getTargetAddress());
                sendBroadcast(intent);
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initialize registers the receiver, starts the receive thread and gets the adapter. Its
        // false result is ignored here, leaving bluetoothAdapter null, which connect and stopScan
        // check for.
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the receiver, then disconnect stops the scan and heartbeat and asks the pen to
        // drop the link.
        unregisterReceiver(actionReceiver);
        disconnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the handle directly rather than going through disconnect.
        closeGatt();
        return super.onUnbind(intent);
    }

    /**
     * The binder handed to every client; it is given the service itself.
     */
    public final IBinder binder = new PenServiceBinder(this);


    /**
     * Resets the connection fields and allocates the 256-byte receive buffers before starting the
     * ReceiveThread, so they exist before any packet arrives. Returns false when the system has no
     * BluetoothManager or adapter, by which point the receiver and the thread are already running.
     */
    public boolean initialize() {
        registerActionReceiver();

        bluetoothManager = null;
        bluetoothAdapter = null;
        targetAddress = null;
        bluetoothGatt = null;
        rxBuffer = new byte[256];
        rxBufferCopy = new byte[256];
        new ReceiveThread(this, packetQueue).start();
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return true;
    }

    public static String getTag() {
        return TAG;
    }

    public static BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    /**
     * Returns an empty string, never null, when there is no handle or no device.
     */
    public static String getConnectedGattAddress() {
        if (bluetoothGatt == null)
            return "";
        else if (bluetoothGatt.getDevice() == null)
            return "";
        else
            return bluetoothGatt.getDevice().getAddress();
    }

    public final void logMessage(String msg) {
    }

    /**
     * Encodes the data for the device address and writes it on the caller's thread. It does
     * nothing without a handle and a device.
     */
    public final void sendData(byte[] data) {
        if (bluetoothGatt != null && getBluetoothGatt().getDevice() != null) {
            Logger.logBytes(data, " senddata11 ");
            data = ByteCodec.encode(bluetoothGatt.getDevice().getAddress(), data);
            Logger.logBytes(data, " senddata ");
            writeCharacteristic(data);
        }
    }

    public void sendConnectType() {
        sendData(PenCommands.connectTypeCommand(connectType));
    }


    /**
     * Returns true once connectGatt has been started, not when the link is up; the outcome arrives
     * in onConnectionStateChange. The same upper-cased address as targetAddress, with a live
     * handle, reconnects that handle; otherwise any old handle is closed and a new one is made.
     */
    @SuppressLint("MissingPermission")
    public boolean connect(String address) {


        if (bluetoothAdapter == null || address == null) {
            return false;
        }

        // Upper-casing lets a lower-case address match targetAddress and pass getRemoteDevice,
        // which expects upper-case hex.
        address = address.toUpperCase();

        if (targetAddress != null && address.equals(targetAddress) && bluetoothGatt != null) {
            return bluetoothGatt.connect();
        }

        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }

        final BluetoothDevice device;
        try {
            // An ill-formed address makes getRemoteDevice throw IllegalArgumentException, and this
            // becomes a false result.
            device = bluetoothAdapter.getRemoteDevice(address);
        } catch (Exception e) {
            return false;
        }
        if (device == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0以上
            // autoConnect false makes a direct attempt, and TRANSPORT_LE on Android 6.0 and later
            // forces the LE link for dual-mode devices.
            bluetoothGatt = device.connectGatt(this, false, gattCallback,
                    BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(this, false, gattCallback);
        }


        targetAddress = address;
        return true;
    }


    /**
     * Sends {0, 0x08} and reschedules itself every 2000 ms until disconnect or a data send removes
     * it.
     */
    public Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // 发送心跳包
            byte[] keepAlive = new byte[]{0, 0x08};
            sendData(keepAlive);
            handler.postDelayed(this, 2000);
        }
    };



    public void startHeartbeat() {
        // The first beat is sent 2000 ms after this call.
        handler.postDelayed(heartbeatRunnable, 2000);
    }

    /**
     * Stops scanning and the heartbeat first, then asks the stack to disconnect. The handle stays
     * open until onConnectionStateChange closes it, or until a congested status makes it
     * reconnect.
     */
    public void disconnect() {
        stopScan();

        if (handler != null) {
            handler.removeCallbacks(heartbeatRunnable);
        }

        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.disconnect();
    }


    /**
     * Scans for one address. getRemoteDevice checks the address and throws on an ill-formed one;
     * running scans then stop, and leScanCallback is given the address before scanning restarts
     * with it.
     */
    public final void startScanForAddress(String address) {
        BluetoothDevice bluetoothDevice=bluetoothAdapter.getRemoteDevice(address);
        if(bluetoothDevice!=null){
            stopScan();
            leScanCallback.setTargetAddress(address);
            bluetoothAdapter.startLeScan(new UUID[] {
                    PenProtocolConstants.Rx_SERVICE_UUID,
                    PenProtocolConstants.Rx_SERVICE_UUID_ZBP1,
                    PenProtocolConstants.Rx_SERVICE_UUID_UBT,
                    PenProtocolConstants.Rx_SERVICE_UUID_PF
            }, leScanCallback);
            bluetoothAdapter.startLeScan(leScanCallback);



        }

    }

    public final void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    //接收广播
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Actions
                    .get("SDK_CTION_CONNECT"))) {
                // Connect options are reset on every request: shouldDelete is true unless the
                // extra is present and false, and connectType is 0 unless given.
                String address = intent.getStringExtra("address");
                shouldDelete = true;
                if(intent.hasExtra("shouldDelete") && !intent.getBooleanExtra("shouldDelete",true)) {
                    shouldDelete = false;
                }
                connectType = 0;
                if(intent.hasExtra("connectType")) connectType = intent.getIntExtra("connectType",0);
                connect(address);

            } else if (action.equals(Actions
                    .get("SDK_ACTION_SCAN"))) {
                startScan();
            }
            else if(action.equals(Actions
                    .get("SDK_ACTION_SCAN_TO_CONNECT"))){
                String address = intent.getStringExtra("address");
                startScanForAddress(address);
            }
            else if (action.equals(Actions
                    .get("SDK_ACTION_STOP_SCAN"))) {
                stopScan();
            } else if (action
                    .equals(BluetoothDevice.ACTION_FOUND)) { // 扫描到设备
                // Classic discovery results: only devices whose name contains B2- are answered,
                // with their address under "address".
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);


                if (device.getName() != null && device.getName().contains("B2-")) {
                    // 返回设备地址
                    Intent resultIntent = new Intent(Actions.get("SDK_ACTION_RESULT_SCANDEVICE"));
                    resultIntent.putExtra("address",device.getAddress());
                    context.sendBroadcast(resultIntent);
                }

            } else if (action
                    .equals(Actions
                            .get("SDK_ACTION_START_HEARTBEAT"))) { // 开始发送心跳包
                startHeartbeat();
            } else if (action
                    .equals(Actions
                            .get("SDK_ACTION_SEND_DATA"))) { // 发送数据
                handleSendData(intent);
            } else if (action
                    .equals(Actions
                            .get("SDK_ACTION_DISCONNECTED"))) { // 断开连接
                disconnect();
            } else if ( action.equals(Actions.get("SDK_TEXT_RECIEDATA"))) {
                return;
            } else if ( action.equals(Actions.get("SDK_DEVICE_DOES_NOT_SUPPORT_UART"))) {
               disconnect();
            }
        }
    };





}
