/*
 * Turns millisecond durations into display text: Chinese unit strings such as days and hours,
 * half-day or half-hour rounded forms, and an mm:ss clock form. The unit formatters all go through
 * one helper that divides by a unit size and returns nothing when the quotient is not positive, so
 * zero, negative and too-short durations yield empty text. The Date overload only measures the
 * span and passes it on to the millisecond version, and no state is kept between calls.
 */
package com.prinetra.common_work.utils

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import java.util.Date

/*
     | getDurationShow(startTime,endTime,最小单位)：展示耗时，如1天、15小时
     | getDurationRecordShow(durationMillis)：展示记录时间，如：10:22
     | getDurationHalfHourShow(durationMillis)：展示半小时矫正时间，如2天、5.5小时

 */
object ExTimeUtil {
    /*
    root方法
     */
    private fun getDurationUnitShow(durationMillis: Long, howMill: Int, unitShow: String, showDecimal: Boolean = false): String {
        // Stays empty when the quotient is zero or negative, so callers can concatenate units and
        // the missing ones drop out; with showDecimal, 5,400,000 ms over one hour gives "1.5小时".
        var unitShow2 = ""
        if (showDecimal) {
            val result2 = durationMillis.toDouble() / howMill
            if (result2 > 0) unitShow2 = "$result2$unitShow"
        } else {
            val result = durationMillis / howMill
            if (result > 0) unitShow2 = "$result$unitShow"
        }
        return unitShow2
    }


    fun getDurationDayShow(durationMillis: Long): String {
        var show = ""

        if (durationMillis > 0) {
            val halvesPerDay = 2
            var days = durationMillis.toDouble() / (1000 * 60 * 60 * 24)

            // Rounds up to the next half day: 30 hours is 1.25 days, ceil(2.5) / 2 = 1.5, shown as
            // "1.5天"; whole days still print a decimal point, as in "1.0天".
            var roundedDays = Math.ceil(days * halvesPerDay) / halvesPerDay

            show = "${roundedDays}天"
        }
        return show
    }

    fun getDurationHalfHourShow(durationMillis: Long): String {
        var show = ""

        //  展示半小时矫正时间，如1天、2.5小时

        val minuteMillis = (1000 * 60).toLong() // 一分钟的毫秒数

        // Minutes are truncated before rounding up to a multiple of 30, so anything under one
        // minute becomes 0 and returns empty; 26 h 10 min is 1,570 min, (1570 + 29) / 30 * 30 =
        // 1,590 min, shown as "1天2.5小时".
        if (durationMillis > 0) {
            //向上取整，不足半小时按半小时计算
            val durationMillisRevise = (durationMillis / minuteMillis + 29) / 30 * 30 * minuteMillis

            //展示天弹窗
            val durationDay = durationMillisRevise
            // The whole rounded value is divided here, so only full days appear and the hour part
            // below works on the remainder.
            show += getDurationUnitShow(durationDay, (1000 * 60 * 60 * 24), "天")

            //判断是否展示小时弹窗
            val durationHour = durationMillisRevise % (1000 * 60 * 60 * 24) // 一天计算过后剩余的毫秒
            show += getDurationUnitShow(durationHour, 1000 * 60 * 60, "小时", true)

        }
        return show
    }


    fun getDurationRecordShow(durationMillis: Long): String {
        return getDurationRecordShow(durationMillis, true)
    }

    fun getDurationRecordShow(durationMillis: Long, isAdd500: Boolean): String {

        val miao = 1000 // 一秒的毫秒数
        val fen = miao * 60


        var show = ""

        //展示分钟弹窗
        val recordMinute = (if (isAdd500) durationMillis + 500 else durationMillis) / fen
        // Minutes are not folded into hours, so 61 minutes prints "61:00" and longer spans can
        // exceed two digits.
        show += ("%02d:".format(recordMinute))

        //展示秒弹窗
        val fenKeyu = durationMillis % fen // 分计算过后剩余的毫秒
        var recordSecond = 0L
        if (isAdd500){
            // Adding 500 ms rounds to the nearest second instead of truncating, e.g. 4,600 ms
            // gives 5 s, and 59,600 ms gives "01:00" (the minute above is rounded the same way).
            recordSecond = (fenKeyu+500) / miao % 60
        }else{
            // Without rounding the seconds are truncated, e.g. 4,600 ms gives "00:04".
            recordSecond = fenKeyu / miao
        }
        show += ("%02d".format(recordSecond))

        return show
    }


    fun getDurationShow(startTime: Date, endTime: Date,type:Int): String {//毫秒数
        // The unit TimeConstants.MSEC makes the span come back in milliseconds.
        var durationMillis = TimeUtils.getTimeSpan(endTime, startTime, TimeConstants.MSEC) // 单位：毫秒
        return getDurationShow(durationMillis, type)
    }

    /**
     * type is the smallest unit to show, in milliseconds: each unit whose size is at least type is
     * printed and removed from the remainder, so type 60,000 with 90,061,000 ms gives "1天1小时1分钟"
     * and drops the second; a type above one day shows nothing.
     */
    fun getDurationShow(durationMillis: Long,type:Int): String {//毫秒数

        var show = ""
        var durationMillis2 = durationMillis
        //展示天弹窗
        if(type <= (1000 * 60 * 60 * 24)){
            show += getDurationUnitShow(durationMillis2, (1000 * 60 * 60 * 24), "天")
            durationMillis2 %= (1000 * 60 * 60 * 24)
        }

        //展示小时弹窗
        if(type <= (1000 * 60 * 60)){
            show += getDurationUnitShow(durationMillis2, 1000 * 60 * 60, "小时")
            durationMillis2 %= 1000 * 60 * 60
        }

        //展示分钟弹窗
        if(type <=  (1000 * 60)){
            show += getDurationUnitShow(durationMillis2, 1000 * 60, "分钟")
            durationMillis2 %= 1000 * 60
        }

        //展示秒弹窗
        if(type <=  (1000)){
            show += getDurationUnitShow(durationMillis2, 1000, "秒")
            durationMillis2 %= 1000
        }


        //展示毫秒弹窗
        if(type <=  (1)){
            show += getDurationUnitShow(durationMillis2, 1, "毫秒")
            durationMillis2 %= 1
        }


        return show
    }

    /**
     * Joins the items with the separator; an empty list gives an empty string.
     */
    fun getString(obj: List<String>, sp: String): String {
        return obj.joinToString(separator = sp)
    }



}
