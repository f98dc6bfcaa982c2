// Stand-in for the WeChat SDK (a share service, not served under this package): a request.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
