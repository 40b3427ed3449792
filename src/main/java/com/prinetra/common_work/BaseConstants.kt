package com.prinetra.common_work

/**
 * Values shared by the modules: the intent extra that carries a page URL, and OkGo's timeouts in
 * seconds (the upload ones apply while a file is sent) and its retry count.
 */
object BaseConstants {
    val URL = "url"
    val OKGO_CONNECTTIMEOUT = 15L
    val OKGO_READTIMEOUT = 15L
    val OKGO_WRITETIMEOUT = 15L
    val OKGO_CONNECTTIMEOUT_FOR_UPLOAD_FILE = 30L
    val OKGO_READTIMEOUT_FOR_UPLOAD_FILE = 30L
    val OKGO_WRITETIMEOUT_FOR_UPLOAD_FILE = 30L
    val OKGO_RETRYCOUNT = 0
}
