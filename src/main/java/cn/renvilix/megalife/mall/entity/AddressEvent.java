package cn.renvilix.megalife.mall.entity;

/**
 * Posted when an address was added or edited: the message and the default flag ("1" or "0").
 */
public class AddressEvent {
    private String message;
    private String isDefault;

    public AddressEvent(String message, String isDefault) {
        this.message = message;
        this.isDefault = isDefault;
    }

    public String getMessage() {
        return message;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
