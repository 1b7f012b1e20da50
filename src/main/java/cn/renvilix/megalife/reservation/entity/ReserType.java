/*
 * Holds a package's name and image together with the reading types a user can book for it. Each
 * type carries a title, a description, a price as a fen string and the product uuid used to order
 * it.
 */
package cn.renvilix.megalife.reservation.entity;

import java.util.List;

/**
 * The readings offered for a report's package. price is in fen; exactly "0" is free.
 */
public class ReserType {
    private String teamImg;
    private String suiteName;
    private List<ReservationTypeBean> reservationType;

    public String getTeamImg() {
        return teamImg;
    }

    public String getSuiteName() {
        return suiteName;
    }

    public List<ReservationTypeBean> getReservationType() {
        return reservationType;
    }

    /** type "0" phone, "1" video. */
    public static class ReservationTypeBean {
        private String type;
        private String title;
        private String content;
        /**
         * Fen as text. MoneyUtils.formatPrice turns "9900" into "99.00". A free check compares
         * text, so "0.00" does not count as free.
         */
        private String price;
        /**
         * The product to order when this reading type is chosen.
         */
        private String productUuid;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPrice() {
            return price;
        }

        public String getProductUuid() {
            return productUuid;
        }
    }
}
