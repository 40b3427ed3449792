/*
 * Turns batch point packets into lists of PointData and hands them to a PenEventListener, either
 * directly or through a StrokeSmoother. Each parse method walks the packet from byte 2 in
 * fixed-size blocks and decodes each block with PenPointParser. It drops header and status
 * records, then rebuilds pen-down and eraser entries, inserting a zero-position stroke-end record
 * ahead of any flagged point. Both methods share pointCount and firstTimestamp, which accumulate
 * over every packet fed to the instance. parseBatchByMode also reads the shared PenPointParser
 * offset, and when that offset reaches zero it resets it to -1 and reports sync completion.
 */
package app.pen;

import android.content.Context;

import com.dalrilor.bpen.model.BasePointData;
import com.dalrilor.bpen.model.PointData;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import callback.ResponseSender;
import listener.PenEventListener;
import protocol.PenProtocolConstants;

/**
 * Handler for batch point packets in 5-byte and 6-byte point blocks.
 */
public class BatchPointReceiver {
    public PenEventListener pointSink;
    public StrokeSmoother smoother;
    /**
     * Running total of PointData entries emitted across all packets, stroke-end markers included.
     * It is never reset here, so firstTimestamp is taken again on every packet until some packet
     * contributes at least one entry.
     */
    public int pointCount = 0;
    /**
     * Wall-clock milliseconds recorded at the end of a parse while pointCount is still zero.
     */
    public long firstTimestamp = 0;

    /**
     * The context and sender are accepted but not stored; only the listener and a fresh smoother
     * are kept.
     */
    public BatchPointReceiver(Context context, ResponseSender sender, PenEventListener penCallback) {
        this.pointSink = penCallback;
        this.smoother = new StrokeSmoother();
    }

    /**
     * Parses a packet of 5-byte point blocks.
     */
    public void parseBatch(byte[] packetData) throws FileNotFoundException {
        // Bytes 0 and 1 are a header, and byte 1 is read below as the sequence byte, so blocks
        // start at offset 2. The bound i <= length - 5 discards a trailing partial block: a
        // 23-byte packet yields blocks at 2, 7, 12 and 17 and ignores the last byte.
        List<BasePointData> basePointDataList = new ArrayList<>();
        BasePointData basePointData;
        for (int i = 2; i <= packetData.length - 5; i += 5) {
            basePointData = PenPointParser.decodePoint(packetData, i);
            long rawPressure = basePointData.getRawPressure();
            // Page-info records and any raw value inside the status code range carry no pen
            // position, so only the other records are kept.
            if (PenProtocolConstants.pageInfoCode != rawPressure && (rawPressure < PenProtocolConstants.statusCodeMin || rawPressure > PenProtocolConstants.statusCodeMax)) {
                basePointDataList.add(basePointData);
            }
        }
        PointData pointData;
        List<PointData> pointDataList = new ArrayList<>();
        for (int i = 0; i < basePointDataList.size(); i++) {
            // Records at or above penDownCode become full points. Below it, only eraser-flagged
            // records survive, as a bare PointData built from the flag alone, and all others are
            // skipped by the continue.
            if (basePointDataList.get(i).getRawPressure() >= PenProtocolConstants.penDownCode) {
                pointData = new PointData(
                        basePointDataList.get(i).getIndex(),
                        basePointDataList.get(i).getTimestamp(),
                        basePointDataList.get(i).getX(),
                        basePointDataList.get(i).getY(),
                        basePointDataList.get(i).getPressure(),
                        basePointDataList.get(i).isTouching(),
                        basePointDataList.get(i).getTilt(),
                        basePointDataList.get(i).isEraser(),
                        basePointDataList.get(i).isValid());

                // The first point of a packet with sequence byte 0 gets the flag set
                if (packetData[1] == 0 && i == 0) {
                    pointData.setEraser(true);
                }

                // A flagged point is preceded by a copy with zero position and pressure, not
                // touching and eraser set. For a packet with sequence byte 0, this means the
                // output starts with that marker if the first kept record is pen-down.
                if (pointData.isEraser()) {
                    PointData pointEndData = new PointData(
                            pointData.getIndex(),
                            pointData.getTimestamp(),
                            0, 0, 0, false,
                            pointData.getTilt(),
                            true,
                            pointData.isValid());
                    pointDataList.add(pointEndData);
                }
            } else if (basePointDataList.get(i).isEraser()) {
                pointData = new PointData(basePointDataList.get(i).isEraser());
            } else {
                continue;
            }
            pointDataList.add(pointData);
        }
        if (pointCount == 0) {
            firstTimestamp = System.currentTimeMillis();
        }
        pointCount += pointDataList.size();

        // The listener receives the list even when it is empty.
        pointSink.notifyBatchPointData(pointDataList);
    }

