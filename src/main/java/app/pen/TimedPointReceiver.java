/*
 * Converts real-time point packets into PointData and passes them to a PenEventListener, tagged
 * with a running packet counter. Each parse decodes fixed-size blocks from byte 2 with
 * TimedPointParser, giving it the current time in seconds. A leading page-info pair or status
 * record is stripped and its timestamp and index are remembered. Its bytes are echoed through the
 * ResponseSender when they change or 500 ms have passed. The remaining records are filtered
 * through pendingFlag, which persists across packets, so runs of penDownCode or eraser records
 * collapse to their first entry.
 */
package app.pen;

import android.content.Context;

import com.dalrilor.bpen.model.BasePointData;
import com.dalrilor.bpen.model.PointData;

import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import callback.ResponseSender;
import listener.PenEventListener;
import protocol.PenProtocolConstants;

/**
 * Ingester for timed point packets.
 */
public class TimedPointReceiver {
    public PenEventListener pointSink;
    public ResponseSender responder;
    /**
     * Advances after each notifyRealtimePointData call from either parse path, so the listener
     * sees 0, 1, 2 and so on.
     */
    public int packetCounter = 0;
    /**
     * Set when a record exactly at penDownCode or an eraser record is emitted, and cleared by any
     * record above penDownCode. While it is set, further such records are skipped.
     */
    public boolean pendingFlag = false;
    /**
     * Timestamp of the latest header record that had a positive timestamp, compared with its
     * previous value to decide whether to echo.
     */
    public long lastSampleWord;
    /**
     * Index of that same header record, compared the same way.
     */
    public int lastPenType;
    /**
     * Millisecond time of the last echo. Starting at -1 makes the first header be echoed.
     */
    public long lastSentTime = -1;
    public int idleCount = 0;
    public StrokeSmoother smoother;

    /**
     * The context is accepted but not stored.
     */
    public TimedPointReceiver(Context context, ResponseSender sender, PenEventListener penCallback) {
        new Timer();
        new TimerTask() {
            @Override
            public void run() {
                idleCount = 0;
            }
        };
        this.responder = sender;
        this.pointSink = penCallback;
        this.smoother = new StrokeSmoother();
    }

