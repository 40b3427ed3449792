/*
 * Centered popup showing a settings-guide message with cancel and OK buttons. Each button runs its
 * callback and then dismisses the popup, and OK also opens this app's system details page.
 */
package com.norbelio.lib_permission.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.norbelio.lib_permission.R
import com.lxj.xpopup.core.CenterPopupView

//设置权限
class SettingDialog(
    context: Context,
    private val explain: String,
    private val okCallback: () -> Unit = {},
    private val cancelCallback: () -> Unit = {}
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_setting
    }

    override fun onCreate() {
        super.onCreate()
        val messageTV = findViewById<TextView>(R.id.messageTV)!!
        messageTV.text = explain 
        val cancelTV = findViewById<TextView>(R.id.cancelTV)!!
        cancelTV.setOnClickListener {
            onCancelClicked(it)
        }
        val okTV = findViewById<TextView>(R.id.okTV)!!
        okTV.setOnClickListener {
            onOkClicked(it)
        }
    }

    private fun onOkClicked(view: View?) {
        // okCallback runs before the settings screen is started, and also runs when starting it
        // fails.
        this.okCallback.invoke()
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package scheme with the app's own package name points the intent at this app's
            // details page.
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.dismiss()
    }

    private fun onCancelClicked(view: View?) {
        this.cancelCallback.invoke()
        this.dismiss()
    }
}
