/*
 * Collects an optional avatar, nickname, gender and grade for the logged-in user and hands them to
 * the presenter to save. Each input updates a field and then re-checks the save button, which is
 * enabled once any one value is set. Picking a grade switches the screen into a full state that
 * shows the grade list, and selecting or cancelling returns it to normal. Saving goes straight to
 * the presenter when no new avatar was picked; otherwise the avatar is uploaded first and
 * onUploadResult saves it with the returned file id. Skip, and back from the normal state, leave
 * for the main page.
 */
package com.prinetra.xxtailz.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.bean.LoginExtraBean
import com.prinetra.common_work.bean.UploadResultBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.xxtailz.R
import com.prinetra.xxtailz.bean.GradeBean
import com.prinetra.xxtailz.ui.adapter.GradeAdapter
import com.prinetra.xxtailz.ui.present.SetPersonalInfoPresent
import com.norbelio.lib_permission.permission.PermissionConstants
import com.norbelio.lib_permission.permission.bindActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.prinetra.xxtailz.ui.view.SetPersonalInfoView
import com.prinetra.xxtailz.utils.GlideEngine
import app.databinding.ProfileSetupBaseBinding
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.permission.PermissionRequester
import app.permission.Route
import com.bumptech.glide.request.RequestOptions

/***
 *
 *    desc :  设置个人信息
 */
