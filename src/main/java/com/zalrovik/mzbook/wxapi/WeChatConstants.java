/*
 * Holds the application id WXEntryActivity uses to create its WeChat API.
 */
package com.zalrovik.mzbook.wxapi;

public class WeChatConstants {

    /** app的应用id **/
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
