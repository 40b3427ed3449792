/*
 * Reassembles a multi-chunk paged transfer into a 512-byte buffer and converts it to pen points.
 * feed and feedByMode take each chunk, identified by a sequence number, a chunk index and a chunk
 * total, copy its data to index × 16 in the buffer and record the index in a bitmask. They build a
 * 6-byte acknowledgement that is sent at once or parked in pendingHeader, depending on
 * protocolMode. When every chunk of a multi-chunk sequence has arrived, an extract method walks
 * the buffer in 5- or 6-byte blocks, inserts stroke-end markers, stamps all points with one page
 * time and delivers them once per sequence.
 */
package app.pen;

import android.content.Context;

import com.dalrilor.bpen.model.BasePointData;
import com.dalrilor.bpen.model.PointData;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseSender;
import listener.PenEventListener;
import points.PointRecord;
import protocol.ByteCodec;
import protocol.PenProtocolConstants;
import protocol.PointBatchSink;

/**
 * Reassembly parser for paged pen data.
 * Accumulates chunk packets and extracts pen points.
 */
public class PagedPointParser {
    public PenEventListener pointSink;
    public ResponseSender responder;
    /**
     * Bit n is set once chunk n of the current sequence has been stored; chunkFits limits indexes
     * to 0..31, so all bits fit in the long.
     */
    public long receivedMask = 0;
    /**
     * Sequence number of the transfer being assembled. A chunk carrying a different number clears
     * the mask, lastIndex and limit before it is stored.
     */
    public int sequence = 0;
    /**
     * Index of the previous chunk, used to tell whether chunks arrive in consecutive order.
     */
    public int lastIndex = 0;
    /**
     * Byte count of valid data in the buffer, recomputed by each extract method.
     */
    public int limit = 0;
    /**
     * Data length of the final chunk, set whenever a chunk with index ≥ totalCount - 1 arrives.
     */
    public int offset = 0;

    /**
     * Holds the latest acknowledgement instead of sending it when protocolMode is non-zero. This
     * class only writes it.
     */
    public byte[] pendingHeader = null;
    /**
     * Sequence whose points were last delivered. It limits each sequence to one delivery even if a
     * repeated chunk triggers extraction again.
     */
    public int lastSent = -1;
    /**
     * Chunks land at index × 16, so the buffer holds 32 slots of 16 bytes.
     */
    public byte[] buffer = new byte[512];

    public PagedPointParser(Context context, ResponseSender sender, PenEventListener penCallback) {
        this.responder = sender;
        this.pointSink = penCallback;
    }

