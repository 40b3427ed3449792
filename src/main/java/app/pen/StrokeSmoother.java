/*
 * Cleans up a stream of pen samples and reports finished runs through a BatchCallback. addPoint
 * keeps each new sample in inputQueue and processes the one it kept on the previous call. That
 * sample goes to addStrokeEmptyHistory, addStrokeSinglePoint or addStrokeGeneral according to how
 * many points pointList (the committed history) holds. Those methods park samples in strokeBuffer,
 * repair and score them with getSmoothCurve, move them with interpolation or intersect, and commit
 * them to history. selectPoints turns history from printIndex onward into output, adding blank and
 * pen-up points, and an eraser-flagged sample flushes the buffer, emits the rest and clears the
 * stroke state.
 */
package app.pen;

import com.dalrilor.bpen.model.PointData;
import com.dalrilor.bpen.service.BluetoothLEService;

import java.util.ArrayList;
import java.util.List;

import protocol.Logger;

public class StrokeSmoother {
    /**
     * Committed history of the current stroke. selectPoints reads it from printIndex, and the
     * flags it sets stay on these same objects. It is cleared when an eraser sample ends the
     * stroke and at the end of every addStrokeGeneral path that does not return early.
     */
    public List<PointData> pointList; // 笔画
    /**
     * Points not yet committed. The add methods decide whether to move, shift or hold them.
     * flushStrokeBuffer and the add methods read its last element, so they need it non-empty.
     */
    public List<PointData> strokeBuffer; // 笔画缓冲队列
    /**
     * Through addPoint this holds at most one sample. Each call takes out the sample it holds and
     * may put the new one in, so every sample is handled one call late and can be patched by the
     * sample after it.
     */
    public List<PointData> inputQueue; // 输入队列

    public StrokeSmoother() {
        inputQueue = new ArrayList<>();
        strokeBuffer = new ArrayList<>();
        pointList = new ArrayList<>();
    }
    /**
     * Refreshed from pointList.size() at the start of addPoint and of each add and flush method;
     * addPoint picks its path from this value.
     */
    public int lastSize = 0; // 0 为空，>=2,表示有历史点,为1 表示只有一个点
    /**
     * Snapshot of strokeBuffer.size() taken at the same moments. It keeps the count from before
     * any clear, so each loop over it runs either before the buffer is cleared or under a check
     * that the buffer is still non-empty.
     */
    public int buffer_size = 0; // 缓冲点数量

    /**
     * Position of the last non-touching point that selectPoints output, or -1 after a touching
     * point. A later point more than 50 away from it on either axis (squared gap over 2500) counts
     * as a break.
     */
    public float lastX = -1;
    public float lastY = -1;
    /**
     * True after selectPoints outputs a touching point; the next non-touching point is then marked
     * eraser without the jump test.
     */
    public boolean lastPrinted = false;

    /**
     * Index in pointList where the next selectPoints call starts. addPoints moves it forward, and
     * it goes back to 0 whenever the history is cleared.
     */
    public int printIndex = 0;

    //  点与点间的距离.
    public double distance(PointData pt1, PointData pt2) {
        // Plain Euclidean distance between the two points; it is zero when they coincide.
        float x1 = pt1.getX();
        float y1 = pt1.getY();
        float x2 = pt2.getX();
        float y2 = pt2.getY();
        return Math.sqrt((x2 - x1)
                * (x2 - x1)
                + (y2 - y1)
                * (y2 - y1));
    }

    // 计算三个点构成的夹角
    public double angle(PointData o, PointData a, PointData b) {
        float a1 = o.getX();
        float o1 = o.getY();
        float a2 = a.getX();
        float o2 = a.getY();
        float b1 = b.getX();
        float o3 = b.getY();
        // x1 and x2 hold the x and y steps from o to a, and y1 and y2 hold those from a to b. The
        // atan2 of their cross and dot product is therefore the turn taken at a.
        float x1 = a2 - a1;
        float y1 = b1 - a2;
        float x2 = o2 - o1;
        float y2 = o3 - o2;
        // Returns that turn in degrees, negated, in the range -180 to 180: 0 means straight on and
        // a magnitude of 180 a full reversal. Example o=(0,0), a=(1,0), b=(1,1): cross 1 and dot 0
        // make atan2 give 90 degrees, so the result is -90. A step of length zero makes
        // atan2(0,0), which gives 0.
        return -1 * Math.atan2((x1) * (y2) - (y1) * (x2), (x1) * (y1) + (x2) * (y2)) * 180 / Math.PI;
    }

