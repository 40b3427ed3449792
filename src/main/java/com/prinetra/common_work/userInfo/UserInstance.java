/*
 * Keeps the current login session in one shared instance. The login bean, refresh token,
 * credential, phone number and one-key-login gate are kept in SPUtils storage, while the custom
 * phone, page and file URL beans, temporary login and auto-login flag live only in memory. Saving
 * a login writes the bean as JSON and puts its token into OkGo's common headers, so later requests
 * carry it; logout removes both. A temporary login sets the header at once but is stored only when
 * setTempLoginBeanToLocal is called. The cloud token is read and rewritten inside the bean's extra
 * JSON.
 */
package com.prinetra.common_work.userInfo;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.prinetra.common_work.bean.FileUrlBean;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.LoginExtraBean;
import com.prinetra.common_work.bean.NoteVo;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.bean.UserInfo;
import com.lzy.okgo.OkGo;

import java.util.Date;

public class UserInstance {

    /**
     * Holder class whose static field is built the first time the class is used, so getInstance
     * always returns the same object.
     */
    public static class UserInner {
        public static UserInstance userInstance = new UserInstance();

        private UserInner() {}
    }

    public static UserInstance getInstance() {
        return UserInner.userInstance;
    }

    /**
     * Login kept only in memory until setTempLoginBeanToLocal stores it.
     */
    private LoginBean mTempLoginBean;
    private String mCustomPhone;
    private String phoneNo;
    private PageUrlBean mPageUrlBean;

    private FileUrlBean fileUrlBean;

    //记住当前用户
    public boolean isAutoLogin;

    private UserInstance() {}

    /**
     * 是否能使用免密登录
     */
    public boolean canOneKeyLogin(){
        Date date = new Date();
        // The stored value is a time in epoch milliseconds, and login is allowed once it has
        // passed; logout stores the current time, so the gate opens again right away.
        return SPUtils.getInstance().getLong("ENABLE_ONE_KEY_LOGIN") < date.getTime();
    }

    /**
     * 重置临时登录账号
     */
    public void clearTempLoginBean() {
        mTempLoginBean = null;
    }

    /**
     * 自定义登录号码
     */
    public String getCustomPhone() {
        return mCustomPhone;
    }

    public FileUrlBean getFileUrlBean() {
        return fileUrlBean;
    }

    public LoginBean getLoginBean() {
        String json = SPUtils.getInstance().getString("LOGIN_BEAN");
        // An empty stored string makes Gson return null, so callers must check for null.
        return new Gson().fromJson(json, LoginBean.class);
    }

    /**
     * 登录凭证
     */
    public String getLoginCredential() {
        return SPUtils.getInstance().getString("KEY_LOGIN_CREDENTIAL", "");
    }

    /**
     * 不能免登的提示
     */
    public String getOneKeyLoginTip(){
        return SPUtils.getInstance().getString("ENABLE_ONE_KEY_LOGIN_TIP");
    }

    public PageUrlBean getPageUrlBean() {
        return mPageUrlBean;
    }

    public String getPhoneNo() {
        return SPUtils.getInstance().getString("CURRENT_PHONE", "");
    }

    public String getRefreshToken() {
        return SPUtils.getInstance().getString("SP_KEY_REFRESH_TOKEN", "");
    }

    public String getRefreshTokenCloud() {
        // Each getLoginBean call reads and parses the stored JSON again.
        if (getLoginBean() != null && !TextUtils.isEmpty(getLoginBean().getExtra())){
            LoginExtraBean loginExtraBean = new Gson().fromJson(getLoginBean().getExtra(),LoginExtraBean.class);
            // Returns "" when the bean, its extra, the NoteVo or the token is missing.
            if (loginExtraBean != null && loginExtraBean.getNoteVo() != null && !TextUtils.isEmpty(loginExtraBean.getNoteVo().getToken())){
                return loginExtraBean.getNoteVo().getToken();
            }
        }
        return "";
    }

