// Stand-in for SecVerify's auth-page event hook (com.mob.secverify.OAuthPageEventCallback,
// MobTech one-key login SDK, not served). The stand-in page reports open, login click, checkbox
// change and close; it has no agreement pages, so those registrations are kept but never fire.
package com.mob.secverify;

public interface OAuthPageEventCallback {
    void initCallback(OAuthPageEventResultCallback cb);

    interface CheckboxStatusChanged {
        void handle(boolean checked);
    }

    class OAuthPageEventResultCallback {
        Runnable pageOpened, loginBtnClicked, pageClosed;
        CheckboxStatusChanged checkboxChanged;

        public void pageOpenCallback(Runnable r) { pageOpened = r; }

        public void loginBtnClickedCallback(Runnable r) { loginBtnClicked = r; }

        public void agreementPageClosedCallback(Runnable r) { }

        public void agreementPageOpenedCallback(Runnable r) { }

        public void cusAgreement1ClickedCallback(Runnable r) { }

        public void cusAgreement2ClickedCallback(Runnable r) { }

        public void checkboxStatusChangedCallback(CheckboxStatusChanged c) { checkboxChanged = c; }

        public void pageCloseCallback(Runnable r) { pageClosed = r; }
    }
}