    /**
     * Parses 5-byte point blocks; a leading header is acknowledged when it changes.
     */
    public void parseCompact(byte[] packetData) throws FileNotFoundException {
        // Blocks are 5 bytes from offset 2, so a 22-byte packet gives blocks at 2, 7, 12 and 17.
        // The first record is read unconditionally, so a packet must hold at least one full block,
        // and a page-info packet must hold two.
        List<BasePointData> basePointDataList = new ArrayList<>();
        BasePointData basePointData;
        long currentTimeMillis = System.currentTimeMillis();
        double currentTime = currentTimeMillis / 1000.0;
        for (int i = 2; i <= packetData.length - 5; i += 5) {
            basePointData = TimedPointParser.decodePoint(packetData, i, currentTime);
            basePointDataList.add(basePointData);
        }
        // A page-info first record opens a two-block header. The second block supplies the sample
        // word (its timestamp) and pen type (its index), and both blocks are removed. Ten bytes
        // from offset 2 are echoed in a 12-byte response whose byte 1 is 0x0e.
        if (PenProtocolConstants.pageInfoCode == basePointDataList.get(0).getRawPressure()) {
            long oldSampleWord = lastSampleWord;
            long oldPenType = lastPenType;
            // A timestamp of zero or less leaves the stored values unchanged, so only the 500 ms
            // rule can trigger an echo.
            if (basePointDataList.get(1).getTimestamp() > 0) {
                lastSampleWord = basePointDataList.get(1).getTimestamp();
                lastPenType = basePointDataList.get(1).getIndex();
            }
            basePointDataList.remove(0);
            basePointDataList.remove(0);
            currentTimeMillis = System.currentTimeMillis();
            // Unchanged header values arriving 300 ms after the last echo send nothing; at 600 ms
            // they are echoed again and lastSentTime restarts.
            if (lastSampleWord != oldSampleWord || lastPenType != oldPenType || currentTimeMillis - lastSentTime > 500) {
                byte[] response = new byte[12];
                response[0] = packetData[0];
                response[1] = 0x0e;
                System.arraycopy(packetData, 2, response, 2, 10);
                lastSentTime = System.currentTimeMillis();
                responder.send(response);
            }
        } else if (basePointDataList.get(0).getRawPressure() >= PenProtocolConstants.statusCodeMin
                && basePointDataList.get(0).getRawPressure() <= PenProtocolConstants.statusCodeMax) {
            // A record in the status range is a one-block header: its own timestamp and index are
            // remembered, and that block's 5 bytes are echoed in a 7-byte response.
            long oldSampleWord = lastSampleWord;
            long oldPenType = lastPenType;
            if (basePointDataList.get(0).getTimestamp() > 0) {
                lastSampleWord = basePointDataList.get(0).getTimestamp();
                lastPenType = basePointDataList.get(0).getIndex();
            }
            basePointDataList.remove(0);
            currentTimeMillis = System.currentTimeMillis();
            if (lastSampleWord != oldSampleWord || lastPenType != oldPenType || currentTimeMillis - lastSentTime > 500) {
                lastSentTime = System.currentTimeMillis();
                byte[] response = new byte[7];
                response[0] = packetData[0];
                response[1] = 0x0e;
                System.arraycopy(packetData, 2, response, 2, 5);
                responder.send(response);
            }
        }
        PointData pointData;
        List<PointData> pointDataList = new ArrayList<>();
        for (int i = 0; i < basePointDataList.size(); i++) {
            // A record above penDownCode is always kept and clears the flag; one exactly at
            // penDownCode is kept only while the flag is clear.
            if (basePointDataList.get(i).getRawPressure() >= PenProtocolConstants.penDownCode) {
                if (basePointDataList.get(i).getRawPressure() != PenProtocolConstants.penDownCode) {
                    pointData = new PointData(basePointDataList.get(i).getIndex(),
                            basePointDataList.get(i).getTimestamp(),
                            basePointDataList.get(i).getX(),
                            basePointDataList.get(i).getY(),
                            basePointDataList.get(i).getPressure(),
                            basePointDataList.get(i).isTouching(),
                            basePointDataList.get(i).getTilt(),
                            basePointDataList.get(i).isEraser(),
                            basePointDataList.get(i).getVelocity(),
                            basePointDataList.get(i).isValid());
                    pointDataList.add(pointData);
                    pendingFlag = false;
                    continue;
                } else if (!pendingFlag) {
                    pointData = new PointData(basePointDataList.get(i).getIndex(),
                            basePointDataList.get(i).getTimestamp(),
                            basePointDataList.get(i).getX(),
                            basePointDataList.get(i).getY(),
                            basePointDataList.get(i).getPressure(),
                            basePointDataList.get(i).isTouching(),
                            basePointDataList.get(i).getTilt(),
                            basePointDataList.get(i).isEraser(),
                            basePointDataList.get(i).getVelocity(),
                            basePointDataList.get(i).isValid());
                } else {
                    continue;
                }
            } else if (basePointDataList.get(i).isEraser() && !pendingFlag) {
                // An eraser record below penDownCode becomes a bare PointData built from the
                // eraser flag and velocity, under the same flag rule.
                pointData = new PointData(basePointDataList.get(i).isEraser(), basePointDataList.get(i).getVelocity());
            } else {
                continue;
            }
            // Once set here, the flag suppresses further penDownCode and eraser records until a
            // record above penDownCode arrives, even in a later packet.
            pendingFlag = true;

            pointDataList.add(pointData);
        }
        // The list is sent even when empty, so the counter advances on every packet.
        pointSink.notifyRealtimePointData(pointDataList, packetCounter++);
    }

