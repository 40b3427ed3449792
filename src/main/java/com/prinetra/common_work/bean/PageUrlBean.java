/*
 * Supplies web page URLs: three agreement pages on HttpConstants.DOMAIN_AGREEMENT that differ only
 * in the agreementType query value (1, 2 and 3), and a main page on
 * HttpConstants.DOMAIN_MAIN_PAGE. The three agreement getters append a t parameter with the
 * current time in milliseconds, so each call returns a new URL, while getMainPage returns its
 * stored value as is.
 */
package com.prinetra.common_work.bean;

import com.prinetra.common_work.constant.HttpConstants;

/**
 * @说明: 用户协议，隐私政策，儿童隐私政策
 */
public class PageUrlBean {
    /**
     * userAgreement
     */
    private String userAgreement = HttpConstants.DOMAIN_AGREEMENT + "/yuyueh5/index.html#/pages/packageLogin/pages/DynamicsAgreement?applicationType=7&agreementType=1&agreementCode=PARENT_APP"  ;

    /**
     * privacyPolicy
     */
    private String privacyPolicy = HttpConstants.DOMAIN_AGREEMENT + "/yuyueh5/index.html#/pages/packageLogin/pages/DynamicsAgreement?applicationType=7&agreementType=2&agreementCode=PARENT_APP" ;

    /**
     * childPrivacyPolicy
     */
    private String childPrivacyPolicy = HttpConstants.DOMAIN_AGREEMENT + "/yuyueh5/index.html#/pages/packageLogin/pages/DynamicsAgreement?applicationType=7&agreementType=3&agreementCode=PARENT_APP";

    /**
     * transPage
     */
    private String mainPage =  HttpConstants.DOMAIN_MAIN_PAGE + "/#/home";

    public String getChildPrivacyPolicy() {
        // Example: at currentTimeMillis 12345 the result ends in &t=12345; the '&' assumes a query
        // string is already present, so any URL passed to a setter should keep one.
        return childPrivacyPolicy + "&t=" + System.currentTimeMillis();
    }

    public void setChildPrivacyPolicy(String childPrivacyPolicy) {
        this.childPrivacyPolicy = childPrivacyPolicy;
    }

    public String getMainPage() {
        return mainPage;
    }

    /**
     * The parameter named transPage sets mainPage; getMainPage adds no timestamp.
     */
    public void setMainPage(String transPage) {
        this.mainPage = transPage;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy + "&t=" + System.currentTimeMillis();
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getUserAgreement() {
        return userAgreement + "&t=" + System.currentTimeMillis();
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    @Override
    public String toString() {
        // Prints the stored values without the t parameter and labels mainPage as transPage.
        return "PageUrlBean{" +
                "userAgreement='" + userAgreement + '\'' +
                ", privacyPolicy='" + privacyPolicy + '\'' +
                ", childPrivacyPolicy='" + childPrivacyPolicy + '\'' +

                ", transPage='" + mainPage + '\'' +
                '}';
    }
}