    /**
     * Extracts 5-byte points from the reassembled buffer.
     */
    public void extractPoints(int totalPacketsCount) {
        // limit counts the full 16-byte chunks plus the final chunk's length, clamped to the
        // buffer. With 4 chunks and a 10-byte final chunk it is 3 × 16 + 10 = 58, which yields 11
        // five-byte blocks at 0..50 and leaves 3 bytes unread.
        limit = Math.min((totalPacketsCount - 1) * 16 + offset, buffer.length);
        List<PointData> pointDataList = new ArrayList<>();
        PointData strokeEnd;
        // pageTime starts as the current time in seconds and is replaced by the tilt of the last
        // block whose tilt is positive. Every delivered point later gets this value, truncated to
        // int, as its tilt.
        double pageTime = System.currentTimeMillis() / 1000.0f;
        for (int i = 0; i <= limit - 5; i += 5) {
            BasePointData currentPoint = PointDecoder.decodePoint(buffer, i);
            PointData pointData = new PointData(currentPoint.getIndex(), currentPoint.getTimestamp(),
                    currentPoint.getX(), currentPoint.getY(), currentPoint.getPressure(), currentPoint.isTouching(),
                    currentPoint.getTilt(), false, currentPoint.isValid());
            if (currentPoint.getTilt() > 0.0) {
                pageTime = currentPoint.getTilt();
            }
            // Only blocks at or above pagedPressureMin are kept. A touching block that follows at
            // least one kept entry is first preceded by a zero-position, eraser-set stroke-end
            // marker, so consecutive pen-down runs are separated.
            if (currentPoint.getRawPressure() >= PenProtocolConstants.pagedPressureMin) {
                if (pointDataList.size() != 0 && currentPoint.isTouching()) {
                    strokeEnd = new PointData(currentPoint.getIndex(), currentPoint.getTimestamp(),
                            0.0f, 0.0f, 0.0f, false, currentPoint.getTilt(), true, currentPoint.isValid());
                    pointDataList.add(strokeEnd);
                }
                pointDataList.add(pointData);
            }
        }

        // A trailing stroke-end marker is appended unless limit is exactly 512, that is, unless
        // the data reached the end of the buffer.
        if (limit != 512 && pointDataList.size() > 0) {
            PointData lastPoint = pointDataList.get(pointDataList.size() - 1);
            strokeEnd = new PointData(lastPoint.getIndex(), lastPoint.getTimestamp(),
                    0.0f, 0.0f, 0.0f, false, lastPoint.getTilt(), true, lastPoint.isValid());

            pointDataList.add(strokeEnd);
        }
        for (int i = 0; i < pointDataList.size(); i++) {
            pointDataList.get(i).setTilt((int) pageTime);
        }
        // Delivery happens only for a sequence not yet delivered and only when at least one entry
        // survived. lastSent is updated even when the list is empty, so that sequence cannot
        // deliver later.
        if (lastSent != sequence) {
            lastSent = sequence;
            if (pointDataList.size() > 0) {
                pointSink.notifyBatchPointData(pointDataList);
            }
        }
    }

    /**
     * Works like extractPoints but with 6-byte blocks. firmType 1 selects decodeWideModePoint and
     * routes the result to notifyWrittingBatchPointData; any other value uses decodeWidePoint and
     * notifyOfflineBatchPointData with offset -1.
     */
    public void extractPointsByMode(int totalPacketsCount, int firmType) {
        limit = Math.min((totalPacketsCount - 1) * 16 + offset, buffer.length);
        List<PointData> pointDataList = new ArrayList<>();
        PointData strokeEnd;
        double pageTime = System.currentTimeMillis() / 1000.0f;
        // With limit 58, blocks start at 0, 6, …, 48, nine in all, and the last 4 bytes are left
        // unread.
        for (int i = 0; i <= limit - 6; i += 6) {
            BasePointData currentPoint = firmType == 1
                    ? PointDecoder.decodeWideModePoint(buffer, i)
                    : PointDecoder.decodeWidePoint(buffer, i);
            PointData pointData = new PointData(currentPoint.getIndex(), currentPoint.getTimestamp(),
                    currentPoint.getX(), currentPoint.getY(), currentPoint.getPressure(), currentPoint.isTouching(),
                    currentPoint.getTilt(), false, currentPoint.isValid());
            if (currentPoint.getTilt() > 0.0) {
                pageTime = currentPoint.getTilt();
            }
            if (currentPoint.getRawPressure() >= PenProtocolConstants.pagedPressureMin) {
                if (pointDataList.size() != 0 && currentPoint.isTouching()) {
                    strokeEnd = new PointData(currentPoint.getIndex(), currentPoint.getTimestamp(),
                            0.0f, 0.0f, 0.0f, false, currentPoint.getTilt(), true, currentPoint.isValid());
                    pointDataList.add(strokeEnd);
                }
                pointDataList.add(pointData);
            }
        }

        if (limit != 512 && pointDataList.size() > 0) {
            PointData lastPoint = pointDataList.get(pointDataList.size() - 1);
            strokeEnd = new PointData(lastPoint.getIndex(), lastPoint.getTimestamp(),
                    0.0f, 0.0f, 0.0f, false, lastPoint.getTilt(), true, lastPoint.isValid());

            pointDataList.add(strokeEnd);
        }
        for (int i = 0; i < pointDataList.size(); i++) {
            pointDataList.get(i).setTilt((int) pageTime);
        }
        if (lastSent != sequence) {
            lastSent = sequence;
            if (pointDataList.size() > 0) {
                if (firmType == 1) {
                    pointSink.notifyWrittingBatchPointData(pointDataList);
                } else {
                    pointSink.notifyOfflineBatchPointData(pointDataList, -1);
                }
            }
        }
    }

