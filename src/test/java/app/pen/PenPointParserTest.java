/*
 * Checks every record decoder, across both record sizes, that a new high sample word replaces the
 * stored one rather than combining with it.
 */
package app.pen;

import static org.junit.Assert.assertEquals;

import com.dalrilor.bpen.model.BasePointData;

import org.junit.Test;

import protocol.PenProtocolConstants;

/** The record decoders of the bpen transports. */
public class PenPointParserTest {
    interface Decoder {
        BasePointData at(byte[] buff, int offset);
    }

    /** A changed high sample word replaces the old one, with or without a point since the last. */
    @Test
    public void highSampleWordReplacesTheStoredOne() {
        highWords(PenPointParser::decodePoint, 5);
        highWords(PenPointParser::decodeWidePoint, 6);
        highWords(PenPointParser::decodeWideModePoint, 6);
        highWords((b, o) -> TimedPointParser.decodePoint(b, o, 0), 5);
        highWords((b, o) -> TimedPointParser.decodeWidePoint(b, o, 0), 6);
    }

    private static void highWords(Decoder d, int size) {
        // Both parsers keep static state, so each run starts from a reset.
        PenPointParser.reset();
        TimedPointParser.reset();
        byte[] b = new byte[size * 4];
        // Records 0, 1 and 3 are high-word records holding 1, 2 and 4; record 2 is a point with
        // code 0x80.
        b[0] = b[size] = b[3 * size] = PenProtocolConstants.SAMPLES_HIGH;
        b[1] = 1;
        b[size + 1] = 2;
        b[2 * size] = (byte) 0x80;
        b[3 * size + 1] = 4;
        d.at(b, 0);
        // Two high words in a row: the second record reads 2 << 32, with nothing carried over from
        // 1.
        assertEquals(2L << 32, d.at(b, size).getTimestamp());
        d.at(b, 2 * size);
        assertEquals(4L << 32, d.at(b, 3 * size).getTimestamp());
    }
}
