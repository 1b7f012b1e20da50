package cn.renvilix.megalife.mall.entity;

/**
 * A shipment: the carrier, the ship code and its track, a JSON array text of "date&state&..." steps.
 */
public class Logistics {
    private String trackCompany;
    private String shipCode;
    private String trackMap;

    public String getTrackCompany() {
        return trackCompany;
    }

    public String getShipCode() {
        return shipCode;
    }

    public String getTrackMap() {
        return trackMap;
    }
}
