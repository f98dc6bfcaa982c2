// Stand-in for the WeChat SDK (a share service, not served under this package): a message that WeChat hands to the app.
package com.tencent.mm.sdk.openapi;

public class ShowMessageFromWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
