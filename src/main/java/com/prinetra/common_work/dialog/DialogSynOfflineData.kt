/*
 * Popup shown during offline data sync that spins a loading icon and switches to a finished state.
 * The completed flag lives in the companion and is shared by every instance. show stores it before
 * building the popup, and onCreate copies it into the layout's completeSyn binding variable.
 * onSyncComplete flips only the binding, so it must be called after onCreate has created the
 * binding.
 */
package com.prinetra.common_work.dialog

import android.content.Context
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.prinetra.common_work.R
import com.prinetra.common_work.databinding.DialogSynOfflineDataBinding
import com.prinetra.common_work.kExt.clickWithThrottle
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup

class DialogSynOfflineData(context: Context) : CenterPopupView(context) {
    private lateinit var binding: DialogSynOfflineDataBinding
    /**
     * One full counter-clockwise turn per second around the icon's centre, repeating forever at
     * constant speed.
     */
    private val rotateAnimation: RotateAnimation =
        RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }

    override fun getImplLayoutId(): Int =
        R.layout.dialog_syn_offline_data

    override fun onCreate() {
        super.onCreate()
        binding = DialogSynOfflineDataBinding.bind(popupImplView)
        binding.completeSyn = completed
        binding.iconLoading.startAnimation(rotateAnimation)
        binding.btnFinish.clickWithThrottle {
            dismiss()
        }
    }


    fun onSyncComplete() {
        // Leaves the companion flag unchanged, so a later popup still starts from the value passed
        // to show.
        binding.completeSyn = true
    }

    companion object {
        private var completed = false

        var hasCompleted: Boolean
            get() = completed
            set(value) { completed = value }

        fun show(context: Context, complete: Boolean): DialogSynOfflineData {
            hasCompleted = complete
            val xPopup = DialogSynOfflineData(context)
            // Back press and outside touches are disabled, so btnFinish is the only way to close
            // it.
            XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true).asCustom(xPopup).show()
            return xPopup
        }
    }
}