    /**
     * Payload layout: byte 0 is echoed, byte 1 is the sequence number, byte 2 the chunk index,
     * byte 3 the chunk total, and bytes 4 onward are chunk data. Anything shorter than the 4-byte
     * header is ignored without an acknowledgement.
     */
    public void feed(byte[] payload) {
        if (payload == null || payload.length < 4) {
            return;
        }
        byte[] ack = new byte[6];
        ack[0] = payload[0];
        ack[1] = payload[1];
        int sequenceNum = ByteCodec.toUnsigned(payload[1]);
        int packetIndex = ByteCodec.toUnsigned(payload[2]);
        int totalCount = ByteCodec.toUnsigned(payload[3]);
        // A chunk whose index or length would run past the buffer is dropped before any state
        // changes, so it neither resets the sequence nor sets a mask bit.
        if (!chunkFits(packetIndex, payload.length - 4)) {
            return;
        }
        if (sequenceNum != sequence) {
            receivedMask = 0;
            sequence = sequenceNum;
            lastIndex = 0;
            limit = 0;
        }
        // Acknowledge with the bitmask of chunks received so far
        receivedMask |= (1L << packetIndex);
        ByteCodec.putBytes(ack, ByteCodec.toBytes(receivedMask), 2);
        // Data is copied before completeness is checked, so a resent chunk simply overwrites its
        // own slot.
        System.arraycopy(payload, 4, buffer, packetIndex * 16, payload.length - 4);
        // An acknowledgement is issued for the final chunk (index ≥ total - 1) or for any chunk
        // that does not follow lastIndex by one. After a reset with lastIndex 0, chunks 0, 1, 2, 3
        // of a 4-chunk transfer produce acknowledgements only for chunk 0 and chunk 3.
        if (packetIndex > totalCount - 2 || lastIndex + 1 != packetIndex) {
            if (packetIndex > totalCount - 2) {
                offset = payload.length - 4;
            }
            // With a non-zero protocolMode, the ack is copied into a new pendingHeader array
            // instead of being sent, replacing any earlier one.
            if (PenProtocolConstants.protocolMode != 0) {
                System.arraycopy(ack, 0, pendingHeader = new byte[6], 0, 6);
            } else {
                responder.send(ack);
            }
        } else if (totalCount == 1 && PenProtocolConstants.protocolMode != 0) {
            System.arraycopy(ack, 0, pendingHeader = new byte[6], 0, 6);
        } else if (totalCount == 1) {
            responder.send(ack);
        }
        // Completion requires bits 0 through totalCount - 1 to be set and no other bit: a total of
        // 4 needs a mask of 0b1111 = 15. A single-chunk transfer never reaches extraction here.
        if (receivedMask == (1L << totalCount) - 1 && totalCount > 1) {
            // protocolMode 2 selects the PointRecord path and PointBatchSink; other modes use
            // PointData and the listener.
            if (PenProtocolConstants.protocolMode == 2) {
                extractLegacyPoints(totalCount);
            } else {
                extractPoints(totalCount);
            }
        }
        // lastIndex is updated last, so the consecutive-order test above compares against the
        // previous chunk.
        lastIndex = packetIndex;
    }

    /**
     * The index must address one of the 32 slots, and the data must end inside the buffer. A
     * 20-byte chunk at index 30 fits (480 + 20 = 500) and spills into slot 31, while at index 31
     * at most 16 bytes fit.
     */
    private boolean chunkFits(int packetIndex, int chunkLength) {
        return packetIndex < buffer.length / 16 && packetIndex * 16 + chunkLength <= buffer.length;
    }

