package cn.renvilix.megalife.reservation.entity;

import cn.renvilix.megalife.mall.entity.OrderWXPay;

/**
 * The booking made, and the WeChat pay parameters of its order. An empty appid means no payment.
 */
public class ReserPay extends OrderWXPay {
    private String subscribeTaskUuid;

    public String getSubscribeTaskUuid() {
        return subscribeTaskUuid;
    }
}
