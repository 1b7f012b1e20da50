/*
 * Holds the WeChat pay request values the server returns for a placed order: app id, partner id,
 * prepay id, package, timestamp, nonce and signature, together with the order number and amount.
 * Only getters exist, so Gson fills the fields.
 */
package cn.renvilix.megalife.mall.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay parameters of a placed order, with its number and amount (fen).
 */
public class OrderWXPay {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so this annotation maps the JSON key "package" onto packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String timestamp;
    private String noncestr;
    private String sign;
    private String orderOutTradeNo;
    private String paymentAmount;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderOutTradeNo() {
        return orderOutTradeNo;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }
}
