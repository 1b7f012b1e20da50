package cn.renvilix.megalife.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtils {

    /**
     * An amount in fen as digits, e.g. "9900", as yuan with two decimals: "99.00".
     */
    public static String formatPrice(String fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
