package cn.renvilix.megalife.reservation.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The booking made, and the WeChat pay parameters of its order. An empty appid means no payment.
 */
public class ReserPay {
    private String subscribeTaskUuid;
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String timestamp;
    private String noncestr;
    private String sign;

    public String getSubscribeTaskUuid() {
        return subscribeTaskUuid;
    }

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
}
