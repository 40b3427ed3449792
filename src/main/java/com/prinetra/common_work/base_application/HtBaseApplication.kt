/*
 * Sets up app-wide services when the process starts: the utility library, then the global OkGo
 * HTTP client, and finally the static instance. The client gets body-level request logging,
 * timeouts from BaseConstants, a database-backed cookie jar, no response caching and a retry
 * count. setTime later derives a new client from the current one, so it relies on initOkGo having
 * run first in onCreate.
 */
package com.prinetra.common_work.base_application

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.prinetra.common_work.BaseConstants
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.DBCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

open class HtBaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        initOkGo()
        // Assigned only after OkGo is configured, so getInstance returns null until onCreate has
        // run.
        instance = this
    }


    private fun initOkGo() {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        loggingInterceptor.setColorLevel(Level.INFO)
        builder.addInterceptor(loggingInterceptor)

        builder.readTimeout(BaseConstants.OKGO_READTIMEOUT, TimeUnit.SECONDS)
        builder.writeTimeout(BaseConstants.OKGO_WRITETIMEOUT, TimeUnit.SECONDS)
        builder.connectTimeout(BaseConstants.OKGO_CONNECTTIMEOUT, TimeUnit.SECONDS)

        // DBCookieStore keeps cookies in a database rather than in memory, so sessions persist
        // across app restarts.
        builder.cookieJar(CookieJarImpl(DBCookieStore(this)))

        // Both collections stay empty, so no extra headers or parameters are added to requests.
        val headers = HttpHeaders()
        val params = HttpParams()

        OkGo.getInstance().init(this)
            .setOkHttpClient(builder.build())
            .setCacheMode(CacheMode.NO_CACHE)
            .setCacheTime(-1L)
            .setRetryCount(BaseConstants.OKGO_RETRYCOUNT)
            .addCommonHeaders(headers)
            .addCommonParams(params)
    }

    /**
     * 设置超时时间
     */
    fun setTime(connect: Long, read: Long, write: Long) {
        // newBuilder starts from the live client, so the logging interceptor and cookie jar are
        // kept and only the three timeouts (in seconds) change.
        val client = OkGo.getInstance().okHttpClient.newBuilder()
            .connectTimeout(connect, TimeUnit.SECONDS)
            .writeTimeout(write, TimeUnit.SECONDS)
            .readTimeout(read, TimeUnit.SECONDS).build()
        OkGo.getInstance().setOkHttpClient(client)
    }

    companion object {
        private var instance: HtBaseApplication? = null
        fun getInstance() = instance

    }
}
