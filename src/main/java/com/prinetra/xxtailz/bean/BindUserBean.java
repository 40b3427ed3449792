/*
 * Mutable data holder of a type string plus four optional token groups, each a static nested class
 * of private String fields with plain getters and setters. Nothing here ties type to which group
 * is filled, and every field is null until it is set. The @Keep annotations stop code shrinking
 * from removing or renaming these classes and their members.
 */
package com.prinetra.xxtailz.bean;

import androidx.annotation.Keep;

@Keep
public class BindUserBean {
    private AppleTokenBean appleToken;
    private CodeTokenBean codeToken;
    private MobTokenBean mobToken;
    /**
     * This field is independent of CodeTokenBean's own type field, so setting one never changes
     * the other.
     */
    private String type;
    private WxTokenBean wxToken;

    @Keep
    public static class AppleTokenBean {
        private String identityToken;
        private String user;
        private String userName;

        public String getIdentityToken() {
            return this.identityToken;
        }

        public String getUser() {
            return this.user;
        }

        public String getUserName() {
            return this.userName;
        }

        public void setIdentityToken(String identityToken) {
            this.identityToken = identityToken;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Static, so it can be created without a BindUserBean instance and attached with setCodeToken.
     */
    @Keep
    public static class CodeTokenBean {
        private String credential;
        private String msgCode;
        private String type;

        public String getCredential() {
            return this.credential;
        }

        public String getMsgCode() {
            return this.msgCode;
        }

        public String getType() {
            return this.type;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public void setMsgCode(String msgCode) {
            this.msgCode = msgCode;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * setMobToken stores this object by reference, so later changes to it show through
     * getMobToken.
     */
    @Keep
    public static class MobTokenBean {
        private String identity;
        private String opToken;
        private String operator;
        private String phone;
        private String token;

        public String getIdentity() {
            return this.identity;
        }

        public String getOpToken() {
            return this.opToken;
        }

        public String getOperator() {
            return this.operator;
        }

        public String getPhone() {
            return this.phone;
        }

        public String getToken() {
            return this.token;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setOpToken(String opToken) {
            this.opToken = opToken;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Its userName is a separate field from AppleTokenBean's userName.
     */
    @Keep
    public static class WxTokenBean {
        private String code;
        private String userName;

        public String getCode() {
            return this.code;
        }

        public String getUserName() {
            return this.userName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Returns the stored nested object itself, or null if its setter has not run.
     */
    public AppleTokenBean getAppleToken() {
        return this.appleToken;
    }

    public CodeTokenBean getCodeToken() {
        return this.codeToken;
    }

    public MobTokenBean getMobToken() {
        return this.mobToken;
    }

    public String getType() {
        return this.type;
    }

    public WxTokenBean getWxToken() {
        return this.wxToken;
    }

    /**
     * Stores the caller's reference without copying, and passing null clears the group.
     */
    public void setAppleToken(AppleTokenBean appleToken) {
        this.appleToken = appleToken;
    }

    public void setCodeToken(CodeTokenBean codeToken) {
        this.codeToken = codeToken;
    }

    public void setMobToken(MobTokenBean mobToken) {
        this.mobToken = mobToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWxToken(WxTokenBean wxToken) {
        this.wxToken = wxToken;
    }
}
