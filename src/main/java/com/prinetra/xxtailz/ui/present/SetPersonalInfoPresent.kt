/*
 * Backs the personal-info screen with three independent requests: loading the grade list,
 * uploading an avatar and saving the profile. Each method starts one HttpSet call and forwards the
 * result straight to the view. No state is kept in the presenter.
 */
package com.prinetra.xxtailz.ui.present

import android.content.Context
import androidx.annotation.Keep
import com.prinetra.common_work.bean.UploadResultBean
import com.prinetra.common_work.inter.UploadImgListener
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.xxtailz.bean.GradeBean
import com.prinetra.xxtailz.http.HttpSet
import com.lzy.okgo.model.Response
import mvp.MvpPresenter
import com.prinetra.xxtailz.ui.view.SetPersonalInfoView

@Keep
class SetPersonalInfoPresent : MvpPresenter<SetPersonalInfoView>() {
    fun getGradeList(context: Context) {
        HttpSet.getGradeList(context, object : JsonCallback<JavaBaseBean<List<GradeBean>>>() {
            override fun afterConvertSuccess(bean: JavaBaseBean<List<GradeBean>>?) {}
            override fun onSuccess(response: Response<JavaBaseBean<List<GradeBean>>?>?) {
                super.onSuccess(response)
                val list = response?.body()?.message
                // An empty list shows a toast and stops. A null message skips both the toast and
                // showGradeList, so the view receives nothing.
                if (list!=null && list.isEmpty()) {
                    view.showToast("年级数据为空")
                    return
                }
                if (response != null) {
                    response.body()?.message?.let { view.showGradeList(it) }
                }
            }

            // Returns true, and no onError is overridden here, so a failure is left to
            // JsonCallback's own handling.
            override fun showErrorFromServer(): Boolean {
                return true
            }


        })
    }

    /**
     * Sends the values exactly as given, with no checks of its own; only a successful reply calls
     * navigateToMainPage.
     */
    fun save(
        context: Context,
        fileId: String,
        nickName: String,
        gender: String,
        grade: String
    ) {
        HttpSet.updateUserInfo(
            context,
            fileId,
            nickName,
            gender,
            grade,
            object : JsonCallback<JavaBaseBean<Void>>() {
                override fun afterConvertSuccess(bean: JavaBaseBean<Void>?) {
                }

                override fun onSuccess(response: Response<JavaBaseBean<Void>?>?) {
                    super.onSuccess(response)
                    view.navigateToMainPage()
                }

                override fun showErrorFromServer(): Boolean {
                    return true
                }
            })
    }

    fun uploadAvatar(context: Context, filePath: String) {
        HttpSet.uploadFile(context, filePath, object : UploadImgListener {
            override fun onError(response: Response<JavaBaseBean<UploadResultBean?>?>?, errorMsg: String) {
                // An empty errorMsg shows no toast at all.
                if (errorMsg.isNotEmpty()) {
                    view.showToast(errorMsg)
                }
            }

            // The upload result is handed to the view unchanged.
            override fun onUploadSuccess(bean: UploadResultBean) {
                view.onUploadResult(bean)
            }
        })
    }
}
