/*
 * Explanation popup that puts a title and a body text into its layout when XPopup creates it.
 */
package com.norbelio.lib_permission.permission

import android.content.Context
import android.widget.TextView
import com.norbelio.lib_permission.R
import com.lxj.xpopup.core.PositionPopupView

//解释说明
class PermissionDialog(
    context: Context,
    private val title: String,
    private val explain: String,
) : PositionPopupView(context) {
    override fun getImplLayoutId(): Int {
       return R.layout.dialog_permissions_explain
    }

    override fun onCreate() {
        super.onCreate()
        // The !! calls throw if the layout lacks tvTitle or tvExplain.
        val titleTV = findViewById<TextView>(R.id.tvTitle)!!
        titleTV.text = title
        val explainTV = findViewById<TextView>(R.id.tvExplain)!!
        explainTV.text = explain
    }
}
