package com.prinetra.common_work.userInfo;

import android.text.TextUtils;

import com.blankj.utilcode.util.i_2;
import com.blankj.utilcode.util.r_2;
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
     * Holder idiom: the single instance is created when getInstance first touches UserInner, and
     * class initialization makes that creation thread-safe.
     */
    public static class UserInner {
        public static UserInstance userInstance = new UserInstance();

        private UserInner() {}
    }

    public static UserInstance getInstance() {
        return UserInner.userInstance;
    }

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
        // Password-free login is allowed only once the time set by setCanOneKeyLoginTime is
        // strictly earlier than now. Logout stamps the current time, so it reopens from the next
        // millisecond.
        return r_2.a().d("ENABLE_ONE_KEY_LOGIN") < date.getTime();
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
        String json = r_2.a().f("LOGIN_BEAN");
        // Gson returns null for null or empty JSON, so callers must null-check the result before
        // use.
        return new Gson().fromJson(json, LoginBean.class);
    }

    /**
     * 登录凭证
     */
    public String getLoginCredential() {
        return r_2.a().g("KEY_LOGIN_CREDENTIAL", "");
    }

    /**
     * 不能免登的提示
     */
    public String getOneKeyLoginTip(){
        return r_2.a().f("ENABLE_ONE_KEY_LOGIN_TIP");
    }

    public PageUrlBean getPageUrlBean() {
        return mPageUrlBean;
    }

    public String getPhoneNo() {
        return r_2.a().g("CURRENT_PHONE", "");
    }

    public String getRefreshToken() {
        return r_2.a().g("SP_KEY_REFRESH_TOKEN", "");
    }

    public String getRefreshTokenCloud() {
        // Returns "" rather than null when there is no bean, no extra, no NoteVo or an empty
        // token.
        if (getLoginBean() != null && !TextUtils.isEmpty(getLoginBean().getExtra())){
            LoginExtraBean loginExtraBean = new Gson().fromJson(getLoginBean().getExtra(),LoginExtraBean.class);
            if (loginExtraBean != null && loginExtraBean.getNoteVo() != null && !TextUtils.isEmpty(loginExtraBean.getNoteVo().getToken())){
                return loginExtraBean.getNoteVo().getToken();
            }
        }
        return "";
    }

    public UserInfo getUserInfo() {
        LoginBean loginBean = getLoginBean();
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getExtra())) {
            return i_2.c(loginBean.getExtra(), UserInfo.class);
        }
        // Returns an empty UserInfo, never null, when no bean or extra is stored.
        return new UserInfo();
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }


    public void logout(){
        String token = "token";
        // Requests sent after this no longer carry the token header.
        OkGo.getInstance().getCommonHeaders().remove(token);
        r_2.a().m("SP_KEY_REFRESH_TOKEN");
        r_2.a().m("KEY_LOGIN_CREDENTIAL");
        r_2.a().m("LOGIN_BEAN");
        r_2.a().m("KEY_HAVE_FOLLOW_WECHAT_ACCOUNT");
        r_2.a().m("CURRENT_PHONE");

        setCanOneKeyLoginTime(new Date(),"");
        setCustomPhone("");
        setPhoneNo("");
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public void setCanOneKeyLoginTime(Date date,String tip) {
        r_2.a().i("ENABLE_ONE_KEY_LOGIN",date.getTime());
        r_2.a().k("ENABLE_ONE_KEY_LOGIN_TIP",tip);
    }

    public void setCustomPhone(String customPhone) {
        this.mCustomPhone = customPhone;
    }

    public void setFileUrlBean(FileUrlBean fileUrlBean) {
        this.fileUrlBean = fileUrlBean;
    }

    public void setLoginBean(LoginBean mLoginBean) {
        r_2.a().k("LOGIN_BEAN", new Gson().toJson(mLoginBean));
        String token = "token";
        // mLoginBean must be non-null. Its token becomes the "token" header on every OkGo request.
        OkGo.getInstance().getCommonHeaders().put(token, mLoginBean.getToken());
        r_2.a().k("SP_KEY_REFRESH_TOKEN", mLoginBean.getRefresh_token());
    }

    /**
     * 自动登录
     */
    public void setLoginBeanForAutoLogin(LoginBean mLoginBean) {
        // Copies the previously stored extra into the new bean, because the new bean replaces the
        // stored one whole and would otherwise drop it.
        String loginExtra = r_2.a().f("LOGIN_BEAN");
        LoginBean loginLastBean = new Gson().fromJson(loginExtra, LoginBean.class);
        mLoginBean.setExtra(loginLastBean.getExtra());
        r_2.a().k("LOGIN_BEAN", new Gson().toJson(mLoginBean));
        String token = "token";
        OkGo.getInstance().getCommonHeaders().put(token, mLoginBean.getToken());
        r_2.a().k("SP_KEY_REFRESH_TOKEN", mLoginBean.getRefresh_token());
    }

    /**
     * 登录凭证
     */
    public void setLoginCredential(String token){
        r_2.a().k("KEY_LOGIN_CREDENTIAL",token);
    }

    public void setPageUrlBean(PageUrlBean mPageUrlBean) {
        this.mPageUrlBean = mPageUrlBean;
    }

    public void setPhoneNo(String phoneNo) {
        r_2.a().k("CURRENT_PHONE",phoneNo);
    }

    public void setRefreshTokenCloud(String token) {
        LoginBean loginBean = getLoginBean();
        // Updates only when a stored bean with a NoteVo exists; otherwise the token is silently
        // dropped.
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getExtra())){
            Gson gson = new Gson();
            LoginExtraBean loginExtraBean = gson.fromJson(loginBean.getExtra(),LoginExtraBean.class);
            if (loginExtraBean != null){
                NoteVo noteVo = loginExtraBean.getNoteVo();
                if (noteVo != null){
                    noteVo.setToken(token);
                    loginExtraBean.setNoteVo(noteVo);
                    loginBean.setExtra(gson.toJson(loginExtraBean));
                    r_2.a().k("LOGIN_BEAN",gson.toJson(loginBean));
                }
            }
        }
    }

    public void setTempLoginBean(LoginBean LoginBean) {
        // The header takes effect at once, but the bean stays in memory until
        // setTempLoginBeanToLocal stores it.
        OkGo.getInstance().getCommonHeaders().put("token", LoginBean.getToken());
        this.mTempLoginBean = LoginBean;
    }

    /**
     * 从临时登录账号设置为本地登录账号
     */
    public void setTempLoginBeanToLocal() {
        if (mTempLoginBean != null) {
            setLoginBean(mTempLoginBean);
        }
    }


}
