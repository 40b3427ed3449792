/*
 * Shared Kotlin extensions for date patterns, byte and hex conversion, MD5 hashing, Calendar
 * fields, dialling and throttled clicks. The byte and hex helpers pass their work to HexString.
 * The date patterns are single shared SimpleDateFormat objects using the device's default locale,
 * so weekday names follow the device language. SimpleDateFormat keeps changing state while
 * formatting, so each object should be used by one thread at a time.
 */
package com.prinetra.common_work.kExt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import com.prinetra.common_work.utils.HexString
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Letters such as 年, 月 and 昨天 in these patterns print as written; EEE gives the short weekday
 * name, here after three spaces.
 */
val TIME_FORMAT_1: DateFormat = //当前日期加星期
    SimpleDateFormat("yyyy-MM-dd   EEE", Locale.getDefault())
val TIME_FORMAT_2: DateFormat =
    SimpleDateFormat("yyyy年", Locale.getDefault())
val TIME_FORMAT_3: DateFormat =
    SimpleDateFormat("M月", Locale.getDefault())
val TIME_FORMAT_4: DateFormat =
    SimpleDateFormat("MM月dd日", Locale.getDefault())
val TIME_FORMAT_5: DateFormat =
    SimpleDateFormat("yyyy-MM", Locale.getDefault())
val TIME_FORMAT_6: DateFormat =
    SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

val TIME_FORMAT_7: DateFormat =
    SimpleDateFormat("EE", Locale.getDefault())
val TIME_FORMAT_8: DateFormat =
    SimpleDateFormat("HH:mm", Locale.getDefault())
val TIME_FORMAT_9: DateFormat =
    SimpleDateFormat("昨天 HH:mm", Locale.getDefault())
val TIME_FORMAT_10: DateFormat =
    SimpleDateFormat("EEE HH:mm", Locale.getDefault())
val TIME_FORMAT_11: DateFormat =
    SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())
val TIME_FORMAT_12: DateFormat =
    SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
val TIME_FORMAT_13: DateFormat =
    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
val TIME_FORMAT_14: DateFormat =
    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
val TIME_FORMAT_15: DateFormat =
    SimpleDateFormat("yyyy.MM", Locale.getDefault())
val TIME_FORMAT_16: DateFormat =
    SimpleDateFormat("yyyy-MM", Locale.getDefault())
val TIME_FORMAT_17: DateFormat =
    SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
val TIME_FORMAT_18: DateFormat =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
val TIME_FORMAT_19: DateFormat =
    SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
val TIME_FORMAT_20: DateFormat =
    SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())


fun ByteArray.checkSum() : Byte{
    // Runs HexString.CheckSum over the whole array, from offset 0 to its full size.
    return HexString.CheckSum(this, 0, this.size)
}

/**
 * 字节数组转十六进制 String
 * @param toLowerCase 是否小写
 */
fun ByteArray.bytesToHex(toLowerCase: Boolean = true): String {
    // The flag goes straight to HexString.encodeHexStr; it defaults to true.
    return HexString.encodeHexStr(this, toLowerCase)
}

/**
 * 字节数组转十六进制 String
 */
fun ByteArray.byteArrToHexStr(): String {
    return HexString.encodeHexStr(this)
}



/**
 * 十六进制转十进制
 */
fun String.hex16To10(): BigInteger {
    // Parses with radix 16, e.g. "ff" gives 255; a leading minus is accepted, and empty or non-hex
    // text throws NumberFormatException.
    return BigInteger(this, 16)
}

/**
 * 十六进制转字节数组
 */
fun String.hex16ToByteArr(): ByteArray {
    return HexString.hexStringToBytes(this)
}

/**
 * int（10进制） ToHex（16进制）
 */
fun Int.n10ToHex16(): String {
    // Integer.toHexString reads the value as unsigned and adds no prefix or padding, so 255 gives
    // "ff" and -1 gives "ffffffff".
    return Integer.toHexString(this)
}

/**
 * int（10进制） ToHex（16进制）
 */
fun Long.n10ToHex16(): String {
    return HexString.longToHexString(this)
}



fun String.strSecondToDateString(dateFormat: DateFormat): String {
    // Any failure, such as text that is not a whole Long, gives "--" instead of an exception.
    return try {
        // Reads the string as seconds since the epoch, so "60" becomes 60000 ms.
        val haomiao = this.toLong() * 1000
        dateFormat.format(Date(haomiao))
    } catch (e: Exception) {
        "--"
    }
}



fun ByteArray.bytesToString(): String {
    return String(this, Charsets.UTF_8)
}

/**
 * 打电话
 */
fun Context.takePhone(phoneNum:String){
    val intent = Intent(Intent.ACTION_DIAL)
    // ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
    // call, so no call permission is needed.
    val data = Uri.parse("tel:" + phoneNum)
    intent.data = data
    startActivity(intent)
}

fun String.toMd5Str(): String {
    var digest: ByteArray? = null
    try {
        // Algorithm names are matched without regard to case, so "md5" selects MD5.
        val md5 = MessageDigest.getInstance("md5")
        digest = md5.digest(this.toByteArray(Charsets.UTF_8))
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    // Signum 1 reads the digest as a positive number, and %032x pads with leading zeros to 32 hex
    // digits, so a hash whose first byte is zero keeps its full length.
    return "%032x".format(BigInteger(1, digest))
}


/**
 * 获取当前秒
 */
val Calendar.currentSec : Int
    get() = this.get(Calendar.SECOND)//秒
/**
 * 获取当前毫秒
 */
val Calendar.currentMillSec : Long
    get() = this.timeInMillis

/**
 * 获取当前分钟
 */
val Calendar.currentMin : Int
    get() = this.get(Calendar.MINUTE) //分钟

/**
 * 获取当前小时
 */
val Calendar.currentHour : Int
    get() = this.get(Calendar.HOUR_OF_DAY) //小时

/**
 * 获取当前天
 */
val Calendar.currentDay : Int
    get() =  this.get(Calendar.DATE) //天

/**
 * 获取当前月份
 */
val Calendar.currentMonth : Int
    get() =this.get(Calendar.MONTH)+1

/**
 * 获取当前年
 */
val Calendar.currentYear : Int
    get() = this.get(Calendar.YEAR)

/**
 * 防重复点击：上次点击后 500 毫秒内的点击被忽略
 */
fun View.clickWithThrottle(action: () -> Unit) {
    // lastClick lives in this call's closure, so each call gets its own timer; calling it again
    // replaces the listener and starts from 0.
    var lastClick = 0L
    setOnClickListener {
        // elapsedRealtime is not moved by clock changes, so the 500 ms window holds; the first
        // click passes because lastClick starts at 0.
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= 500L) {
            lastClick = now
            action()
        }
    }
}