    /**
     * Parses a packet of 6-byte point blocks and hands the points to the smoother.
     */
    public void parseBatchByMode(byte[] packetData, int firmType) throws FileNotFoundException {
        // This uses the same block walk with 6-byte blocks, where firmType 1 selects
        // decodeWideModePoint and any other value selects decodeWidePoint. Unlike parseBatch, a
        // record is kept only when its raw value lies inside validCodeMin..validCodeMax inclusive.
        List<BasePointData> basePointDataList = new ArrayList<>();
        BasePointData basePointData;
        // A 20-byte packet gives blocks at 2, 8 and 14; at i = 20 the bound of 14 is exceeded, and
        // no bytes are left over.
        for (int i = 2; i <= packetData.length - 6; i += 6) {
            if (firmType == 1) {
                basePointData = PenPointParser.decodeWideModePoint(packetData, i);
            } else {
                basePointData = PenPointParser.decodeWidePoint(packetData, i);
            }
            long rawPressure = basePointData.getRawPressure();
            if (rawPressure < PenProtocolConstants.validCodeMin || rawPressure > PenProtocolConstants.validCodeMax) {
                continue;
            }
            basePointDataList.add(basePointData);
        }
        PointData pointData;
        List<PointData> pointDataList = new ArrayList<>();
        for (int i = 0; i < basePointDataList.size(); i++) {
            if (basePointDataList.get(i).getRawPressure() >= PenProtocolConstants.penDownCode) {
                pointData = new PointData(
                        basePointDataList.get(i).getIndex(),
                        basePointDataList.get(i).getTimestamp(),
                        basePointDataList.get(i).getX(),
                        basePointDataList.get(i).getY(),
                        basePointDataList.get(i).getPressure(),
                        basePointDataList.get(i).isTouching(),
                        basePointDataList.get(i).getTilt(),
                        basePointDataList.get(i).isEraser(),
                        basePointDataList.get(i).isValid());

                // The first point of a packet with sequence byte 0 gets the flag set
                if (packetData[1] == 0 && i == 0) {
                    pointData.setEraser(true);
                }

                if (pointData.isEraser()) {
                    PointData pointEndData = new PointData(
                            pointData.getIndex(),
                            pointData.getTimestamp(),
                            0, 0, 0, false,
                            pointData.getTilt(),
                            true,
                            pointData.isValid());
                    pointDataList.add(pointEndData);
                }
            } else if (basePointDataList.get(i).isEraser()) {
                pointData = new PointData(basePointDataList.get(i).isEraser());
            } else {
                continue;
            }
            pointDataList.add(pointData);
        }
        if (pointCount == 0) {
            firstTimestamp = System.currentTimeMillis();
        }
        pointCount += pointDataList.size();

        // The smoother receives the points together with the current PenPointParser offset. The
        // callback chosen by firmType sends smoothed output either to notifyWrittingBatchPointData
        // or to notifyOfflineBatchPointData with the offset it reports.
        if (firmType == 1) {
            smoother.addPoints(pointDataList, PenPointParser.getLastOffset(),
                    (List<PointData> list, int offset) -> pointSink.notifyWrittingBatchPointData(list));
        } else {
            smoother.addPoints(pointDataList, PenPointParser.getLastOffset(),
                    (List<PointData> list, int offset) -> pointSink.notifyOfflineBatchPointData(list, offset));
        }
        // The offset record counts the packets still to come: at 0 the batch transfer is over.
        if (PenPointParser.getLastOffset() == 0) {
            // Resetting to -1 keeps a following call from seeing 0 again, and so from reporting
            // completion twice, unless PenPointParser stores a new zero.
            PenPointParser.lastOffset = -1;
            pointSink.notifySyncComplete();
        }
    }
}
