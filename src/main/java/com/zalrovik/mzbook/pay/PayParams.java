/*
 * Carries the fields of one payment request parsed from JSON and renders all of them but the order
 * id as a query-style string. fromJson is the only way to fill the private fields: it sets them
 * all or yields null. toQueryString then emits them in a fixed order.
 */
package com.zalrovik.mzbook.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParams {

    private String service;
    private String partner;
    private String inputCharset;
    private String notifyUrl;
    private String outTradeNo;
    private String subject;
    private int paymentType;
    private String sellerId;
    private String totalFee;
    private String body;
    private String sign;
    private String signType;



    /**
     * Kept for the caller through getOrderId and left out of the query string.
     */
    private int orderId;

    /**
     * Any missing key or conversion failure is printed via printStackTrace and turns the whole
     * result into null, so callers must check it; a half-filled object is never returned.
     */
    public static PayParams fromJson(JSONObject json) {

        PayParams params = new PayParams();

        try {
            params.service = json.getString("service");
            params.partner = json.getString("partner");
            params.inputCharset = json.getString("_input_charset");
            params.notifyUrl = json.getString("notify_url");
            params.outTradeNo = json.getString("out_trade_no");
            params.subject = json.getString("subject");
            params.paymentType = json.getInt("payment_type");
            params.sellerId = json.getString("seller_id");
            params.totalFee = json.getString("total_fee");
            params.body = json.getString("body");
            params.sign = json.getString("sign");
            params.signType = json.getString("sign_type");

            params.orderId = json.getInt("order_id");

        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }

        return params;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Each value is written verbatim inside double quotes, without escaping, and paymentType as
     * its decimal text. The result reads like service="a"&partner="b"& and so on, ending with
     * &sign_type="c".
     */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        sb.append("service=")
                .append("\"")
                .append(service)
                .append("\"")
                .append("&partner=")
                .append("\"")
                .append(partner)
                .append("\"")
                .append("&_input_charset=")
                .append("\"")
                .append(inputCharset)
                .append("\"").append("&notify_url=")
                .append("\"")
                .append(notifyUrl)
                .append("\"")
                .append("&out_trade_no=")
                .append("\"")
                .append(outTradeNo)
                .append("\"")
                .append("&subject=")
                .append("\"")
                .append(subject)
                .append("\"")
                .append("&payment_type=")
                .append("\"")
                .append(paymentType)
                .append("\"")
                .append("&seller_id=")
                .append("\"")
                .append(sellerId)
                .append("\"")
                .append("&total_fee=")
                .append("\"")
                .append(totalFee)
                .append("\"")
                .append("&body=")
                .append("\"")
                .append(body)
                .append("\"")
                .append("&sign=")
                .append("\"")
                .append(sign)
                .append("\"")
                .append("&sign_type=")
                .append("\"")
                .append(signType)
                .append("\"");

        return new String(sb);
    }
}