    /**
     * 平滑曲线的主要平滑方式，返回大角等异常点的计数
     */
    public int getSmoothCurve(List<PointData> strokeBuffer, int fixedTail) {
        // Callers accept the buffer's shape only when this score is at most 2. Every pass below
        // edits points in place, so each window already sees the fixes made by earlier windows and
        // passes.
        int count = 0;// 异常计数
        Logger.d("DrawStroke", "DrawStroke##  getSmoothCurve " + strokeBuffer.size() + "  " + fixedTail);
        // Two or fewer points can't be checked. The method returns 1 without touching them, which
        // still passes the callers' test.
        if (strokeBuffer.size() <= 2) {
            return 1;
        }
        // 1. 验证中间点是否拉出
        if (strokeBuffer.size() >= 4) {
            // The window p2..p5 covers indices i-1 to i+2. The loop limit keeps the last fixedTail
            // points out of the middle of a window, and the check below skips windows that would
            // run past the end.
            for (int i = 1; i < strokeBuffer.size() - 1 - fixedTail; i++) {
                if (i + 2 >= strokeBuffer.size()) {
                    continue;
                }
                PointData p2 = strokeBuffer.get(i - 1);
                PointData p3 = strokeBuffer.get(i);
                PointData p4 = strokeBuffer.get(i + 1);
                PointData p5 = strokeBuffer.get(i + 2);
                double d0 = distance(p2, p3);
                double d1 = distance(p3, p4);
                double d2 = distance(p4, p5);

                // The sum of the turns at p3 and p4 is small when the path runs roughly straight
                // across the gap between them.
                double angle = Math.abs(angle(p2, p3, p4) + angle(p3, p4, p5));
                if (angle < 100) {
                    if (d1 > (d0 + d2 + 0.5) * 10) {  // 相邻2个点距离远大于其他，判定p3这个点拉出了
                        // The target lies between p2 and p3 at the fraction (d0+d2)/2/d1, and p4
                        // moves onto it. Example p2=(0,0), p3=(1,0), p4=(30,0), p5=(31,0): d1=29
                        // exceeds (1+1+0.5)*10=25 and t=2/2/29≈0.0345, so p4 moves to about
                        // (0.0345,0) and p5 to about (1.0345,0).
                        float[] point = interpolation(p2, p3, (float) ((d0 + d2) / 2 / d1));
                        float offx = point[0] - p4.getX();
                        float offy = point[1] - p4.getY();

                        // Every later point gets the same offset, so the tail keeps its shape and
                        // only the jump changes; the last fixedTail points are not moved.
                        for (int j = i + 1; j < strokeBuffer.size() - fixedTail; j++) {
                            strokeBuffer.get(j).setX(strokeBuffer.get(j).getX() - offx);
                            strokeBuffer.get(j).setY(strokeBuffer.get(j).getY() - offy);
                        }
                        continue;
                    }
                }
                // This tests for a jump between p4 and p5 instead, at any turn. interpolation(p2,
                // p3, 2) is one p2-to-p3 step past p3; with p2=(0,0) and p3=(1,0) it is (2,0).
                // Points from p5 on are moved by p4 minus that point.
                if (d2 > (d0 + d1 + 0.5) * 10) {
                    float[] point = interpolation(p2, p3, 2);
                    float offx = point[0] - p4.getX();
                    float offy = point[1] - p4.getY();
                    for (int j = i + 2; j < strokeBuffer.size() - fixedTail; j++) {
                        strokeBuffer.get(j).setX(strokeBuffer.get(j).getX() - offx);
                        strokeBuffer.get(j).setY(strokeBuffer.get(j).getY() - offy);
                    }
                }
            }
        }

        // 2. 验证点是否有毛刺
        if (strokeBuffer.size() >= 3) {
            // The window p2, p3, p4 covers indices i-1 to i+1. Here the limit only keeps the last
            // fixedTail points from being the middle point p3.
            for (int i = 1; i < strokeBuffer.size() - fixedTail; i++) {
                if (i + 1 >= strokeBuffer.size()) {
                    continue;
                }
                PointData p2 = strokeBuffer.get(i - 1);
                PointData p3 = strokeBuffer.get(i);
                PointData p4 = strokeBuffer.get(i + 1);
                double d0 = distance(p2, p3);
                double d1 = distance(p3, p4);
                double d2 = distance(p2, p4);
                double angle = angle(p2, p3, p4);
                // Tiny jitter: when both steps are under 0.05 and the turn is between 40 and 90
                // degrees, p3 goes to the midpoint of its neighbours.
                if (d0 < 0.05 && d1 < 0.05 && Math.abs(angle) > 40 && Math.abs(angle) <= 90) {
                    p3.setX((strokeBuffer.get(i - 1).getX() + strokeBuffer.get(i + 1).getX()) / 2);
                    p3.setY((strokeBuffer.get(i - 1).getY() + strokeBuffer.get(i + 1).getY()) / 2);
                    strokeBuffer.get(i).setX(p3.getX());
                    strokeBuffer.get(i).setY(p3.getY());
                    continue;
                }

                // Spike: p3 lies far from both neighbours, which sit close together, and the turn
                // is sharp. Example p2=(0,0), p3=(0.1,1), p4=(0.2,0): d2=0.2 gives a limit of
                // (0.2+0.1)*2.5=0.75, d0 and d1 are about 1.005 and the turn is about 168.6, so p3
                // moves to (0.1,0).
                if (d0 > (d2 + 0.1) * 2.5 && d1 > (d2 + 0.1) * 2.5 && Math.abs(angle) > 80) {
                    p3.setX((strokeBuffer.get(i - 1).getX() + strokeBuffer.get(i + 1).getX()) / 2);
                    p3.setY((strokeBuffer.get(i - 1).getY() + strokeBuffer.get(i + 1).getY()) / 2);
                    strokeBuffer.get(i).setX(p3.getX());
                    strokeBuffer.get(i).setY(p3.getY());
                    continue;
                }
            }
        }

        // 3. 重点顺滑处理Z型端点
        if (strokeBuffer.size() >= 4) {
            // c sits at index i. b and c are rewritten in place, so later windows see their new
            // positions.
            for (int i = 2; i < strokeBuffer.size() - fixedTail; i++) {
                if (i + 1 >= strokeBuffer.size()) {
                    continue;
                }
                // The window a, b, c, d covers indices i-2 to i+1.
                PointData a = strokeBuffer.get(i - 2);
                PointData b = strokeBuffer.get(i - 1);
                PointData c = strokeBuffer.get(i);
                PointData d = strokeBuffer.get(i + 1);
                double dAB = distance(a, b);
                double dBC = distance(b, c);
                double dCD = distance(c, d);
                double dBD = distance(b, d);
                double dAD = distance(a, d);
                double aABC = angle(a, b, c);
                double aBCD = angle(b, c, d);
                double aABD = angle(a, b, d);
                double aACD = angle(a, c, d);

                // Only windows whose ends a and d are within 10 of each other are reshaped. The
                // four cases are tried in order, and at most one of them applies.
                if (dAD < 10) {
                    // Z shape: a short middle segment between two long ones, gentle turns along
                    // the chord but sharp turns at b and c, and the two chord angles of opposite
                    // sign. b moves to 60% of the way from a toward it, and c to 40% of the way
                    // from itself toward d.
                    if ((dAB + dCD) > 5.5 * dBC && Math.abs(aABD) < 30 && Math.abs(aACD) < 30 && Math.abs(aABC) > 30 && Math.abs(aBCD) > 30) {
                        if ((aABD * aACD) < 0) {
                            float[] newB = interpolation(a, b, 0.6f);
                            float[] newC = interpolation(c, d, 0.4f);
                            b.setX(newB[0]);
                            b.setY(newB[1]);
                            c.setX(newC[0]);
                            c.setY(newC[1]);
                        }
                    } else if ((dAB + dBC + dCD) < 0.2 && dAB < 0.1 && dBC < 0.1 && dCD < 0.1 && dAD < 0.1) {
                        // A tiny cluster is spread evenly: every step is under 0.1 and the ends
                        // are under 0.1 apart, so b and c go to one third and two thirds of the
                        // way from a to d.
                        float[] newB = interpolation(a, d,  0.33333334F);
                        float[] newC = interpolation(a, d,  0.6666667F);
                        b.setX(newB[0]);
                        b.setY(newB[1]);
                        c.setX(newC[0]);
                        c.setY(newC[1]);
                    } else if (dBD < 0.5 && Math.abs(aABC) > 80 && Math.abs(aBCD) > 80) {
                        // When b and d nearly coincide and both b and c turn sharply, b and c are
                        // spread evenly along a to d in the same way.
                        float[] newB = interpolation(a, d, 0.33333334F);
                        float[] newC = interpolation(a, d,  0.6666667F);
                        b.setX(newB[0]);
                        b.setY(newB[1]);
                        c.setX(newC[0]);
                        c.setY(newC[1]);
                    } else if (dBC > 0.1 && dCD > 0.1 && Math.abs(aABC + aBCD) < 40 && Math.abs(aABC) + Math.abs(aBCD) > 200) {
                        // Zigzag: the turns at b and c nearly cancel (their sum is under 40) but
                        // add up to more than 200 in size, and the steps after b are real. b and c
                        // are again spread evenly along a to d.
                        float[] newB = interpolation(a, d,  0.33333334F);
                        float[] newC = interpolation(a, d,  0.6666667F);
                        b.setX(newB[0]);
                        b.setY(newB[1]);
                        c.setX(newC[0]);
                        c.setY(newC[1]);
                    }
                    strokeBuffer.get(i - 1).setX(b.getX());
                    strokeBuffer.get(i - 1).setY(b.getY());
                    strokeBuffer.get(i).setX(c.getX());
                    strokeBuffer.get(i).setY(c.getY());
                }

                // 起点未平滑
                if (i == 3) {
                    // A sharp turn at b followed by a nearly straight run at c puts a half a step
                    // back from b along the line from c to b. interpolation(b, c, -0.5) = 1.5b -
                    // 0.5c, so b=(1,0) and c=(2,0) give a=(0.5,0).
                    if (dAB > 0.02 && dBC > 0.1 && dCD > 0.1 && Math.abs(aABC) > 40 && Math.abs(aBCD) < 20) {
                        float[] newA = interpolation(b, c,  -0.5F);
                        a.setX(newA[0]);
                        a.setY(newA[1]);
                        strokeBuffer.set(i - 2, a);
                    }
                }

                // 尾点未平滑
                if (i == strokeBuffer.size() - 1 - fixedTail) {
                    // This mirrors the start case for d, which moves to half a step past c.
                    // interpolation(b, c, 1.5) = 1.5c - 0.5b, so b=(0,0) and c=(2,0) give d=(3,0).
                    if (dAB > 0.1 && dBC > 0.1 && dCD > 0.02 && Math.abs(aBCD) > 40 && Math.abs(aABC) < 20) {
                        float[] newD = interpolation(b, c,  1.5F);
                        d.setX(newD[0]);
                        d.setY(newD[1]);
                        strokeBuffer.set(i + 1, d);
                    }
                }
            }
        }

        // 4. 统计大角和距离差
        if (strokeBuffer.size() >= 3) {
            // Scoring pass over the windows p2, p3, p4; only sharp turns of 40 degrees or more and
            // very long steps add to count.
            for (int i = 1; i < strokeBuffer.size() - 1 - fixedTail; i++) {
                if (i + 1 >= strokeBuffer.size()) {
                    continue;
                }
                PointData p2 = strokeBuffer.get(i - 1);
                PointData p3 = strokeBuffer.get(i);
                PointData p4 = strokeBuffer.get(i + 1);
                double d0 = distance(p2, p3);
                double d1 = distance(p3, p4);
                // A sharp turn adds 1 when its two steps together are longer than 1.
                double a234 = angle(p2, p3, p4);
                if (Math.abs(a234) >= 40 && d0 + d1 > 1) { // 记录大角个数
                    count = count + 1;
                }

                if (Math.abs(a234) >= 40) {// 判定相邻2个点的大角距离差
                    // A sharp turn whose steps differ by more than a factor of two (each padded by
                    // 0.05) adds 1 more and ends this window. Example turn 45, d0=1, d1=3: the
                    // first test adds 1, then 3.05 > 1.05*2 adds another, so this window scores 2.
                    if (d0 + 0.05 > (d1 + 0.05) * 2 || d1 + 0.05 > (d0 + 0.05) * 2) {
                        count = count + 1;
                        continue;
                    }
                }
                if (Math.abs(a234) >= 40) {
                    if (d0 + 0.05 > (d1 + 0.05) * 5 || d1 + 0.05 > (d0 + 0.05) * 5) {
                        count = count + 2;
                        continue;
                    }
                }
                // A step longer than 20 adds 3, which by itself is enough to fail the callers'
                // test.
                if (d0 > 20) {
                    count = count + 3;
                }

            }
        }
        return count;
    }

