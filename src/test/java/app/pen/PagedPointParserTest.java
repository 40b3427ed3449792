/*
 * Feeds two hand-built pages through PagedPointParser, the second with its chunks out of order,
 * and collects batches through a proxy listener to check that each page is delivered once and
 * whole.
 */
package app.pen;

import static org.junit.Assert.assertEquals;

import com.dalrilor.bpen.model.PointData;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import listener.PenEventListener;
import protocol.PenProtocolConstants;

/** The paged transport (packet type 1): 16-byte chunks of 5-byte records, read once a page is whole. */
public class PagedPointParserTest {
    /** A page whose last chunk arrives before a middle one ends where its last chunk ends. */
    @Test
    @SuppressWarnings("unchecked")
    public void pageEndsWithItsLastChunkInAnyOrder() {
        // Mode and decoder state are static, so both are reset first to keep earlier tests from
        // leaking in.
        PenProtocolConstants.protocolMode = 0;
        PointDecoder.reset();
        List<List<PointData>> pages = new ArrayList<>();
        // A dynamic proxy implements every listener method; only notifyBatchPointData is recorded,
        // and all others return null.
        PenEventListener sink = (PenEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PenEventListener.class}, (proxy, m, a) -> {
                    if (m.getName().equals("notifyBatchPointData")) {
                        pages.add((List<PointData>) a[0]);
                    }
                    return null;
                });
        PagedPointParser parser = new PagedPointParser(null, data -> { }, sink);
        // 9 records of 5 bytes fill 45 of 48 bytes, three 16-byte chunks; the second page's 7
        // records fill 35 bytes, in chunks of 16, 16 and 3.
        byte[] first = records(1000, 9, 48);
        byte[] second = records(2000, 7, 35);
        for (int i = 0; i < 3; i++) {
            parser.feed(chunk(1, i, first));
        }
        for (int i : new int[]{0, 2, 1}) {
            parser.feed(chunk(2, i, second));
        }
        assertEquals(2, pages.size());
        // Padding records are all zero, so x > 0 counts exactly the 7 real points of the second
        // page.
        assertEquals(7, pages.get(1).stream().filter(p -> p.getX() > 0).count());
    }

    private static byte[] records(int x0, int n, int length) {
        byte[] b = new byte[length];
        for (int k = 0; k < n; k++) {
            b[5 * k] = (byte) 0x80;
            // x is split over two bytes: for x = 1000, 1000 << 2 is 4000, whose low byte is A0,
            // and 1000 >> 6 is 15.
            b[5 * k + 1] = (byte) ((x0 + k) << 2);
            b[5 * k + 2] = (byte) ((x0 + k) >> 6);
        }
        return b;
    }

    /** Chunk index of a page of three: 01, sequence, index, count, then up to 16 bytes. */
    private static byte[] chunk(int sequence, int index, byte[] page) {
        // For the 35-byte page, index 2 gets min(16, 3) = 3 bytes.
        int length = Math.min(16, page.length - index * 16);
        byte[] p = new byte[4 + length];
        p[0] = 1;
        p[1] = (byte) sequence;
        p[2] = (byte) index;
        p[3] = 3;
        System.arraycopy(page, index * 16, p, 4, length);
        return p;
    }
}
