/*
 * Splits a permission-request result into the denied names and calls failAction with them, or
 * calls successAction when none were denied.
 */
package com.norbelio.lib_permission.permission

import androidx.activity.result.ActivityResultCallback

/**
 * 用于回调处理使用
 */
class PermissionActivityResultCallbackImpl : ActivityResultCallback<Map<String, Boolean>> {

    var successAction: () -> Unit = {}
    var failAction: (deniedPermissions: Array<String>) -> Unit = {}
    override fun onActivityResult(requestResult: Map<String, Boolean>) {
        val deniedList = mutableMapOf<String, Boolean>()
        for ((key, value) in requestResult) {
            if (!value) {
                deniedList[key] = value
            }
        }
        val deniedPermissions = deniedList.keys.toTypedArray()
        // An empty result map also leads to successAction, since no entry was denied.
        if (deniedPermissions.isNotEmpty()) {
            failAction(deniedPermissions)
        } else {
            successAction()
        }
    }
}