    // 选取 from 到 to 的点输出，过滤毛刺并在断笔处插入空点
    public List<PointData> selectPoints(List<PointData> pointList, int from, int to) {
        // Entries taken from pointList are the same objects, so the flags set on them below also
        // change the history that later calls read.
        List<PointData> result = new ArrayList<>();
        PointData tempPoint;
        // Walks the indices from `from` to `to` inclusive and stops early at the end of the list,
        // so a `to` beyond the list is harmless.
        for (int i = 0; i + from < pointList.size(); i = i + 1) {
            if (i + from >= to + 1) {
                break;
            }
            // A point with a negative coordinate is skipped before any other test and doesn't
            // change lastX, lastY or lastPrinted.
            if (pointList.get(i + from).getX() < 0 || pointList.get(i + from).getY() < 0) {
                continue;
            }
            if (pointList.get(i + from).isTouching()) {
                Logger.d("DrawStroke", "DrawStroke printPoint " + pointList.size() + "  " + from + "  " + (i + from) + "  " + result.size());
                int index = i + from;
                // spikeTestMode picks how far back the spike test looks (mode plus one points).
                // Any other value, or too few earlier points, turns off both the spike test and
                // the pressure filter below.
                int mode = BluetoothLEService.spikeTestMode;
                boolean checked = true; // 是否做了毛刺判定
                boolean spike = true; // 当前点是否为毛刺
                // 根据模式回看前面的点，判断即将出现的毛刺
                if (mode == 4 && index - 5 >= 0) {
                    PointData p0 = pointList.get(index);
                    PointData p1 = pointList.get(index - 1);
                    PointData p2 = pointList.get(index - 2);
                    PointData p3 = pointList.get(index - 3);
                    PointData p4 = pointList.get(index - 4);
                    PointData p5 = pointList.get(index - 5);
                    if (GeometryUtil.isSpike(p3.getX(), p3.getY(), p4.getX(), p4.getY(), p5.getX(), p5.getY()) && result.size() >= 3) {
                        Logger.d("DrawStroke", "DrawStroke printPoint  丢  4 ");
                        result.remove(result.size() - 1);
                        result.remove(result.size() - 1);
                        result.remove(result.size() - 1);
                    } else if (GeometryUtil.isSpike(p2.getX(), p2.getY(), p3.getX(), p3.getY(), p4.getX(), p4.getY()) && result.size() >= 2) {
                        Logger.d("DrawStroke", "DrawStroke printPoint  丢  3 ");
                        result.remove(result.size() - 1);
                        result.remove(result.size() - 1);
                    } else if (GeometryUtil.isSpike(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY()) && result.size() >= 1) {
                        Logger.d("DrawStroke", "DrawStroke printPoint  丢  2 ");
                        result.remove(result.size() - 1);
                    } else if (GeometryUtil.isSpike(p0.getX(), p0.getY(), p1.getX(), p1.getY(), p2.getX(), p2.getY())) {
                        Logger.d("DrawStroke", "DrawStroke printPoint  丢  1");
                    } else {
                        spike = false;
                    }
                } else if (mode == 3 && index - 4 >= 0) {
                    // Mode 3 uses the same scheme without mode 4's oldest triple and removes at
                    // most two entries.
                    PointData p0 = pointList.get(index);
                    PointData p1 = pointList.get(index - 1);
                    PointData p2 = pointList.get(index - 2);
                    PointData p3 = pointList.get(index - 3);
                    PointData p4 = pointList.get(index - 4);
                    if (GeometryUtil.isSpike(p2.getX(), p2.getY(), p3.getX(), p3.getY(), p4.getX(), p4.getY()) && result.size() >= 2) {
                        Logger.d("DrawStroke", "DrawStroke printPoint  丢  3 ");
                        result.remove(result.size() - 1);
                        result.remove(result.size() - 1);
                    } else if (GeometryUtil.isSpike(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY()) && result.size() >= 1) {
                        Logger.d("DrawStroke", "DrawStroke printPoint  丢  2 ");
                        result.remove(result.size() - 1);
                    } else if (GeometryUtil.isSpike(p0.getX(), p0.getY(), p1.getX(), p1.getY(), p2.getX(), p2.getY())) {
                        Logger.d("DrawStroke", "DrawStroke printPoint  丢  1 ");
                    } else {
                        spike = false;
                    }
                } else if (mode == 2 && index - 3 >= 0) {
                    PointData p0 = pointList.get(index);
                    PointData p1 = pointList.get(index - 1);
                    PointData p2 = pointList.get(index - 2);
                    PointData p3 = pointList.get(index - 3);
                    if (GeometryUtil.isSpike(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY()) && result.size() >= 1) {
                        Logger.d("DrawStroke", "DrawStroke printPoint  丢  2 ");
                        result.remove(result.size() - 1);
                    } else if (GeometryUtil.isSpike(p0.getX(), p0.getY(), p1.getX(), p1.getY(), p2.getX(), p2.getY())) {
                        Logger.d("DrawStroke", "DrawStroke printPoint  丢  1 ");
                    } else {
                        spike = false;
                    }
                } else if (mode == 1 && index - 2 >= 0) {
                    // Mode 1 tests only the current point with its two predecessors and never
                    // removes earlier output.
                    PointData p0 = pointList.get(index);
                    PointData p1 = pointList.get(index - 1);
                    PointData p2 = pointList.get(index - 2);
                    if (GeometryUtil.isSpike(p0.getX(), p0.getY(), p1.getX(), p1.getY(), p2.getX(), p2.getY())) {
                        Logger.d("DrawStroke", "DrawStroke printPoint  丢  1 ");
                    } else {
                        spike = false;
                    }
                } else {
                    checked = false;
                    spike = false;
                }

                // A spike puts a blank point in place of the current one, and the point itself is
                // not output. The blank is built from the source index, timestamp and tilt, with
                // zeros and fixed flags for the other constructor arguments, and copies the speed.
                if (spike) {
                    tempPoint = new PointData(pointList.get(i + from).getIndex(), pointList.get(i + from).getTimestamp(), 0, 0, 0, false, pointList.get(i + from).getTilt(), true, false);
                    tempPoint.setSpeed(pointList.get(i + from).getSpeed());
                    result.add(tempPoint);
                    continue;
                }
                // Pressure below 0.005 drops the point, but only when a spike test ran; when
                // checked is false every pressure passes.
                if (checked && pointList.get(i + from).getPressure() < 0.005) { // 压力过小的点丢弃
                    continue;
                }
                // Set before the jump test, so the next non-touching point knows a touching point
                // was output.
                lastPrinted = true;
                // Jump test against the last non-touching point. Example: lastX=10 and x=70 give
                // 3600, over 2500, so a blank goes before the point, the point is marked eraser,
                // and another blank follows it.
                if (lastX > 0 && lastY > 0 && ((pointList.get(i + from).getX() - lastX) * (pointList.get(i + from).getX() - lastX) > 2500 || (pointList.get(i + from).getY() - lastY) * (pointList.get(i + from).getY() - lastY) > 2500)) {
                    tempPoint = new PointData(pointList.get(i + from).getIndex(), pointList.get(i + from).getTimestamp(), 0, 0, 0, false, pointList.get(i + from).getTilt(), true, false);
                    tempPoint.setSpeed(pointList.get(i + from).getSpeed());
                    result.add(tempPoint);
                    pointList.get(i + from).setEraser(true); // 抬笔
                    result.add((pointList.get(i + from)));
                    tempPoint = new PointData(pointList.get(i + from).getIndex(), pointList.get(i + from).getTimestamp(), 0, 0, 0, false, pointList.get(i + from).getTilt(), true, false);
                } else {
                    // Without a jump the point is output with its touching flag cleared, followed
                    // by one blank.
                    pointList.get(i + from).setTouching(false);
                    result.add((pointList.get(i + from)));
                    tempPoint = new PointData(pointList.get(i + from).getIndex(), pointList.get(i + from).getTimestamp(), 0, 0, 0, false, pointList.get(i + from).getTilt(), true, false);
                }
                tempPoint.setSpeed(pointList.get(i + from).getSpeed());
                result.add(tempPoint);
                // Reset so that the jump test stays off until another non-touching point is
                // output.
                lastX = -1;
                lastY = -1;
            } else {
                // A non-touching point right after another non-touching one can be marked eraser
                // by the jump test, with a blank put before it. After a touching point, or when it
                // is already eraser, it is marked eraser directly.
                if (!lastPrinted && !pointList.get(i + from).isEraser()) {
                    if (lastX > 0 && lastY > 0 && ((pointList.get(i + from).getX() - lastX) * (pointList.get(i + from).getX() - lastX) > 2500 || (pointList.get(i + from).getY() - lastY) * (pointList.get(i + from).getY() - lastY) > 2500)) {
                        tempPoint = new PointData(pointList.get(i + from).getIndex(), pointList.get(i + from).getTimestamp(), 0, 0, 0, false, pointList.get(i + from).getTilt(), true, false);
                        result.add(tempPoint);
                        pointList.get(i + from).setEraser(true); // 抬笔
                    }
                } else {
                    pointList.get(i + from).setEraser(true); // 抬笔
                }
                lastPrinted = false;
                // Every non-touching point that reaches here is output and becomes the reference
                // for the next jump test.
                result.add((pointList.get(i + from)));
                lastX = pointList.get(i + from).getX();
                lastY = pointList.get(i + from).getY();
            }
        }
        return result;
    }

    public void addPoint(PointData point, final int page, final BatchCallback callback) {
        if (inputQueue.size() > 0) {
            PointData pt = inputQueue.remove(0);
            // A touching sample at exactly (0,0) is not kept. It only marks pt touching and hands
            // over its speed, which leaves the queue empty.
            if (point.isTouching() && point.getX() == 0 && point.getY() == 0) {
                pt.setTouching(true);
                pt.setSpeed(point.getSpeed());
            }
            else{
                // An eraser sample marks pt touching before pt is processed.
                if(point.isEraser()){
                    pt.setTouching(true);
                }
                inputQueue.add(point);
            }

            // These sizes are taken before pt is placed anywhere, and they pick the path below.
            lastSize = pointList.size();
            buffer_size = strokeBuffer.size();

            if (pt.isEraser()) { // 笔画结束，输出剩余点
                Logger.d("DrawStroke", "DrawStroke 00  " + buffer_size + "  " +  pointList.size());
                // The buffer is flushed only when it is non-empty, since flushStrokeBuffer reads
                // its last element.
                if (buffer_size > 0) {
                    flushStrokeBuffer(pointList, strokeBuffer);
                }
                int temp_count = pointList.size();
                Logger.d("DrawStroke", "DrawStroketemp_count  " + temp_count);
                // Emits pointList from printIndex to its last index, then drops the whole stroke;
                // pt itself is never stored.
                if (temp_count > 0 && temp_count > printIndex) {
                    List<PointData> result = selectPoints(pointList, printIndex, temp_count - 1);
                    callback.onPoints(result, page);
                }
                printIndex = 0; // 基础下标复位
                strokeBuffer.clear();
                pointList.clear();
            } else if (buffer_size != 0 || lastSize != 0) {
                if (lastSize == 0) {
                    addStrokeEmptyHistory(pointList, strokeBuffer, pt);
                } else if (lastSize == 1) {
                    addStrokeSinglePoint(pointList, strokeBuffer, pt);
                } else {
                    addStrokeGeneral(pointList, strokeBuffer, pt, page, callback);
                }
                return;
            }
            // With nothing buffered or committed yet, pt starts the buffer.
            strokeBuffer.add(pt);
            return;
        }
        // 队列为空时只添加
        if (!point.isTouching() && point.getX() != 0 && point.getY() != 0) {
            inputQueue.add(point);
        }
    }

