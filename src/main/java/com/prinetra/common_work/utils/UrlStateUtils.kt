/*
 * Chooses base addresses for several backend services from a stored environment switch. The switch
 * is the "url_state" string in the "device" preferences; when it is absent, builds whose version
 * name contains "debug" fall back to "test" and others to "release". Each getter compares the
 * switch with "release" and "dev" and returns the test address for any other value.
 */
package com.prinetra.common_work.utils

import android.content.pm.PackageManager
import com.blankj.utilcode.util.SPUtils
import com.prinetra.common_work.base_application.HtBaseApplication

object UrlStateUtils {

    private fun getCurDomains(): String {
        // Read on every call, so a change to the stored value takes effect on the next lookup.
        return SPUtils.getInstance("device").getString("url_state",if (isDebug()) "test" else "release")
    }


    private val versionName: String
        get() {
            val context = HtBaseApplication.getInstance()
            return try {
                // Gives an empty string when the application instance or package info is null, and
                // "Unknown" when the package is not found; neither contains "debug", so both count
                // as release.
                context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                "Unknown"
            }
        }

    //通用切换域名
    fun getCurrDomains(): String {
        return if (getCurDomains() == "release") { //切换版本使用
            "https://prod.platform.example/aiword"
        } else if (getCurDomains() == "dev") { //模拟版本使用
            "https://dev.platform.example/aiword"
        } else { //本地开发和测试版本使用
            "https://ts.platform.example/aiword"
        }
    }


    fun getCurrDomainsAgreement(): String {//隐私协议静态资源地址
        // Only two cases here, so "dev" gets the same address as test.
        return if (getCurDomains() == "release") { //发布版本使用
            "https://app.platform.example/web"
        } else { //测试和开发资源地址
            "https://oauat.platform.example"
        }
    }

    fun getCurrDomainsRz(): String {
        return if (getCurDomains() == "release") {
            "https://authentication.platform.example"
        } else if (getCurDomains() == "dev") { //模拟版本使用
            "http://rt.office.example:82/authentication"
        } else { //本地开发和测试版本使用
            "https://authuat.platform.example"
        }
    }




    //用户云网盘域名
    fun getCurrDomainsCloud(): String {
        // The "dev" branch and the fallback return the same address.
        return if (getCurDomains() == "release") { //切换版本使用
            "https://prod.platform.example/cloud-note"
        } else if (getCurDomains() == "dev") { //模拟版本使用
            "https://ts.platform.example/note"
        } else { //本地开发和测试版本使用
            "https://ts.platform.example/note"
        }
    }


    //文件域名
    fun getCurrDomainsFile(): String {
        return if (getCurDomains() == "release") { //切换版本使用
            "https://zoo.platform.example/szxy-growth"
        } else if (getCurDomains() == "dev") { //模拟版本使用
            "https://catdev.platform.example"
        } else { //本地开发和测试版本使用
            "https://catuat.platform.example"
        }
    }


    //主页域名
    fun getCurrDomainsMainPage(): String {
        return if (getCurDomains() == "release") { //切换版本使用
            "https://school.platform.example/ai-calligraphy-h5"
        } else if (getCurDomains() == "dev") { //模拟版本使用
            "https://oauat.platform.example/ai-calligraphy-h5"
        } else { //本地开发和测试版本使用
            "https://oauat.platform.example/ai-calligraphy-h5"
        }

    }

    fun isDebug(): Boolean {
        return versionName.contains("debug")
    }



}
