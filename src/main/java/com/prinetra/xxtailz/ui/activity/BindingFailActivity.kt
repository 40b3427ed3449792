/*
 * Shows a screen telling the user that their WeChat account is already bound to another account.
 * The message is filled from the "wechatName" intent extra, and the screen closes when either the
 * back arrow or the acknowledgment button is tapped. initListener reads the lateinit binding, so
 * it depends on setContentViewByBinding having assigned it first.
 */
package com.prinetra.xxtailz.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle

import app.databinding.BindFailBaseBinding
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.xxtailz.R
import com.prinetra.xxtailz.ui.present.ObjectPresent

class BindingFailActivity:BaseMvpActivity<Any,ObjectPresent>() {

    lateinit var binding: BindFailBaseBinding
    lateinit var mWechatName: String

    override fun getLayoutId(): Int {
        return R.layout.activity_binding_fail
    }

    override fun initPresenter(): ObjectPresent {
        return ObjectPresent()
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        //bar后面的页面完全显示
        immerseAndAllScreen(false)
    }

    override fun setContentViewByBinding(layoutResID: Int) {
        // binding's type ties it to this layout's generated class. The click listeners and the tip
        // text below all use its views.
        binding = getContentViewByBinding(layoutResID)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        binding.arrowBack.setOnClickListener {
            finishPost()
        }
        binding.iSeeIt.setOnClickListener {
            finishPost()
        }
        // A missing extra becomes an empty string, so the tip is still formatted, only with a
        // blank name.
        mWechatName = getIntent().getStringExtra("wechatName").orEmpty()
        binding.tip2.text =String.format(resources.getString(R.string.your_wechat_has_bind_other_account),mWechatName)
    }
}