    /**
     * Feeds each sample through addPoint, then emits whatever pointList has gained.
     */
    public void addPoints(List<PointData> pointDatas, final int page, final BatchCallback callback) {
        for (int j = 0; j < pointDatas.size(); j++) {
            addPoint(pointDatas.get(j), page, callback);
        }

        int temp_count = pointList.size();
        // The pre-decrement makes temp_count the last index. Output runs from printIndex to that
        // index inclusive, and printIndex becomes that index. Example: 10 committed points with
        // printIndex 0 emit indices 0 to 9 and leave printIndex at 9.
        if (temp_count > 0 && printIndex < --temp_count) {
            List<PointData> result = selectPoints(pointList, printIndex, temp_count);
            callback.onPoints(result, page);
            printIndex = temp_count;  // 记住下次开始的点下标
        }
    }

    // 把缓冲区 strokeBuffer 中的点放入历史
    public void flushStrokeBuffer(List<PointData> history, List<PointData> strokeBuffer) {
        // Moves the buffered points into history at the end of a stroke, shaped by how many points
        // history already holds.
        lastSize = history.size();
        buffer_size = strokeBuffer.size();
        // The last buffered point is marked touching before it is committed.
        strokeBuffer.get(strokeBuffer.size() - 1).setTouching(true);

        PointData last_pt = strokeBuffer.get(strokeBuffer.size() - 1);
        PointData historyPoint;
        PointData temp_pt;

        // Above this count the method returns with nothing moved, and addPoint then clears both
        // lists.
        if (buffer_size > 9386) {  // 太长
            return;
        }

        if (lastSize == 0) { // 第一个笔
            history.addAll(strokeBuffer);
            strokeBuffer.clear();
        }
        else if (lastSize == 1) {
            historyPoint = history.get(history.size() - 1);
            // With a single history point and at least 3 buffered points scoring at most 2, the
            // point half a step before the buffer start is compared with the history point.
            // interpolation(b0, b1, -0.5) = 1.5*b0 - 0.5*b1. Within 0.2 on both axes, all but the
            // last buffered point are committed unchanged.
            if (getSmoothCurve(strokeBuffer, 1) <= 2 && buffer_size >= 3) {
                float[] point = interpolation(strokeBuffer.get(0), strokeBuffer.get(1), -0.5f);
                float disx = point[0] - historyPoint.getX();
                float disy = point[1] - historyPoint.getY();
                if (Math.abs(disx) < 0.2 && Math.abs(disy) < 0.2)  // 相切位置在误差内
                {
                    for (int i = 0; i < buffer_size - 1; i++) {
                        temp_pt = strokeBuffer.get(i);
                        Logger.d("DrawStroke","DrawStroke AddStokeX stoke.add " + temp_pt.getX() + "  " + temp_pt.getY() + "  " + temp_pt.getPressure() + "  " + temp_pt.isEraser() + "  " + temp_pt.isValid());
                        history.add(temp_pt);
                    }
                    strokeBuffer.clear();
                }
            }
            // Otherwise the buffered points before last_pt are laid out from the history point's x
            // and the last buffered y in steps of 0.02 on both axes. last_pt follows as it is.
            if (strokeBuffer.size() > 0) {
                // Example: a history point with x=5 and a last point with y=2 give (5,2),
                // (5.02,2.02) and (5.04,2.04) for the first three points.
                for (int i = 0; i < buffer_size - 1; i++) {
                    temp_pt = strokeBuffer.get(i);
                    temp_pt.setX(historyPoint.getX() + i * 0.02f);
                    temp_pt.setY(last_pt.getY() + i * 0.02f);
                    Logger.d("DrawStroke","DrawStroke AddStokeX stoke.add00 " + temp_pt.getX() + "  " + temp_pt.getY() + "  " + temp_pt.getPressure() + "  " + temp_pt.isEraser() + "  " + temp_pt.isValid());
                    history.add(temp_pt);
                }
            }
            Logger.d("DrawStroke","DrawStroke AddStokeX stoke.add11 " + last_pt.getX() + "  " + last_pt.getY() + "  " + last_pt.getPressure() + "  " + last_pt.isEraser() + "  " + last_pt.isValid());
            // last_pt was read before any clear, so it is committed in both cases.
            history.add(last_pt);
        }
        else  // lastSize >= 2
         {
            PointData pt1 = history.get(history.size() - 2);
            PointData pt2 = history.get(history.size() - 1);
            // Four or more buffered points scoring at most 2 are attached to pt2 extended by half
            // of the last history step. interpolation(pt1, pt2, 1.5) with pt1=(0,0) and pt2=(2,0)
            // gives (3,0). Each point is offset by the gap between that target and first_pt's
            // current position, then committed.
            if (getSmoothCurve(strokeBuffer, 0) <= 2 && buffer_size > 3) {
                Logger.d("DrawStroke","DrawStroke AddStokeX stoke.add22##pt1  " + pt1.getX() + "  " + pt1.getY() + "  " + pt1.getPressure() + "  " + pt1.isEraser() + "  " + pt1.isValid());
                Logger.d("DrawStroke","DrawStroke AddStokeX stoke.add22##pt2  " + pt2.getX() + "  " + pt2.getY() + "  " + pt2.getPressure() + "  " + pt2.isEraser() + "  " + pt2.isValid());
                float[] point = interpolation(pt1,pt2,  1.5f); // pt1,pt2 必须有序，否则点会延长错
                Logger.d("DrawStroke","DrawStroke AddStokeX stoke.add22## " + point[0] + "  " + point[1]);
                PointData first_pt = strokeBuffer.get(0);
                Logger.d("DrawStroke","DrawStroke AddStokeX stoke.add22##pt3  " + first_pt.getX() + "  " + first_pt.getY() + "  " + first_pt.getPressure() + "  " + first_pt.isEraser() + "  " + first_pt.isValid());
                for (int i = 0; i < buffer_size; i++) {
                    temp_pt = strokeBuffer.get(i);
                    temp_pt.setX(temp_pt.getX() +  point[0] - first_pt.getX());
                    temp_pt.setY(temp_pt.getY() + point[1] - first_pt.getY());
                    Logger.d("DrawStroke","DrawStroke AddStokeX stoke.add22 " + temp_pt.getX() + "  " + temp_pt.getY() + "  " + temp_pt.getPressure() + "  " + temp_pt.isEraser() + "  " + temp_pt.isValid());
                    history.add(temp_pt);
                }
                strokeBuffer.clear();
            }
            // This block runs unless exactly one invalid point is left. Each remaining point i
            // goes to interpolation(pt1, pt2, (i+8)/8), stepping past pt2 by eighths of the last
            // history step: pt1=(0,0) and pt2=(8,0) give (8,0), (9,0), (10,0). Points that would
            // get a negative coordinate are left out.
            if (last_pt.isValid() || strokeBuffer.size() != 1) {
                if (strokeBuffer.size() > 0) {
                    for (int i = 0; i < buffer_size; i++) {
                        temp_pt = strokeBuffer.get(i);
                        float[] point = interpolation(pt1, pt2, (float)(i+8)/8);
                        if(point[0] < 0 || point[1]  < 0){  // 过滤无效值
                            continue;
                        }
                        temp_pt.setX(point[0]);
                        temp_pt.setY(point[1]);
                        Logger.d("DrawStroke","DrawStroke AddStokeX stoke.add44 " + temp_pt.getX() + "  " + temp_pt.getY() + "  " + temp_pt.getPressure() + "  " + temp_pt.isEraser() + "  " + temp_pt.isValid());
                        history.add(temp_pt);
                    }
                }
            }
            else {
                Logger.d("DrawStroke","DrawStroke AddStokeX stoke.add33 " + last_pt.getX() + "  " + last_pt.getY() + "  " + last_pt.getPressure() + "  " + last_pt.isEraser() + "  " + last_pt.isTouching() + "  " + last_pt.isValid());
                // A lone invalid last point is committed as it is.
                history.add(last_pt);
            }
        }
        strokeBuffer.clear();
    }

