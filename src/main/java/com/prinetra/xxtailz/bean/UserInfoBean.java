/*
 * Mutable account record holding a user id, a login credential, an Account object and a list of
 * UsersBean entries. Each entry is a flat set of strings and ints with plain accessors. Both
 * levels offer toJSONString, which builds a fresh Gson and serializes the object by reflection
 * over its fields. Output keys are the Java field names, which @Keep protects from renaming during
 * shrinking. Null fields are left out, while int fields always appear.
 */
package com.prinetra.xxtailz.bean;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

@Keep
public class UserInfoBean {
    private Account account;
    /**
     * Held as a plain String and written into toJSONString's output whenever it is non-null.
     */
    private String loginCredential;
    private String userId;
    /**
     * Null until setUsers runs, and getUsers and setUsers pass the list reference itself, not a
     * copy.
     */
    private List<UsersBean> users;

    /**
     * Has no fields, so Gson writes a non-null instance as {}.
     */
    public static class Account {
    }

    /**
     * One element of the users list; its own toJSONString serializes just this entry.
     */
    @Keep
    public static class UsersBean {
        private String avatar;
        private String candidateNo;
        private String code;
        private String createTime;
        private String creatorId;
        private String creatorName;
        private String email;
        /**
         * Extra has no fields, so a non-null value serializes as {} and a null one is left out.
         */
        private Extra extra;
        private String id;
        private String identityNo;
        /**
         * identityType, joinMode, orgType, userSts and userType are ints that default to 0. Gson
         * writes them even when they were never set, unlike the String fields, which it leaves out
         * while null.
         */
        private int identityType;
        private int joinMode;
        private String loginAcctId;
        private String logoId;
        private String name;
        private String namePyInitial;
        private String operateTime;
        private String operatorId;
        private String operatorName;
        private String orgId;
        private String orgName;
        private int orgType;
        private String post;
        private String type;
        private String userId;
        private String userName;
        private int userSts;
        private int userType;

        public static class Extra {
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getCandidateNo() {
            return this.candidateNo;
        }

        public String getCode() {
            return this.code;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public String getCreatorId() {
            return this.creatorId;
        }

        public String getCreatorName() {
            return this.creatorName;
        }

        public String getEmail() {
            return this.email;
        }

        public Extra getExtra() {
            return this.extra;
        }

        public String getId() {
            return this.id;
        }

        public String getIdentityNo() {
            return this.identityNo;
        }

        public int getIdentityType() {
            return this.identityType;
        }

        public int getJoinMode() {
            return this.joinMode;
        }

        public String getLoginAcctId() {
            return this.loginAcctId;
        }

        public String getLogoId() {
            return this.logoId;
        }

        public String getName() {
            return this.name;
        }

        public String getNamePyInitial() {
            return this.namePyInitial;
        }

        public String getOperateTime() {
            return this.operateTime;
        }

        public String getOperatorId() {
            return this.operatorId;
        }

        public String getOperatorName() {
            return this.operatorName;
        }

        public String getOrgId() {
            return this.orgId;
        }

        public String getOrgName() {
            return this.orgName;
        }

        public int getOrgType() {
            return this.orgType;
        }

        public String getPost() {
            return this.post;
        }

        public String getType() {
            return this.type;
        }

        public String getUserId() {
            return this.userId;
        }

        public String getUserName() {
            return this.userName;
        }

        public int getUserSts() {
            return this.userSts;
        }

        public int getUserType() {
            return this.userType;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCandidateNo(String candidateNo) {
            this.candidateNo = candidateNo;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setExtra(Extra extra) {
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdentityNo(String identityNo) {
            this.identityNo = identityNo;
        }

        public void setIdentityType(int identityType) {
            this.identityType = identityType;
        }

        public void setJoinMode(int joinMode) {
            this.joinMode = joinMode;
        }

        public void setLoginAcctId(String loginAcctId) {
            this.loginAcctId = loginAcctId;
        }

        public void setLogoId(String logoId) {
            this.logoId = logoId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNamePyInitial(String namePyInitial) {
            this.namePyInitial = namePyInitial;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setOrgType(int orgType) {
            this.orgType = orgType;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserSts(int userSts) {
            this.userSts = userSts;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        /**
         * Builds a new Gson on every call. An entry with only name set produces the name key plus
         * the five int keys at 0.
         */
        public String toJSONString() {
            return new Gson().toJson(this);
        }
    }

    public Account getAccount() {
        return this.account;
    }

    public String getLoginCredential() {
        return this.loginCredential;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * May return null, so callers that iterate over it need a null check.
     */
    public List<UsersBean> getUsers() {
        return this.users;
    }

    public void setAccount(Account account) {
    }

    public void setLoginCredential(String loginCredential) {
        this.loginCredential = loginCredential;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Serializes the users list as a JSON array of entry objects using the same reflection. A null
     * list or account is omitted, and an empty list gives [].
     */
    public String toJSONString() {
        return new Gson().toJson(this);
    }
}
