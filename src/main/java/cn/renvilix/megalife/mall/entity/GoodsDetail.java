/*
 * Carries a product's detail as parsed from JSON: id, name, price, introduction, provider and main
 * image. It also has three lists: banner pictures as ProductImgListBean entries, detail pictures
 * as plain strings, and services as name and info pairs. There are only getters, so every value is
 * set by reflection, and a key missing from the data leaves its field null.
 */
package cn.renvilix.megalife.mall.entity;

import java.util.List;

/**
 * A product's detail: banner pictures, price (fen), introduction, provider, services and detail pictures.
 */
public class GoodsDetail {
    private String productUuid;
    private String productName;
    private String productPrice;
    private String productIntroduce;
    private String provider;
    private String productImg;
    /**
     * Banner pictures arrive as objects with an imgSrc key, unlike detailImgsList, which is a
     * plain array of strings.
     */
    private List<ProductImgListBean> productImgList;
    private List<String> detailImgsList;
    private List<ServiceListBean> serviceList;

    public String getProductUuid() {
        return productUuid;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductIntroduce() {
        return productIntroduce;
    }

    public String getProvider() {
        return provider;
    }

    public String getProductImg() {
        return productImg;
    }

    public List<ProductImgListBean> getProductImgList() {
        return productImgList;
    }

    public List<String> getDetailImgsList() {
        return detailImgsList;
    }

    public List<ServiceListBean> getServiceList() {
        return serviceList;
    }

    public static class ProductImgListBean {
        private String imgSrc;

        public String getImgSrc() {
            return imgSrc;
        }
    }

    public static class ServiceListBean {
        private String serviceName;
        private String serviceInfo;

        public String getServiceName() {
            return serviceName;
        }

        public String getServiceInfo() {
            return serviceInfo;
        }
    }
}