    public UserInfo getUserInfo() {
        LoginBean loginBean = getLoginBean();
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getExtra())) {
            // User info is parsed from the same extra JSON that holds the cloud token.
            return GsonUtils.fromJson(loginBean.getExtra(), UserInfo.class);
        }
        // Returns an empty UserInfo rather than null when no login is stored.
        return new UserInfo();
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }


    public void logout(){
        // Dropping the header means later requests go out without the old token.
        OkGo.getInstance().getCommonHeaders().remove("token");
        SPUtils.getInstance().remove("SP_KEY_REFRESH_TOKEN");
        SPUtils.getInstance().remove("KEY_LOGIN_CREDENTIAL");
        SPUtils.getInstance().remove("LOGIN_BEAN");
        SPUtils.getInstance().remove("KEY_HAVE_FOLLOW_WECHAT_ACCOUNT");
        SPUtils.getInstance().remove("CURRENT_PHONE");

        // Setting the gate to now re-enables one-key login and clears its tip.
        setCanOneKeyLoginTime(new Date(),"");
        setCustomPhone("");
        setPhoneNo("");
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public void setCanOneKeyLoginTime(Date date,String tip) {
        SPUtils.getInstance().put("ENABLE_ONE_KEY_LOGIN",date.getTime());
        SPUtils.getInstance().put("ENABLE_ONE_KEY_LOGIN_TIP",tip);
    }

    public void setCustomPhone(String customPhone) {
        this.mCustomPhone = customPhone;
    }

    public void setFileUrlBean(FileUrlBean fileUrlBean) {
        this.fileUrlBean = fileUrlBean;
    }

    public void setLoginBean(LoginBean mLoginBean) {
        SPUtils.getInstance().put("LOGIN_BEAN", new Gson().toJson(mLoginBean));
        // The bean must be non-null, because its token and refresh token are read here.
        OkGo.getInstance().getCommonHeaders().put("token", mLoginBean.getToken());
        SPUtils.getInstance().put("SP_KEY_REFRESH_TOKEN", mLoginBean.getRefresh_token());
    }

    /**
     * 自动登录
     */
    public void setLoginBeanForAutoLogin(LoginBean mLoginBean) {
        String loginExtra = SPUtils.getInstance().getString("LOGIN_BEAN");
        LoginBean loginLastBean = new Gson().fromJson(loginExtra, LoginBean.class);
        // Copies extra from the bean already in storage, so user info and the cloud token carry
        // over. A bean must already be stored, or loginLastBean is null.
        mLoginBean.setExtra(loginLastBean.getExtra());
        SPUtils.getInstance().put("LOGIN_BEAN", new Gson().toJson(mLoginBean));
        OkGo.getInstance().getCommonHeaders().put("token", mLoginBean.getToken());
        SPUtils.getInstance().put("SP_KEY_REFRESH_TOKEN", mLoginBean.getRefresh_token());
    }

    /**
     * 登录凭证
     */
    public void setLoginCredential(String token){
        SPUtils.getInstance().put("KEY_LOGIN_CREDENTIAL",token);
    }

    public void setPageUrlBean(PageUrlBean mPageUrlBean) {
        this.mPageUrlBean = mPageUrlBean;
    }

    public void setPhoneNo(String phoneNo) {
        SPUtils.getInstance().put("CURRENT_PHONE",phoneNo);
    }

    public void setRefreshTokenCloud(String token) {
        LoginBean loginBean = getLoginBean();
        // Does nothing unless a stored bean has a non-empty extra containing a NoteVo; the request
        // header is left unchanged.
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getExtra())){
            Gson gson = new Gson();
            LoginExtraBean loginExtraBean = gson.fromJson(loginBean.getExtra(),LoginExtraBean.class);
            if (loginExtraBean != null){
                NoteVo noteVo = loginExtraBean.getNoteVo();
                if (noteVo != null){
                    noteVo.setToken(token);
                    loginExtraBean.setNoteVo(noteVo);
                    loginBean.setExtra(gson.toJson(loginExtraBean));
                    SPUtils.getInstance().put("LOGIN_BEAN",gson.toJson(loginBean));
                }
            }
        }
    }

    public void setTempLoginBean(LoginBean loginBean) {
        // Requests use this token at once, while storage keeps the previous login.
        OkGo.getInstance().getCommonHeaders().put("token", loginBean.getToken());
        this.mTempLoginBean = loginBean;
    }

    /**
     * 从临时登录账号设置为本地登录账号
     */
    public void setTempLoginBeanToLocal() {
        // Does nothing without a temporary login, and does not clear it afterwards;
        // clearTempLoginBean does that.
        if (mTempLoginBean != null) {
            setLoginBean(mTempLoginBean);
        }
    }


}
