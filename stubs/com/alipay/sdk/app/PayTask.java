// Stand-in for the Alipay SDK (a billing service, not served by any registry): no payment is made here. pay() takes the
// order string and answers as Alipay does, with resultStatus={4000}: the order is not paid. Only a test's own call,
// answerPaid(true), makes it answer resultStatus={9000}: paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Pays an order, given as Alipay's order string; it blocks, so it runs off the main thread. */
    public String pay(String orderInfo) {
        return "resultStatus={" + (paid ? "9000" : "4000") + "};memo={};result={" + (paid ? orderInfo : "") + "}";
    }

    /** For a test's own call only: whether the payments made from now on are paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }
}