    // 历史为空时加入点
    public void addStrokeEmptyHistory(List<PointData> history, List<PointData> strokeBuffer, PointData pt) {

        // Reached with no committed points, so addPoint only calls this with a non-empty buffer.
        lastSize = history.size();
        buffer_size = strokeBuffer.size();

        PointData last_pt = strokeBuffer.get(strokeBuffer.size() - 1);

        // With one buffered point, an invalid one is committed as a pen-up (eraser) point and
        // leaves the buffer. A valid eraser point passes the eraser flag on to pt. pt then joins
        // the buffer.
        if (buffer_size == 1) {
            if (!last_pt.isValid()) {
                last_pt.setEraser(true);
                history.add(last_pt);
                strokeBuffer.remove(strokeBuffer.size()-1);
            } else if (last_pt.isEraser()) {
                pt.setEraser(true);
            }
            strokeBuffer.add(pt);

            // A touching invalid pt is also committed, so it then sits in both lists.
            if (pt.isTouching() && !pt.isValid()) {
                history.add(pt);
            }
        }
        else if (buffer_size > 1)
        {
            // last is the index of last_pt in the buffer and also the number of points before it.
            int last = buffer_size - 1;

            boolean noValid = !last_pt.isValid();
            boolean cur_noValid = !pt.isValid(); // 当前点

            if (noValid && cur_noValid) {
                // When both are invalid and 3 or more points score at most 2, the point half a
                // step past the last two buffered points is found. All points but the last are
                // moved by last_pt minus that point and committed. Example: last two (4,0) and
                // (6,0) give (7,0), so with last_pt at (6,0) each earlier point moves by -1 in x.
                if (getSmoothCurve(strokeBuffer, 1) <= 2 && buffer_size >= 3) {
                    float[] point2 = interpolation(strokeBuffer.get(strokeBuffer.size()-2), strokeBuffer.get(strokeBuffer.size()-1), 1.5f);
                    for (int i = 0; i < last; i++) {
                        PointData temp_pt = strokeBuffer.get(i);
                        temp_pt.setX(temp_pt.getX() -  point2[0] +  last_pt.getX());
                        temp_pt.setY(temp_pt.getY() -  point2[1] +  last_pt.getY());
                        history.add(temp_pt);
                    }
                    strokeBuffer.clear();
                }

                // 从尾部向前找出需要重新插值的起始点
                int start;
                // Scans back from the end for the first point that pt exceeds by more than 4 in x
                // or in y (signed). With 11 or more buffered points it stops at once at the end.
                // An emptied buffer leaves start at -1, and the loop below then has nothing to do.
                for (start = strokeBuffer.size() - 1; start > 0; start--) {
                    PointData temp_pt = strokeBuffer.get(start);
                    if (pt.getX() - temp_pt.getX() > 4 || pt.getY() - temp_pt.getY() > 4 || start >= 10) {
                        break;
                    }
                }

                for (int i = 0; i < strokeBuffer.size() && i >= 0; i++) {
                    PointData temp_pt = strokeBuffer.get(i);
                    if (i >= start) {
                        // Points from start on are laid behind last_pt on the line from pt through
                        // last_pt, with t = -(last - i + 1)/2 - 1. Example: i = last-1 gives t =
                        // -2, so with last_pt at (10,0) and pt at (12,0) that point goes to (6,0).
                        float[] point2 = interpolation(last_pt, pt, -(float) (last  - i + 1) / 2 - 1);
                        temp_pt.setX(point2[0]);
                        temp_pt.setY(point2[1]);
                    }
                    history.add(temp_pt);
                }
                history.add(last_pt);
                strokeBuffer.clear();
                // A non-touching pt waits in the buffer; a touching one is committed after
                // last_pt.
                if (!pt.isTouching()) {
                    strokeBuffer.add(pt);
                    return;
                }
                history.add(pt);
            } else if (noValid) {
                // When only last_pt is invalid, the same end-tangent shift as above applies, but
                // only for more than 3 points. The committed points stay in the buffer list until
                // the clear below.
                if (getSmoothCurve(strokeBuffer, 1) <= 2 && buffer_size > 3) {
                    float[] point2 = interpolation(
                            strokeBuffer.get(strokeBuffer.size()-2),
                            strokeBuffer.get(strokeBuffer.size()-1),
                            1.5f);
                    for (int i = 0; i < last; i++) {
                        PointData temp_pt = strokeBuffer.get(i);
                        temp_pt.setX(temp_pt.getX() - point2[0] + last_pt.getX());
                        temp_pt.setY(temp_pt.getY() - point2[1] + last_pt.getY());
                        history.add(temp_pt);
                    }
                }
                history.add(last_pt);
                strokeBuffer.clear();
                // A touching pt is not stored here; it only marks the just-committed last_pt as
                // touching.
                if (pt.isTouching()) {
                    history.get(history.size() - 1).setTouching(true);
                    return;
                }
                strokeBuffer.add(pt);
            } else {
                // With last_pt valid, a non-touching pt waits in the buffer, and a touching valid
                // pt makes the call return without storing it.
                if (!pt.isTouching()) {
                    strokeBuffer.add(pt);
                    return;
                }
                if (pt.isValid()) {
                    return;
                }
                // For a touching invalid pt, the same end-tangent shift applies; buffer_size is
                // always above 1 here, so only the score gates it.
                if (getSmoothCurve(strokeBuffer, 1) <= 2 && buffer_size > 1) {
                    float[] point2 = interpolation(strokeBuffer.get(strokeBuffer.size()-2), strokeBuffer.get(strokeBuffer.size()-1), 1.5f);
                    for (int i = 0; i < last; i++) {
                        PointData temp_pt = strokeBuffer.get(i);
                        temp_pt.setX(temp_pt.getX() - point2[0] + last_pt.getX());
                        temp_pt.setY(temp_pt.getY() - point2[1] + last_pt.getY());
                        history.add(temp_pt);
                    }
                    strokeBuffer.clear();
                }
                // If the shift did not apply, the first buffered point is committed, placed 0.05
                // short of pt on both axes.
                if (strokeBuffer.size() > 0) {
                    PointData first_pt = strokeBuffer.get(0);
                    first_pt.setX(pt.getX() - 0.05F);// 不能让相邻点完全一致无法形成线
                    first_pt.setY(pt.getY() - 0.05F);
                    history.add(first_pt);
                }
                history.add(pt);
            }
        }
    }

