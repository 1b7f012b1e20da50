/*
 * Holds one order as parsed from JSON: trade number, status code, provider, payment and freight
 * amounts, receiver details, creation time, ship code and its products. Each ProductInfoBean is
 * one product line with its picture, name, unit price, quantity and id. There are only getters, so
 * values come from parsing by reflection, and a missing key leaves its field null.
 */
package cn.renvilix.megalife.mall.entity;

import java.util.List;

/**
 * An order. orderStatus: "0" unpaid, "1" awaiting shipment, "2" shipped, "3" cancelled; amounts in fen.
 */
public class Order {
    /**
     * The same field name appears in OrderWXPay, which ties a payment answer to its order.
     */
    private String orderOutTradeNo;
    /**
     * Kept as text, so status checks compare strings such as "1", not numbers.
     */
    private String orderStatus;
    private String provider;
    private String orderPaymentAmount;
    private String freightAmount;
    private String receiverName;
    private String receiverMobile;
    private String receiverAddress;
    private String orderCreateTime;
    private String shipCode;
    private List<ProductInfoBean> productInfo;

    public String getOrderOutTradeNo() {
        return orderOutTradeNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getProvider() {
        return provider;
    }

    public String getOrderPaymentAmount() {
        return orderPaymentAmount;
    }

    public String getFreightAmount() {
        return freightAmount;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public String getShipCode() {
        return shipCode;
    }

    public List<ProductInfoBean> getProductInfo() {
        return productInfo;
    }

    public static class ProductInfoBean {
        private String productImg;
        private String productName;
        private String productPrice;
        private String productQuantity;
        private String productUuid;

        public String getProductImg() {
            return productImg;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getProductQuantity() {
            return productQuantity;
        }

        public String getProductUuid() {
            return productUuid;
        }
    }
}
