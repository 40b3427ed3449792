/*
 * Drives StrokeSmoother with hand-built points and checks the coordinates and lists it leaves
 * behind. Each test builds a history list of committed points, a buffer list of held-back points
 * and a new point, then calls addStrokeSinglePoint, addStrokeGeneral or flushStrokeBuffer. The
 * smoother moves buffered points and shifts them between the two lists in place, so the tests read
 * x or y afterwards or compare whole lists. Points sit on y = 0 unless built with at(), so most
 * checks come down to one coordinate.
 */
package app.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrilor.bpen.model.PointData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live-stroke smoother on points along y = 0 (valid means a point the pen made up). */
@RunWith(RobolectricTestRunner.class)
public class StrokeSmootherTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * smoother.
     */
    private final StrokeSmoother smoother = new StrokeSmoother();

    private static PointData p(float x, boolean valid) {
        return at(x, 0, valid);
    }

    private static PointData at(float x, float y, boolean valid) {
        // Only x, y and the last flag (valid) vary; the other constructor arguments are the same
        // for every point here.
        return new PointData(0, 0, x, y, 1f, false, 0, false, valid);
    }

    private static PointData touching(PointData p) {
        // Changes and returns the same object, so a point can be marked touching inside a call.
        p.setTouching(true);
        return p;
    }

    private static List<PointData> list(PointData... points) {
        // Copied into an ArrayList so the smoother can append to and clear these lists;
        // Arrays.asList alone is fixed-size.
        return new ArrayList<>(Arrays.asList(points));
    }

    private void general(List<PointData> history, List<PointData> buffer, PointData pt) {
        // Page 0 and a callback that does nothing: these tests check only lists and coordinates,
        // not what gets emitted.
        smoother.addStrokeGeneral(history, buffer, pt, 0, (points, page) -> { });
    }

    /** Buffered points laid along a line get their own fractions, not all the same end. */
    @Test
    public void layoutFractionsAreNotTruncated() {
        PointData b1 = p(11, true);
        // History ends at 0 and the last buffered point is at 12; the expected 4 is a third of
        // that 0-to-12 span, the place for the second of three buffered points.
        smoother.addStrokeSinglePoint(list(p(0, false)), list(p(10, true), b1, p(12, false)), p(13, true));
        assertEquals(4, b1.getX(), 1e-4);

        b1 = p(3, true);
        // The same layout from history end 1 to last buffered 4: a third of the span of 3 is 1, so
        // b1 lands at 2.
        general(list(p(0, false), p(1, false)), list(p(2, true), b1, p(4, false)), p(5, false));
        assertEquals(2, b1.getX(), 1e-4);

        // a first gap over 20 scores the buffer out, so it is laid past pt in sixths of last_pt→pt
        b1 = p(30, true);
        // The first buffered gap, 0 to 30, is over 20; from last buffered 32 to pt 38 is 6, so a
        // sixth is 1 and b1 is expected one step past pt, at 39.
        general(list(p(-2, false), p(-1, false)), list(p(0, true), b1, p(31, true), p(32, true)), touching(p(38, true)));
        assertEquals(39, b1.getX(), 1e-4);
    }

    /** With one history point and two invalid ends, a buffer off by one offset at both ends is shifted and kept. */
    @Test
    public void bufferOffAtBothEndsIsShifted() {
        PointData b0 = p(1.5f, true);
        List<PointData> history = list(p(0, false));
        smoother.addStrokeSinglePoint(history, list(b0, p(2.5f, true), p(3.5f, false)), p(3, false));
        // b0 moves from 1.5 to 0.5, and the next check shows it was also committed right after the
        // single history point.
        assertEquals(0.5f, b0.getX(), 1e-4);
        assertEquals(b0, history.get(1));
    }

    /** With one history point, a point is either committed or buffered once, never both or twice. */
    @Test
    public void singleHistoryPointBuffersNothingTwice() {
        PointData pt = p(20, false);
        List<PointData> buffer = list(p(5, true), p(6, true), p(7, false));
        smoother.addStrokeSinglePoint(list(p(0, false)), buffer, pt);
        // pt is far from the buffer, and afterwards the buffer holds only pt, so the old buffered
        // points were not kept beside it.
        assertEquals(List.of(pt), buffer);

        pt = p(2, true);
        buffer = list(p(1, false));
        smoother.addStrokeSinglePoint(list(p(0, false)), buffer, pt);
        // A lone invalid buffered point followed by a valid pt also leaves only pt in the buffer.
        assertEquals(List.of(pt), buffer);

        buffer = list(p(1, true), p(2, true), p(3, true), p(4, true));
        smoother.addStrokeSinglePoint(list(p(0, false)), buffer, touching(p(5, false)));
        // A touching pt, invalid here and valid below, empties the buffer, so nothing stays held
        // for a later call.
        assertTrue(buffer.isEmpty());

        buffer = list(p(1, true), p(2, true), p(3, false));
        smoother.addStrokeSinglePoint(list(p(0, false)), buffer, touching(p(4, true)));
        assertTrue(buffer.isEmpty());
    }

    /** A turn between two invalid ends puts the buffered points on the corner and keeps them. */
    @Test
    public void turnKeepsTheBufferOnTheCorner() {
        PointData hh = p(0, false), h = p(10, false), b0 = p(14, true), b1 = p(17, true), last = at(20, 5, false);
        List<PointData> history = list(hh, h);
        // The last buffered point is at (20, 5) and pt at (20, 6), so the path turns from running
        // along x to running along y.
        general(history, list(b0, b1, last), at(20, 6, false));
        assertEquals(List.of(hh, h, b0, b1, last), history);
        // b0 is moved to (20, 0), the corner where y = 0 meets x = 20.
        assertEquals(20, b0.getX(), 1e-4);
        assertEquals(0, b0.getY(), 1e-4);
    }

    /** An invalid tail before a valid point keeps the buffered points, laid from history toward it. */
    @Test
    public void invalidTailKeepsTheBuffer() {
        PointData hh = p(-1, false), h = p(0, false), b0 = p(10, true), b1 = p(11, true), last = p(12, false);
        List<PointData> history = list(hh, h);
        general(history, list(b0, b1, last), p(13, true));
        assertEquals(List.of(hh, h, b0, b1, last), history);
        // History ends at 0 and the invalid tail sits at 12; a third of that span gives 4 for the
        // second buffered point.
        assertEquals(4, b1.getX(), 1e-4);
    }

    /** A stroke that ends while everything is still buffered is committed for emission. */
    @Test
    public void strokeStillBufferedAtItsEndIsKept() {
        PointData b0 = p(1, true), b1 = p(2, true);
        List<PointData> history = new ArrayList<>();
        smoother.flushStrokeBuffer(history, list(b0, b1));
        // Flushing into an empty history appends the buffered points in their buffered order.
        assertEquals(List.of(b0, b1), history);
    }
}