    // 历史有两个及以上点时加入点
    public void addStrokeGeneral(List<PointData> history, List<PointData> strokeBuffer, PointData pt, final int page, final BatchCallback callback) {
        // Expects at least two committed points, since several branches read the last two history
        // entries.
        lastSize = history.size();
        buffer_size = strokeBuffer.size();
        // An empty buffer leaves everything unchanged.
        if (buffer_size <= 0) {
            return;
        }
        PointData last_pt = strokeBuffer.get(strokeBuffer.size() - 1);

        if (buffer_size == 1)
        {
            // With one buffered point, an invalid one is committed and pt takes its slot in the
            // buffer.
            if (!last_pt.isValid()) {
                history.add(last_pt);
                strokeBuffer.set(strokeBuffer.size() - 1, pt);
            } else {
                // A valid last_pt meeting an invalid pt moves to the midpoint of the last history
                // point and pt before it is committed. Example: (0,0) and (2,2) give (1,1).
                if (!pt.isValid()) {
                    PointData mLastPoint = history.get(history.size() - 1);
                    last_pt.setX((mLastPoint.getX() + pt.getX()) / 2);
                    last_pt.setY((mLastPoint.getY() + pt.getY()) / 2);
                    history.add(last_pt);
                    strokeBuffer.remove(strokeBuffer.size() - 1);
                } else {
                    PointData mLastLastPoint = history.get(history.size() - 2);
                    PointData mLastPoint = history.get(history.size() - 1);
                    // firstPoint is last_pt here, since it is the buffer's only point.
                    PointData firstPoint = strokeBuffer.get(0);
                    double a1 = angle(mLastLastPoint, mLastPoint, firstPoint);
                    double d0 = distance(mLastLastPoint, mLastPoint);
                    double d1 = distance(mLastPoint, firstPoint);
                    // last_pt is committed when it continues the last history step evenly (lengths
                    // within 0.1, turn under 10 degrees). It is also committed when it sits under
                    // 0.1 from the history end after a step more than five times as long.
                    // Otherwise it stays buffered ahead of pt.
                    if (Math.abs(d0 - d1) < 0.1 && Math.abs(a1) < 10) {
                        history.add(last_pt);
                        strokeBuffer.remove(strokeBuffer.size() - 1);
                    } else if (d0 > (d1 + 0.05) * 5 && d1 < 0.1) {
                        interpolation(mLastLastPoint, mLastPoint, (float) (d1 / d0) + 1);
                        history.add(last_pt);
                        strokeBuffer.remove(strokeBuffer.size() - 1);
                    }
                }
                strokeBuffer.add(pt);
            }
            // A non-touching pt ends the call here and keeps both history and buffer.
            if (!pt.isTouching()) {
                return;
            }
            // A touching pt is committed if invalid; a valid one only marks the last history point
            // as touching. History from printIndex is then emitted.
            if (!pt.isValid()) {
                history.add(pt);
            } else {
                history.get(history.size() - 1).setTouching(true);
            }
            int temp_count = history.size();
            if (temp_count > 0 && temp_count > printIndex) {
                List<PointData> result = selectPoints(history, printIndex, temp_count - 1);
                callback.onPoints(result, page);
            }
        } else if (buffer_size > 1) {
            int last = buffer_size - 1;
            // mLastPoint is the newest committed point, and the placements below extend from it.
            PointData mLastPoint = history.get(history.size() - 1);

            boolean noValid = !last_pt.isValid();
            boolean cur_noValid = !pt.isValid(); // 当前点
            if (noValid && cur_noValid) {
                // When both are invalid, only the score gates this block, since buffer_size is at
                // least 2. pointA is half a step past the second buffered point and pointB half a
                // step before the first, both taken from the first two points. dis is pointA minus
                // the first point, and off is pointB minus the second-to-last point.
                if (getSmoothCurve(strokeBuffer, 1) <= 2 && buffer_size >= 2) {
                    PointData startPoint = strokeBuffer.get(0);
                    PointData secondPoint = strokeBuffer.get(1);
                    float[] pointA = interpolation(startPoint, secondPoint, 1.5f);
                    float[] pointB = interpolation(startPoint, secondPoint, -0.5f);
                    float disx = pointA[0] - strokeBuffer.get(0).getX();
                    float disy = pointA[1] - strokeBuffer.get(0).getY();
                    float offX = pointB[0] - strokeBuffer.get(strokeBuffer.size() - 2).getX();
                    float offY = pointB[1] - strokeBuffer.get(strokeBuffer.size() - 2).getY();

                    PointData tempPoint = new PointData();// 尾修正点
                    PointData tempPoint2 = new PointData();// 头修正点
                    // tempPoint is the last buffered point moved by dis, and tempPoint2 is the
                    // first moved by off. a3 and a2 measure how well each shifted end lines up
                    // with its neighbours, and d0 and d1 how far the shifts reach.
                    tempPoint.setX(strokeBuffer.get(strokeBuffer.size() - 1).getX() + disx);
                    tempPoint.setY(strokeBuffer.get(strokeBuffer.size() - 1).getY() + disy);
                    tempPoint2.setX(strokeBuffer.get(0).getX() + offX);
                    tempPoint2.setY(strokeBuffer.get(0).getY() + offY);

                    double a3 = angle(startPoint, secondPoint, tempPoint2);
                    double a2 = angle(tempPoint, last_pt, pt);
                    double d0 = distance(secondPoint, tempPoint2);
                    double d1 = distance(last_pt, tempPoint);
                    // When the two offsets agree within 0.5 (summed over both axes), all points
                    // but the last move by their mean and are committed.
                    if ((Math.abs(disx - offX) + Math.abs(disy - offY)  < 0.5)) {// 原始点全平移
                        float x = (disx + offX) / 2;
                        float y = (disy + offY) / 2;
                        for (int i = 0; i < last; i++) {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            temp_pt_.setX(temp_pt_.getX() + x);
                            temp_pt_.setY(temp_pt_.getY() + y);
                            history.add(temp_pt_);
                        }
                        strokeBuffer.clear();

                    }
                    else if (Math.abs(a3) < Math.abs(a2) && Math.abs(a3) < 10 && d0 < 1.2 && d1 < 1.2)
                    {
                        // Otherwise the offset whose end turns less is applied, provided that turn
                        // is under 10 degrees and both shifts are under 1.2: off in this case, dis
                        // in the next.
                        for (int i = 0; i < last; i++) {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            temp_pt_.setX(temp_pt_.getX() + offX);
                            temp_pt_.setY(temp_pt_.getY() + offY);
                            history.add(temp_pt_);
                        }
                        strokeBuffer.clear();
                    }
                    else if (Math.abs(a2) < Math.abs(a3) && Math.abs(a2) < 10 && d0 < 1.2 && d1 < 1.2)
                    {
                        for (int i = 0; i < last; i++) {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            temp_pt_.setX(temp_pt_.getX() + disx);
                            temp_pt_.setY(temp_pt_.getY() + disy);
                            history.add(temp_pt_);
                        }
                        strokeBuffer.clear();
                    }
                }

                // If no shift applied, the earlier points are placed either on a corner or evenly.
                // mLastLastPoint requires two committed points.
                if (strokeBuffer.size() > 0) {
                    PointData mLastLastPoint = history.get(history.size() - 2);
                    double a1 = angle(mLastLastPoint, mLastPoint, last_pt);
                    double a2 = angle(mLastPoint, last_pt, pt);
                    double a3 = angle(mLastLastPoint, mLastPoint, pt);
                    double a4 = angle(mLastLastPoint, last_pt, pt);
                    // A turn is taken when a1 and a2 have the same sign (zero counts as either),
                    // a3 and a4 share a sign and both exceed 10 degrees, and a1 + a2 stays under
                    // 155 in size.
                    if ((a1 >= 0 && a2 >= 0 || a1 <= 0 && a2 <= 0) && a3 * a4 > 0 && Math.abs(a3) > 10 && Math.abs(a4) > 10 && Math.abs(a1 + a2) < 155) {
                        // A turn: the earlier points are committed on the corner where the last
                        // history segment meets the line through last_pt and pt.
                        float[] corner = intersect(mLastLastPoint, mLastPoint, last_pt, pt);
                        // intersect gives (0,0) for parallel or both-vertical lines, and every
                        // earlier point then takes that value.
                        for (int i = 0; i < last; i++) {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            temp_pt_.setX(corner[0]);
                            temp_pt_.setY(corner[1]);
                            history.add(temp_pt_);
                        }
                    } else {
                        // Otherwise point i goes to the fraction i/(last+1) of the way from the
                        // last history point toward last_pt. With last 3 that is 0, 0.25 and 0.5,
                        // so the first point lands on the history point itself.
                        for (int i = 0; i < last; i++) {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            float[] point2 = interpolation(mLastPoint, last_pt, (float) i / (last + 1));
                            temp_pt_.setX(point2[0]);
                            temp_pt_.setY(point2[1]);
                            history.add(temp_pt_);
                        }
                    }
                }
                Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add177 " + last_pt.getX() + "  " + last_pt.getY() + "  " + last_pt.getPressure() + "  " + last_pt.isEraser() + "  " + last_pt.isValid());
                history.add(last_pt);
                strokeBuffer.clear();
                // As in the other branches, a non-touching pt waits in the buffer, and the call
                // returns before the reset at the end.
                if(!pt.isTouching()){
                    Logger.e("DrawStroke","DrawStroke AddStoke21 temp 199 " +  pt.getX() +  "  " + pt.getY() + "  " + pt.getPressure() + "  " + pt.isEraser() + "  " + pt.isValid());
                    strokeBuffer.add(pt);
                    return;
                }
                Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add188 " +  pt.getX() +  "  " + pt.getY() + "  " + pt.getPressure() + "  " + pt.isEraser() + "  " + pt.isTouching() + "  " + pt.isValid());
                // A touching pt is committed and history from printIndex is emitted; the reset at
                // the end then clears history.
                history.add(pt);
                int temp_count = history.size();
                if (temp_count > 0 && temp_count > printIndex) {
                    List<PointData> result = selectPoints(history, printIndex, temp_count - 1);
                    callback.onPoints(result, page);
                }
            } else if (noValid) {
                // With last_pt invalid and pt valid, point is half a step before the buffer start,
                // and point2 is half a step past the second-to-last point, taken from the third-
                // and second-to-last points. disx and disx2 are their gaps to the history end and
                // to last_pt.
                if (getSmoothCurve(strokeBuffer,1) <= 2 && buffer_size >= 3) {
                    PointData startPoint = strokeBuffer.get(0);
                    PointData secondPoint = strokeBuffer.get(1);
                    float[] point = interpolation(startPoint, secondPoint,  -0.5f);
                    Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt1 " + startPoint.getX() +  "  " + startPoint.getY() + "  " + startPoint.getPressure() + "  " + startPoint.isEraser() + "  " + startPoint.isValid());
                    Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt2 " + secondPoint.getX() +  "  " + secondPoint.getY() + "  " + secondPoint.getPressure() + "  " + secondPoint.isEraser() + "  " + secondPoint.isValid());
                    PointData thirdLast = strokeBuffer.get(strokeBuffer.size() - 3);
                    PointData secondLast = strokeBuffer.get(strokeBuffer.size() - 2);
                    float[] point2 = interpolation(thirdLast, secondLast, 1.5f);
                    Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt3 " + thirdLast.getX() +  "  " + thirdLast.getY() + "  " + thirdLast.getPressure() + "  " + thirdLast.isEraser() + "  " + thirdLast.isValid());
                    Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt4 " + secondLast.getX() +  "  " + secondLast.getY() + "  " + secondLast.getPressure() + "  " + secondLast.isEraser() + "  " + secondLast.isValid());
                    float disx = point[0] - mLastPoint.getX();
                    float disy = point[1] - mLastPoint.getY();
                    float disx2 = point2[0] - last_pt.getX();
                    float disy2 = point2[1] - last_pt.getY();
                    Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt0 " + mLastPoint.getX() +  "  " + mLastPoint.getY() + "  " + mLastPoint.getPressure() + "  " + mLastPoint.isEraser() + "  " + mLastPoint.isValid());
                    Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt " + last_pt.getX() +  "  " + last_pt.getY() + "  " + last_pt.getPressure() + "  " + last_pt.isEraser() + "  " + last_pt.isValid());
                    Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##&& mx1= " + point[0] + "  my1= " + point[1] + "  mx2= " + point2[0] + "  my2=   " + point2[1]);
                    Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add200## " + last + "  " + disx + "  " + disy + "  " + disx2 + "  " + disy2);
                    float disx_for_compare = disx - disx2;
                    // When disx_for_compare is under 0.25 in size, all points but the last move by
                    // minus the mean of the two gaps and are committed.
                    if (Math.abs(disx_for_compare)  < 0.25F && Math.abs(disx_for_compare) < 0.25F) {
                        float mx = (disx + disx2) / 2;
                        float my = (disy + disy2) / 2;
                        for (int i = 0; i < last; i++)
                        {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            temp_pt_.setX(temp_pt_.getX() - mx);
                            temp_pt_.setY(temp_pt_.getY() - my);
                            Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add200 " + temp_pt_.getX() + "  " + temp_pt_.getY() + "  " + temp_pt_.getPressure() + "  " + temp_pt_.isEraser() + "  " + temp_pt_.isValid());
                            history.add(temp_pt_);
                        }
                        strokeBuffer.clear();
                    }
                }

                // Otherwise the earlier points are laid from the last history point toward last_pt,
                // as addStrokeSinglePoint does for the same case.
                if (strokeBuffer.size() > 0) {
                    for (int i = 0; i < last; i++) {
                        float[] point2 = interpolation(mLastPoint, last_pt, (float) i / (last + 1));
                        PointData temp_pt_ = strokeBuffer.get(i);
                        temp_pt_.setX(point2[0]);
                        temp_pt_.setY(point2[1]);
                        history.add(temp_pt_);
                    }
                }
                Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add211 " + last_pt.getX() +  "  " + last_pt.getY() + "  " + last_pt.getPressure() + "  " + last_pt.isEraser() + "  " + last_pt.isValid());
                history.add(last_pt);
                strokeBuffer.clear();
                if(!pt.isTouching()){
                    Logger.e("DrawStroke","DrawStroke AddStoke21 temp 233 " +  pt.getX() +  "  " + pt.getY() + "  " + pt.getPressure() + "  " + pt.isEraser() + "  " + pt.isValid());
                    strokeBuffer.add(pt);
                    return;
                }
                // A touching pt is not stored: it marks last_pt as touching, and history is
                // emitted.
                history.get(history.size() - 1).setTouching(true);
                Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add222 " + pt.getX() +  "  " + pt.getY() + "  " + pt.getPressure() + "  " + pt.isEraser() + "  " + pt.isValid());

                int temp_count = history.size();
                if (temp_count > 0 && temp_count > printIndex) {
                    List<PointData> result = selectPoints(history, printIndex, temp_count - 1);
                    callback.onPoints(result, page);
                }
            }
            else
            {
                // With last_pt valid, a non-touching pt waits in the buffer.
                if(!pt.isTouching()) {
                    Logger.e("DrawStroke","DrawStroke AddStoke21 temp 288 " + pt.getX() +  "  " + pt.getY() + "  " + pt.getPressure() + "  " + pt.isEraser() + "  " + pt.isTouching() + "  " + pt.isValid());
                    strokeBuffer.add(pt);
                    return;
                }

                if(!pt.isValid())
                {
                    // For a touching invalid pt with more than 3 points scoring at most 2, all
                    // points but the last are shifted so that the point half a step before the
                    // buffer start lands on last_pt, and they are committed. pt is committed
                    // either way.
                    if (getSmoothCurve(strokeBuffer, 0) <= 2 && buffer_size > 3) {
                        float[] point = interpolation( strokeBuffer.get(0), strokeBuffer.get(1), -0.5f);
                        for (int i = 0; i < last; i++) {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            temp_pt_.setX(temp_pt_.getX() - point[0] + last_pt.getX());  // 平移到相切
                            temp_pt_.setY(temp_pt_.getY() - point[1] + last_pt.getY());
                            Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add244 " + temp_pt_.getX() + "  " + temp_pt_.getY() + "  " + temp_pt_.getPressure() + "  " + temp_pt_.isEraser() + "  " + temp_pt_.isValid());
                            history.add(temp_pt_);
                        }
                        strokeBuffer.clear();
                    }
                    if (strokeBuffer.size() > 0) {
                        interpolation( last_pt, pt,  last / 2);
                    }
                    Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add255 " + pt.getX() +  "  " + pt.getY() + "  " + pt.getPressure() + "  " + pt.isEraser() + "  " + pt.isTouching() + "  " + pt.isValid());
                    history.add(pt);
                }
                else{
                    // For a touching valid pt, the target point2 is half a step past the last
                    // history step. Each earlier point is offset by the gap between that target
                    // and sec's current position before it is committed.
                    PointData mLastLastPoint = history.get(history.size() - 2);
                    if (getSmoothCurve(strokeBuffer, 1) <= 2 && buffer_size >= 3) {
                        float[] point2 = interpolation(mLastLastPoint, mLastPoint,  1.5f);
                        PointData sec = strokeBuffer.get(0);
                        Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add266 " + sec.getX() +  "  " + sec.getY() + "  " + sec.getPressure() + "  " + sec.isEraser() + "  " + sec.isTouching() + "  " + sec.isValid());
                        for (int i = 0; i < last; i++) {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            temp_pt_.setX(temp_pt_.getX() + point2[0] - sec.getX());
                            temp_pt_.setY(temp_pt_.getY() + point2[1] - sec.getY());
                            history.add(temp_pt_);
                        }
                        strokeBuffer.clear();
                    }
                    if (strokeBuffer.size() > 0) {
                        // Otherwise point i goes to interpolation(last_pt, pt, i/6 + 1), past pt
                        // in sixths of the last_pt-to-pt step. Example: last_pt (0,0) and pt (6,0)
                        // give (6,0), (7,0), (8,0).
                        for (int i = 0; i < last; i++) {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            float[] point = interpolation(last_pt, pt,  (float) i / 6 + 1);
                            temp_pt_.setX(point[0]);
                            temp_pt_.setY(point[1]);
                            Logger.d("DrawStroke","DrawStroke AddStoke21 stoke.add277 " + temp_pt_.getX() + "  " + temp_pt_.getY() + "  " + temp_pt_.getPressure() + "  " + temp_pt_.isEraser() + "  " + temp_pt_.isTouching() + "  " + temp_pt_.isValid());
                            history.add(temp_pt_);
                        }
                    }
                }

                // The buffer is cleared whether or not its points were placed, and then history
                // from printIndex is emitted.
                strokeBuffer.clear();
                int temp_count = history.size();
                if (temp_count > 0 && temp_count > printIndex) {
                    List<PointData> result = selectPoints(history, printIndex, temp_count - 1);
                    callback.onPoints(result, page);
                }
            }
        }
        // Every path that did not return early ends here. History and buffer are emptied and
        // printIndex goes back to 0, so the next sample is handled with an empty history.
        printIndex = 0;
        strokeBuffer.clear();
        history.clear();
    }