    /**
     * Parses 6-byte point blocks and hands them to the smoother in batches.
     */
    public void parseExtended(byte[] packetData) throws FileNotFoundException {
        List<BasePointData> basePointDataList = new ArrayList<>();
        BasePointData basePointData;
        long currentTimeMillis = System.currentTimeMillis();
        // The quotient in seconds may carry binary error, so it is rounded half-up to three
        // decimals through BigDecimal; 123456 ms becomes 123.456.
        BigDecimal decimal = new BigDecimal(currentTimeMillis / 1000.0);
        double currentTime = decimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Blocks are 6 bytes from offset 2, so a 26-byte packet gives blocks at 2, 8, 14 and 20.
        for (int i = 2; i <= packetData.length - 6; i += 6) {
            basePointData = TimedPointParser.decodeWidePoint(packetData, i, currentTime);
            basePointDataList.add(basePointData);
        }
        // Header handling matches parseCompact, sized for 6-byte blocks. A page-info pair echoes
        // 12 bytes in a 14-byte response, and a status record echoes 6 bytes in an 8-byte
        // response.
        if (PenProtocolConstants.pageInfoCode == basePointDataList.get(0).getRawPressure()) {
            long oldSampleWord = lastSampleWord;
            long oldPenType = lastPenType;
            if (basePointDataList.get(1).getTimestamp() > 0) {
                lastSampleWord = basePointDataList.get(1).getTimestamp();
                lastPenType = basePointDataList.get(1).getIndex();
            }
            basePointDataList.remove(0);
            basePointDataList.remove(0);
            currentTimeMillis = System.currentTimeMillis();
            if (lastSampleWord != oldSampleWord || lastPenType != oldPenType || currentTimeMillis - lastSentTime > 500) {
                byte[] response = new byte[14];
                response[0] = packetData[0];
                response[1] = 0x0e;
                System.arraycopy(packetData, 2, response, 2, 12);
                lastSentTime = System.currentTimeMillis();
                responder.send(response);
            }
        } else if (basePointDataList.get(0).getRawPressure() >= PenProtocolConstants.statusCodeMin
                && basePointDataList.get(0).getRawPressure() <= PenProtocolConstants.statusCodeMax) {
            long oldSampleWord = lastSampleWord;
            long oldPenType = lastPenType;
            if (basePointDataList.get(0).getTimestamp() > 0) {
                lastSampleWord = basePointDataList.get(0).getTimestamp();
                lastPenType = basePointDataList.get(0).getIndex();
            }
            basePointDataList.remove(0);
            currentTimeMillis = System.currentTimeMillis();
            if (lastSampleWord != oldSampleWord || lastPenType != oldPenType || currentTimeMillis - lastSentTime > 500) {
                lastSentTime = System.currentTimeMillis();
                byte[] response = new byte[8];
                response[0] = packetData[0];
                response[1] = 0x0e;
                System.arraycopy(packetData, 2, response, 2, 6);
                responder.send(response);
            }
        }
        PointData pointData;
        List<PointData> pointDataList = new ArrayList<>();
        for (int i = 0; i < basePointDataList.size(); i++) {
            if (basePointDataList.get(i).getRawPressure() >= PenProtocolConstants.penDownCode) {
                if (basePointDataList.get(i).getRawPressure() != PenProtocolConstants.penDownCode) {
                    pointData = new PointData(basePointDataList.get(i).getIndex(),
                            basePointDataList.get(i).getTimestamp(),
                            basePointDataList.get(i).getX(),
                            basePointDataList.get(i).getY(),
                            basePointDataList.get(i).getPressure(),
                            basePointDataList.get(i).isTouching(),
                            basePointDataList.get(i).getTilt(),
                            basePointDataList.get(i).isEraser(),
                            basePointDataList.get(i).getVelocity(),
                            basePointDataList.get(i).isValid());
                    pointDataList.add(pointData);
                    pendingFlag = false;
                    continue;
                } else if (!pendingFlag) {
                    pointData = new PointData(basePointDataList.get(i).getIndex(),
                            basePointDataList.get(i).getTimestamp(),
                            basePointDataList.get(i).getX(),
                            basePointDataList.get(i).getY(),
                            basePointDataList.get(i).getPressure(),
                            basePointDataList.get(i).isTouching(),
                            basePointDataList.get(i).getTilt(),
                            basePointDataList.get(i).isEraser(),
                            basePointDataList.get(i).getVelocity(),
                            basePointDataList.get(i).isValid());
                } else {
                    continue;
                }
            } else if (basePointDataList.get(i).isEraser() && !pendingFlag) {
                pointData = new PointData(basePointDataList.get(i).isEraser(), basePointDataList.get(i).getVelocity());
            } else {
                continue;
            }
            pendingFlag = true;

            pointDataList.add(pointData);
        }
        // Points go through the smoother with page -1. Here the counter advances only when the
        // smoother invokes the callback, not once per packet.
        smoother.addPoints(pointDataList, -1, (List<PointData> list, int page) -> {
            pointSink.notifyRealtimePointData(list, packetCounter++);
        });
    }
}
