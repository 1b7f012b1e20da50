package cn.renvilix.megalife.mall.entity;

/**
 * One product of the mall list, and one line of an order to place (the field names are the wire keys).
 */
public class Goods {
    private String productImg;
    private String productName;
    /** Whole fen as digits. */
    private String productPrice;
    private String productUuid;
    private String provider;
    private String productQuantity;

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductUuid() {
        return productUuid;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }
}