    // 线性插值
    public float[] interpolation(PointData p, PointData p1, float x) {
        // Returns p + x*(p1 - p) as an (x, y) pair. 0 gives p and 1 gives p1; values between lie
        // on the segment, negative values fall before p and values above 1 fall past p1. Example
        // p=(0,0), p1=(2,0): 1.5 gives (3,0) and -0.5 gives (-1,0).
        float[] point = new float[2];
        point[0] = p.getX() * (1 - x) + p1.getX() * x;
        point[1] = p.getY() * (1 - x) + p1.getY() * x;
        return point;
    }

    // 直线相交
    public float[] intersect(PointData p, PointData q, PointData r, PointData s) {
        // Finds where the infinite line through p and q crosses the one through r and s, using
        // slope-intercept forms, with x fixed when a line is vertical.
        float[] point = new float[2];
        float a, b, intersect_a, intersect_b;
        if (p.getX() == q.getX() && r.getX() == s.getX()) {
            // 两条直线都垂直于x轴，结果置零
            point[0] = (p.getX() + r.getX())/2F;
            point[1] = (p.getY() + r.getY())/2F;
            point[0] = 0;
            point[1] = 0;
        } else if (p.getX() == q.getX()) {
            // p、q在垂直于x轴的同一条线上
            point[0] = p.getX();
            // Evaluates the r-s line at x = p.x. Example p=(3,0), q=(3,5), r=(0,0), s=(1,2): slope
            // 2 and intercept 0 give (3,6).
            a = (s.getY() - r.getY()) / (s.getX() - r.getX());
            b = r.getY() - r.getX() * a;
            point[1] = a * point[0] + b;
        } else if (r.getX() == s.getX()) {
            // r、s在垂直于x轴的同一条线上
            point[0] = r.getX();
            a = (p.getY() - q.getY()) / (p.getX() - q.getX());
            b = p.getY() - p.getX() * a;
            point[1] = a * point[0] + b;
        } else {
            a = (p.getY() - q.getY()) / (p.getX() - q.getX());
            b = (r.getY() - s.getY()) / (r.getX() - s.getX());
            intersect_a = p.getY() - p.getX() * a;
            intersect_b = r.getY() - r.getX() * b;
            if (a == b) {
                // 平行
                point[0] = 0;
                point[1] = 0;
            } else {
                // Setting a*x + intercept_a equal to b*x + intercept_b gives x. Example p=(0,0),
                // q=(1,1), r=(0,2), s=(1,1): slopes 1 and -1 and intercepts 0 and 2 give x = 2/2 =
                // 1 and y = 1.
                point[0] = (intersect_b - intersect_a) / (a - b);
                point[1] = a * point[0] + intersect_a;
            }
        }
        return point;
    }

