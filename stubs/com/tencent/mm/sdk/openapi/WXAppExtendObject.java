// Stand-in for the WeChat SDK (a share service, not served under this package): a file that goes with a message.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject {
    public String extInfo;
    public String filePath;
}
