/*
 * Holds fixed display strings for a terms-of-service consent prompt in simplified Chinese,
 * traditional Chinese and English. Each term array lists the same three service terms in the same
 * order, and termTitles and promptTexts keep that language order.
 */
package app.security;

public class ServiceTerms {
    public static final String[] simplifiedTerms = {
            "中国移动认证服务条款",
            "中国电信天翼账号服务条款",
            "中国联通认证服务协议"
    };

    public static final String[] traditionalTerms = {
            "中國移動認證服務條款",
            "中國電信天翼賬號服務條款",
            "中國聯通認證服務協議"
    };

    public static final String[] englishTerms = {
            "China Mobile Authentication Service Term",
            "China Telecom Esurfing Account Service Terms",
            "China Unicom Certification Service Agreement"
    };

    public static final String[] termTitles = {
            "服务条款","服務條款","Service Term"
    };

    public static final String[] promptTexts = {
            "是否已经阅读并同意以下服务条款?\n",
            "是否已經閱讀並同意以下服務條款？\n",
            "Service Have you read and agreed to the following terms of service?\n"
    };
}