    // 历史只有一个点时加入点
    public void addStrokeSinglePoint(List<PointData> history, List<PointData> strokeBuffer, PointData point) {

        // pt starts as the incoming point, and it is what joins the buffer at the end of the
        // method.
        PointData pt = point;
        lastSize = history.size();
        buffer_size = strokeBuffer.size();
        // Reads the buffer's last element, so the buffer must be non-empty.
        PointData last_pt = strokeBuffer.get(strokeBuffer.size() - 1);

        // With one buffered point, an invalid one is committed as it is. A valid one meeting an
        // invalid point moves to the midpoint of the history point and the new point and is
        // committed. Otherwise it stays buffered; prefix only picks the log text.
        if (buffer_size == 1) {
            String prefix;
            if(!last_pt.isValid()){
                Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add11 " + last_pt.getX() + "  " + last_pt.getY() + "  " + last_pt.getPressure() + "  " + last_pt.isEraser() + "  " + last_pt.isValid());
                history.add(last_pt);
                strokeBuffer.remove(strokeBuffer.size()-1);
                prefix = "DrawStroke AddStoke11 tempadd22 ";
            }else if(!point.isValid()){
                // 插值到上一点和当前点的中点
                PointData mLastPoint = history.get(history.size() - 1);
                last_pt.setX((mLastPoint.getX() + point.getX())/2);
                last_pt.setY((mLastPoint.getY() + point.getY())/2);
                Logger.log("DrawStroke","DrawStroke AddStoke11 stoke.add33 " + mLastPoint.getX() + "  " + mLastPoint.getY() + "  " + point.getX() + "  " + point.getY() + "  " );
                Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add44 " + last_pt.getX() + "  " + last_pt.getY() + "  " + last_pt.getPressure() + "  " + last_pt.isEraser() + "  " + last_pt.isValid());
                history.add(last_pt);
                strokeBuffer.remove(strokeBuffer.size()-1);
                prefix = "DrawStroke AddStoke11 tempadd55 ";
            }else{
                prefix = "DrawStroke AddStoke11 tempadd66 ";
            }
            Logger.e("DrawStroke", prefix + point.getX() + "  " + point.getY() + "  " + point.getPressure() + "  " + point.isEraser() + "  " + point.isValid());
            strokeBuffer.add(point);

            // A touching invalid point is also committed, so it sits in both lists.
            if (point.isTouching() && !point.isValid()) {
                Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add77 " + point.getX() + "  " + point.getY() + "  " + point.getPressure() + "  " + point.isEraser() + "  " + point.isValid());
                history.add(point);
            }
        } else if (buffer_size > 1)
        {
            // last is the index of last_pt in the buffer and also the number of points before it.
            int last = buffer_size - 1;
            PointData mLastPoint = history.get(history.size() - 1);

            if(!last_pt.isValid() && !point.isValid()){
                // When both are invalid, the point half a step before the buffer start is compared
                // with the history point, and the point half a step past the buffer end with the
                // new point. When the two gaps agree within 0.2 per axis, all points but the last
                // move by minus their mean and are committed. Example: gaps (0.3,0) and (0.2,0)
                // move each point by (-0.25,0).
                if (getSmoothCurve(strokeBuffer, 1) <= 2 && buffer_size >= 2) {
                    PointData pt1 = strokeBuffer.get(0);
                    PointData pt2 = strokeBuffer.get(1);
                    float[] pointA = interpolation(pt1, pt2, -0.5f);
                    PointData pt3 = strokeBuffer.get(strokeBuffer.size() - 2);
                    PointData pt4 = strokeBuffer.get(strokeBuffer.size() - 1);
                    float[] pointB = interpolation(pt3, pt4, 1.5f);
                    float disx = pointA[0] - mLastPoint.getX();
                    float disy = pointA[1] - mLastPoint.getY();
                    float disx2 = pointB[0] - point.getX();
                    float disy2 = pointB[1] - point.getY();
                    if (Math.abs(disx - disx2) < 0.2 && Math.abs(disy - disy2) < 0.2) {
                        float mx = (disx + disx2) / 2;
                        float my = (disy + disy2) / 2;
                        for (int i = 0; i < last; i++) {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            temp_pt_.setX(temp_pt_.getX() - mx);
                            temp_pt_.setY(temp_pt_.getY() - my);
                            Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add88 " + temp_pt_.getX() + "  " + temp_pt_.getY() + "  " + temp_pt_.getPressure() + "  " + temp_pt_.isEraser() + "  " + temp_pt_.isValid());
                            history.add(temp_pt_);
                        }
                        strokeBuffer.clear();
                    }
                }

                if (strokeBuffer.size() > 0) {
                    interpolation( last_pt, point,  -last / 2);
                }

                Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add99 " + last_pt.getX() + "  " + last_pt.getY() + "  " + last_pt.getPressure() + "  " + last_pt.isEraser() + "  " + last_pt.isValid());
                history.add(last_pt);
                strokeBuffer.clear();
                // last_pt is always committed here. The point follows it when touching; otherwise
                // it waits in the buffer.
                if(point.isTouching()){
                    Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add100 " +  point.getX() +  "  " + point.getY() + "  " + point.getPressure() + "  " + point.isEraser() + "  " + point.isValid());
                    history.add(point);
                }else{
                    Logger.e("DrawStroke","DrawStroke AddStoke11 tempadd111 " +  point.getX() +  "  " + point.getY() + "  " + point.getPressure() + "  " + point.isEraser() + "  " + point.isValid());
                    strokeBuffer.add(point);
                }
                return;
            }else if(last_pt.isValid() || !point.isValid()){
                // This covers every case except an invalid last_pt with a valid point. A
                // non-touching point falls through to the buffer at the end of the method.
                if(point.isTouching()) {
                    if(!point.isValid()){
                        // For a touching invalid point, the same end-tangent shift as in
                        // addStrokeEmptyHistory applies to more than 3 points. The point is then
                        // committed and the call returns.
                        if (getSmoothCurve(strokeBuffer, 0) <= 2 && buffer_size > 3) {
                            float[] point2 = interpolation(strokeBuffer.get(strokeBuffer.size() - 2), strokeBuffer.get(strokeBuffer.size() - 1), 1.5f);
                            for (int i = 0; i < last; i++) {
                                PointData temp_pt_ = strokeBuffer.get(i);
                                temp_pt_.setX(temp_pt_.getX() - point2[0] + last_pt.getX());
                                temp_pt_.setY(temp_pt_.getY() - point2[1] + last_pt.getY());
                                Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add177 " + temp_pt_.getX() + "  " + temp_pt_.getY() + "  " + temp_pt_.getPressure() + "  " + temp_pt_.isEraser() + "  " + temp_pt_.isValid());
                                history.add(temp_pt_);
                            }
                            strokeBuffer.clear();
                        }
                        Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add188 " + point.getX() + "  " + point.getY() + "  " + point.getPressure() + "  " + point.isEraser() + "  " + point.isValid());
                        history.add(point);
                        return;
                    }else {
                        // For a touching valid point, if the spot half a step before the buffer
                        // start lies within 1.2 of the history point on both axes, all points but
                        // the last are committed unmoved.
                        if (getSmoothCurve(strokeBuffer, 1) <= 2 && buffer_size >= 3) {
                            float[] pointmxy = interpolation(strokeBuffer.get(0), strokeBuffer.get(1), -0.5f);
                            float disx = pointmxy[0] - mLastPoint.getX();
                            float disy = pointmxy[1] - mLastPoint.getY();
                            if (Math.abs(disx)  < 1.2 && Math.abs(disy) < 1.2)
                            {
                                for (int i = 0; i < last; i++) {
                                    PointData temp_pt_ = strokeBuffer.get(i);
                                    Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add199 " + temp_pt_.getX() + "  " + temp_pt_.getY() + "  " + temp_pt_.getPressure() + "  " + temp_pt_.isEraser() + "  " + temp_pt_.isValid());
                                    history.add(temp_pt_);
                                }
                                strokeBuffer.clear();
                            }
                        }

                        if (strokeBuffer.size() > 0) {
                            // Otherwise earlier point i is placed at the history point plus i*0.02
                            // on both axes. Example: a history point at (5,2) gives (5,2),
                            // (5.02,2.02) and so on.
                            for (int i = 0; i < last; i++) {
                                PointData temp_pt_ = strokeBuffer.get(i);
                                float disx = mLastPoint.getX();
                                float offset = i * 0.02f;
                                temp_pt_.setX(disx + offset);
                                temp_pt_.setY(mLastPoint.getY() + offset);
                                Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add200 " + temp_pt_.getX() + "  " + temp_pt_.getY() + "  " + temp_pt_.getPressure() + "  " + temp_pt_.isEraser() + "  " + temp_pt_.isValid());
                                history.add(temp_pt_);
                            }
                        }
                        Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add211 " + last_pt.getX() + "  " + last_pt.getY() + "  " + last_pt.getPressure() + "  " + last_pt.isEraser() + "  " + last_pt.isValid());
                        // last_pt follows, and the point itself then joins the buffer at the end
                        // of the method.
                        history.add(last_pt);
                        strokeBuffer.clear();
                    }
                }
            }else{
                // last_pt 无效，point 有效
                if (getSmoothCurve(strokeBuffer, 1) <= 2 && buffer_size >= 3) {
                    float[] pointA = interpolation(strokeBuffer.get(0), strokeBuffer.get(1), -0.5f);
                    float[] pointB = interpolation(strokeBuffer.get(strokeBuffer.size() - 2), strokeBuffer.get(strokeBuffer.size() - 1), 1.5f);
                    float disx = pointA[0] - mLastPoint.getX();
                    float disy = pointA[1] - mLastPoint.getY();
                    float disx2 = pointB[0] - point.getX();
                    float disy2 = pointB[1] - point.getY();
                    float disx_for_compare = disx - disx2;
                    if (Math.abs(disx_for_compare) < 0.2F && Math.abs(disx_for_compare) < 0.2F) {
                        float mx = (disx + disx2) / 2;
                        float my = (disy + disy2) / 2;
                        for (int i = 0; i < last; i++) {
                            PointData temp_pt_ = strokeBuffer.get(i);
                            temp_pt_.setX(temp_pt_.getX() - mx);
                            temp_pt_.setY(temp_pt_.getY() - my);
                            Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add122 " + temp_pt_.getX() + "  " + temp_pt_.getY() + "  " + temp_pt_.getPressure() + "  " + temp_pt_.isEraser() + "  " + temp_pt_.isValid());
                            history.add(temp_pt_);
                        }
                        strokeBuffer.clear();
                    }
                }

                // Otherwise earlier point i is placed at the fraction i/(last+1) of the way from
                // the history point toward last_pt.
                if (strokeBuffer.size() > 0) {
                    for (int i = 0; i < last; i++) {
                        float[] point2 = interpolation(mLastPoint, last_pt, (float) i / (last + 1));
                        PointData temp_pt_ = strokeBuffer.get(i);
                        temp_pt_.setX(point2[0]);
                        temp_pt_.setY(point2[1]);
                        Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add133 " + temp_pt_.getX() + "  " + temp_pt_.getY() + "  " + temp_pt_.getPressure() + "  " + temp_pt_.isEraser() + "  " + temp_pt_.isValid());
                        history.add(temp_pt_);
                    }
                }
                Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add144 " + last_pt.getX() + "  " + last_pt.getY() + "  " + last_pt.getPressure() + "  " + last_pt.isEraser() + "  " + last_pt.isValid());
                history.add(last_pt);
                strokeBuffer.clear();
                // A touching point is not stored. Its pressure and the touching flag go to the
                // just-committed last_pt, and pt now names that history entry.
                if(point.isTouching()) {
                    float pressure = point.getPressure();
                    pt = history.get(history.size() - 1);
                    pt.setPressure(pressure);
                    pt.setTouching(true);
                    Logger.d("DrawStroke","DrawStroke AddStoke11 stoke.add155 " + pt.getX() + "  " + pt.getY() + "  " + pt.getPressure() + "  " + pt.isEraser() + "  " + pt.isValid());
                }else{
                    Logger.e("DrawStroke","DrawStroke AddStoke11 tempadd 166 " +  point.getX() +  "  " + point.getY() + "  " + point.getPressure() + "  " + point.isEraser() + "  " + point.isValid());
                    strokeBuffer.add(point);
                }
                return;
            }
            // Reached when last_pt is valid or the point is invalid, and the point is not already
            // committed: it joins the buffer.
            Logger.e("DrawStroke","DrawStroke AddStoke11 tempadd 222 " + pt.getX() + "  " + pt.getY() + "  " + pt.getPressure() + "  " + pt.isEraser() + "  " + pt.isValid());
            strokeBuffer.add(pt);
        }
    }
}