    /**
     * Uses the same chunk protocol as feed, but completion always goes to extractPointsByMode with
     * firmType, whatever protocolMode is.
     */
    public void feedByMode(byte[] payload, int firmType) {
        if (payload == null || payload.length < 4) {
            return;
        }
        byte[] ack = new byte[6];
        ack[0] = payload[0];
        ack[1] = payload[1];
        int sequenceNum = ByteCodec.toUnsigned(payload[1]);
        int packetIndex = ByteCodec.toUnsigned(payload[2]);
        int totalCount = ByteCodec.toUnsigned(payload[3]);
        if (!chunkFits(packetIndex, payload.length - 4)) {
            return;
        }
        if (sequenceNum != sequence) {
            receivedMask = 0;
            sequence = sequenceNum;
            lastIndex = 0;
            limit = 0;
        }
        // Acknowledge with the bitmask of chunks received so far
        receivedMask |= (1L << packetIndex);
        ByteCodec.putBytes(ack, ByteCodec.toBytes(receivedMask), 2);
        System.arraycopy(payload, 4, buffer, packetIndex * 16, payload.length - 4);
        if (packetIndex > totalCount - 2 || lastIndex + 1 != packetIndex) {
            if (packetIndex > totalCount - 2) {
                offset = payload.length - 4;
            }
            if (PenProtocolConstants.protocolMode != 0) {
                System.arraycopy(ack, 0, pendingHeader = new byte[6], 0, 6);
            } else {
                responder.send(ack);
            }
        } else if (totalCount == 1 && PenProtocolConstants.protocolMode != 0) {
            System.arraycopy(ack, 0, pendingHeader = new byte[6], 0, 6);
        } else if (totalCount == 1) {
            responder.send(ack);
        }
        if (receivedMask == (1L << totalCount) - 1 && totalCount > 1) {
            extractPointsByMode(totalCount, firmType);
        }
        lastIndex = packetIndex;
    }

    /**
     * Legacy variant that decodes PointRecord blocks. It tests getPressure instead of a raw value
     * and inserts a stroke-end marker before any touching block past buffer offset 0. It appends
     * no trailing marker and delivers through PointBatchSink.dispatch.
     */
    public void extractLegacyPoints(int totalPacketsCount) {
        limit = Math.min((totalPacketsCount - 1) * 16 + offset, buffer.length);
        List<PointRecord> pointDataList = new ArrayList<>();
        PointRecord strokeEnd;
        double pageTime = System.currentTimeMillis() / 1000.0f;
        for (int i = 0; i <= limit - 5; i += 5) {
            PointRecord currentPoint = PointDecoder.decodeRecord(buffer, i);
            PointRecord pointData = new PointRecord(currentPoint.getIndex(), currentPoint.getTimestamp(),
                    currentPoint.getX(), currentPoint.getY(), currentPoint.getPressure(), currentPoint.isTouching(),
                    currentPoint.getTilt(), false);
            if (currentPoint.getTilt() > 0) {
                pageTime = currentPoint.getTilt();
            }
            if (currentPoint.getPressure() >= PenProtocolConstants.pagedPressureMin) {
                if (i != 0 && currentPoint.isTouching()) {
                    strokeEnd = new PointRecord(currentPoint.getIndex(), currentPoint.getTimestamp(), 0, 0, 0, false, pointData.getTilt(), true);
                    pointDataList.add(strokeEnd);
                }
                pointDataList.add(pointData);
            }
        }
        for (int i = 0; i < pointDataList.size(); i++) {
            pointDataList.get(i).setTilt((int) pageTime);
        }
        if (lastSent != sequence) {
            lastSent = sequence;
            if (pointDataList.size() > 0) {
                PointBatchSink.dispatch(pointDataList);
            }
        }
    }
}
