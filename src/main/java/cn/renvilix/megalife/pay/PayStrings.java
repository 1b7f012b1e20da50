/*
 * Holds the payment success text as a public, mutable static string.
 */
package cn.renvilix.megalife.pay;

public class PayStrings {

    public static String paySuccess = "支付成功";
}
