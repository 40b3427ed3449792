/*
 * Carries login details as plain strings plus a NoteVo object, set and read through simple
 * accessors with no validation, defaults or derived values. Every field other than noteVo,
 * including newUser, gender and grade, is a String, so callers compare or parse text themselves;
 * unset fields stay null.
 */
package com.prinetra.common_work.bean;

public class LoginExtraBean {

    /**
     * thirdId and loginType are stored side by side; nothing here requires them to agree.
     */
    private String thirdId;
    private String loginType;
    private String userId;
    private String gender;
    private String newUser;
    private String nickName;
    private String userName;
    private String phoneNumber;
    private String avatar;
    private String grade;
    /**
     * The only non-String field; getNoteVo hands back the stored reference itself, so changes made
     * through it are seen by every holder of this bean.
     */
    private NoteVo noteVo;

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNewUser() {
        return newUser;
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public NoteVo getNoteVo() {
        return noteVo;
    }

    public void setNoteVo(NoteVo noteVo) {
        this.noteVo = noteVo;
    }
}
