/*
 * Holds one shipping address as read from the server: its id, the receiver's name and mobile, the
 * address text and the default flag. There are only getters and no constructor that sets fields,
 * so the fields are filled only by reflection, such as JSON parsing.
 */
package cn.renvilix.megalife.mall.entity;

/**
 * A shipping address; isDefaultAddress "1" marks the default.
 */
public class Address {
    private String addressUuid;
    private String receiverName;
    private String receiverMobile;
    private String shippingAddress;
    private String isDefaultAddress;

    public String getAddressUuid() {
        return addressUuid;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getIsDefaultAddress() {
        return isDefaultAddress;
    }
}
