/*
 * Checks two text helpers of the common library as a plain JUnit test, with no Robolectric runner.
 */
package com.prinetra.common_work;

import static org.junit.Assert.assertEquals;

import com.prinetra.common_work.kExt.CommonExtKt;
import com.prinetra.common_work.utils.ExTimeUtil;

import org.junit.Test;

/** The common library's MD5 text and recording-time text (no screen calls them yet). */
public class CommonUtilsTest {
    @Test
    public void md5TextKeepsLeadingZeros() {
        // The expected hash begins with a 0 digit, so dropping leading zeros would give 31
        // characters and fail.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", CommonExtKt.toMd5Str("a"));
    }

    @Test
    public void recordTimeRoundedUpToAFullMinuteCarries() {
        // 59,600 ms is 59.6 s; rounded up it is 60 s, which must carry into the minute field as
        // 01:00.
        assertEquals("01:00", ExTimeUtil.INSTANCE.getDurationRecordShow(59_600L));
    }
}
