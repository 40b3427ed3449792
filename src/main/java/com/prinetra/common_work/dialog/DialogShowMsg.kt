/*
 * Toast-like centered popup that shows msg, waits timeMillis on the main thread, then calls
 * adapterClick with null and closes itself.
 */
package com.prinetra.common_work.dialog

import android.content.Context
import android.widget.TextView
import callback.AdapterClick
import com.prinetra.common_work.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DialogShowMsg(context: Context,
                    var msg: String
                    ) : CenterPopupView(context) {

    var adapterClick: AdapterClick<Void>? = null
    /**
     * Read when onCreate runs, so set it before the popup is shown; the default is 1.5 seconds.
     */
    var timeMillis = 1500L

    override fun getImplLayoutId(): Int = R.layout.dialog_toast_bg_ffffff_corner_15dp

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.msg)!!.text = msg
        CoroutineScope(Dispatchers.Main).launch {
            delay(timeMillis)
            adapterClick?.onClick(null)
            dismiss()
        }
    }
}