@Route
class SetPersonalInfoActivity :
    BaseMvpActivity<SetPersonalInfoView, SetPersonalInfoPresent>(), SetPersonalInfoView {

    /**
     * Created in initListener; showGradeList fills it with the presenter's grade list.
     */
    private var adapter: GradeAdapter? = null
    private var grade: GradeBean? = null
    /**
     * 0 means no choice yet, 1 male, 2 female; both save paths turn these into "MALE", "FEMALE" or
     * "DEFAULT".
     */
    private var gender = 0
    private lateinit var binding: ProfileSetupBaseBinding
    /**
     * Local path of a newly picked image. The avatar loaded from login data in initViews never
     * sets it, so that one neither enables saving nor gets uploaded.
     */
    private var avatarPath: String = ""

    /**
     * The two values that state takes; each is passed to binding.setSex and also decides what back
     * does.
     */
    private val stateNormal = 1
    private val stateFull = 2
    private var state = stateNormal
    /**
     * Request code for the image picker; onActivityResult only handles results that carry it.
     */
    private val requestCodePick = 1001

    /**
     * setFullState and setNormalState set the state field and the binding together, so back
     * handling and the layout stay in step.
     */
    private fun setFullState() {
        state = stateFull
        binding.setSex(state)
        immerseAndAllScreen(true)
    }

    private fun setNormalState() {
        state = stateNormal
        binding.setSex(state)
        immerseAndAllScreen(false)
    }

    /**
     * Enables save when at least one input is set and disables it only when all four are empty.
     * For example, choosing just a gender makes hasGender true, so the button is enabled.
     */
    private fun updateSaveButton() {
        val hasAvatar = avatarPath.isNotEmpty()
        val hasName = binding.nickname.text.toString().isNotEmpty()
        val hasGender = gender != 0
        val hasGrade = grade != null
        if (!hasAvatar && !hasName && !hasGender && !hasGrade) {
            binding.save.isEnabled = false
            binding.save.setTextColor(resources.getColor(R.color.color_e4c6b3))
        } else {
            binding.save.isEnabled = true
            binding.save.setTextColor(resources.getColor(R.color.color_B44800))
        }
    }

    /**
     * Sets the gender code and swaps both icons, so exactly one option shows as selected; callers
     * refresh the save button afterwards.
     */
    private fun setGender(isMale: Boolean) {
        if (isMale) {
            gender = 1
            binding.boy.setImageResource(R.mipmap.me_icon_boy_light)
            binding.girl.setImageResource(R.mipmap.me_icon_girl_dark)
        } else {
            gender = 2
            binding.boy.setImageResource(R.mipmap.me_icon_boy_dark)
            binding.girl.setImageResource(R.mipmap.me_icon_girl_light)
        }
    }

    private fun hideKeyboard(editText: EditText) {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun onAvatarClick(aView: View) {
        // 相机 + 存储权限
        val permissions = PermissionConstants.cameraStoragePermissions()
        // Only the third callback opens the picker; the two callbacks before it show the same
        // permission toast, and the last one does nothing.
        PermissionRequester.requestPermissions(
            this,
            permissions,
            { ToastUtils.showShort("请开启相机和存储相关权限") },
            { _ -> ToastUtils.showShort("请开启相机和存储相关权限") },
            {
                // The result comes back through onActivityResult with requestCodePick;
                // maxSelectNum(1) limits the pick to one image.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_white_style)
                    .imageSpanCount(3)
                    .selectionMode(2)
                    .isCamera(true)
                    .enableCrop(false)// 是否裁剪.PictureMimeType.ofAll()有效
                    .cropWH(180, 180)
                    .withAspectRatio(1, 1)
                    .maxSelectNum(1)
                    .imageEngine(GlideEngine.getInstance())
                    .forResult(requestCodePick)
            },
            {})
    }

    /**
     * A null selection leaves the current grade unchanged but still closes the list.
     */
    private fun onGradeSelected(gradeBean: GradeBean?) {
        gradeBean?.let {
            binding.gradeText.setText(it.des)
            this.grade = it
            updateSaveButton()
        }
        setNormalState()
    }

    private fun onMaleClick(aView: View) {
        setGender(true)
        updateSaveButton()
    }

    private fun onFemaleClick(aView: View) {
        setGender(false)
        updateSaveButton()
    }

    /**
     * The list is requested only while no grade is chosen, so opening it again after a selection
     * reuses what the adapter already holds. Hiding the keyboard keeps it from covering the list.
     */
    private fun onSelectGradeClick(aView: View) {
        setFullState()
        hideKeyboard(binding.nickname)
        if (grade == null) {
            presenter.getGradeList(activity)
        }
    }

    /**
     * With no new avatar, saves right away with an empty file id; otherwise the save waits for the
     * upload to reach onUploadResult.
     */
    private fun onSaveClick(aView: View) {
        if (avatarPath.isEmpty()) {
            val name = binding.nickname.text.toString()
            val genderCode = when (gender) {
                1 -> "MALE"
                2 -> "FEMALE"
                else -> "DEFAULT"
            }
            // Only a null grade falls back to "DEFAULT" here; a grade with an empty name is sent
            // unchanged.
            val gradeCode = grade?.name ?: "DEFAULT"
            presenter.save(
                activity, "", name,
                genderCode, gradeCode
            )
        } else {
            presenter.uploadAvatar(activity, avatarPath)
        }
    }

    private fun onCancelClick(aView: View) {
        setNormalState()
    }

    private fun onSkipClick(aView: View) {
        navigateToMainPage()
    }

    override fun showToast(content: String?) {
        toastShow(content)
    }

    override fun initPresenter(): SetPersonalInfoPresent {
        return SetPersonalInfoPresent()
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        immerseAndAllScreen(false)
    }

    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_personal_info
    }

    override fun initListener() {
        // Back first closes the grade list when it is open, and only from the normal state leaves
        // for the main page.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (state == stateFull) {
                    setNormalState()
                } else {
                    navigateToMainPage()
                }
            }
        })
        binding.avatar.setOnClickListener { onAvatarClick(it) }
        binding.nickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveButton()
            }

        })
        binding.boy.setOnClickListener { onMaleClick(it) }
        binding.girl.setOnClickListener { onFemaleClick(it) }
        binding.selectGrade.setOnClickListener { onSelectGradeClick(it) }
        binding.save.setOnClickListener { onSaveClick(it) }
        binding.cancel.setOnClickListener { onCancelClick(it) }
        binding.skip.setOnClickListener { onSkipClick(it) }
        // Grade taps from the adapter go to onGradeSelected.
        adapter = GradeAdapter()
        adapter!!.bindRecycler(binding.gradeList) { onGradeSelected(it) }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        bindActivity()

        binding.setSex(stateNormal)

        // The login extra field is JSON, and its avatar is only displayed here; a null avatar
        // leaves the view as it is.
        val loginExtraBean: LoginExtraBean = Gson().fromJson(
            UserInstance.getInstance().loginBean.extra,
            LoginExtraBean::class.java
        )
        val startAvatar = loginExtraBean.avatar
        startAvatar?.let {
            Glide.with(this)
                .asBitmap()
                .load(it)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(binding.avatar)
        }
    }

    override fun initData() {
        // 不需要额外的数据初始化
    }

    /**
     * The presenter calls this with the grade list that onSelectGradeClick requested.
     */
    override fun showGradeList(bean: List<GradeBean>) {
        adapter?.updateGrades(bean)
    }

    /**
     * Runs after a successful avatar upload and saves the same fields as onSaveClick, using the
     * returned file id or "DEFAULT" when that id is empty.
     */
    override fun onUploadResult(uploadResultBean: UploadResultBean) {
        val fileId = uploadResultBean.fileId.ifEmpty { "DEFAULT" }
        val name = binding.nickname.text.toString()
        val genderCode = when (gender) {
            1 -> "MALE"
            2 -> "FEMALE"
            else -> "DEFAULT"
        }
        // Unlike onSaveClick, a grade whose name is empty also maps to "DEFAULT".
        val gradeCode = if (grade?.name.isNullOrEmpty()) "DEFAULT" else grade?.name!!
        presenter.save(
            activity, fileId, name,
            genderCode, gradeCode
        )
    }

    /**
     * Handles only RESULT_OK for the picker request code; cancelled picks change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtilHt.d("onActivityResult, requestCode:$requestCode,resultCode:$resultCode")
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestCodePick -> {
                    if (null != data) {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        // The first selected item's real path becomes the avatar, and it is shown
                        // circle-cropped, like the login avatar.
                        if (ObjectUtils.isNotEmpty(selectList) && selectList.size > 0) {
                            avatarPath = selectList[0]!!.realPath
                            Glide.with(this).load(avatarPath).apply(RequestOptions.bitmapTransform(CircleCrop()))
                                .into(binding.avatar)
                            updateSaveButton()
                        }
                    } else {
                        // Shown when the picker returns OK without result data.
                        ToastUtils.showShort("更改头像失败")
                    }
                }
            }
        }
    }

    /**
     * Finishes every tracked activity except WebBrowActivity, then opens WebBrowActivity on the
     * main page URL held by UserInstance.
     */
    override fun navigateToMainPage() {
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)
        WebBrowActivity.startWebBrowActivity(
            activity,
            UserInstance.getInstance().pageUrlBean.mainPage
        )
    }

}

