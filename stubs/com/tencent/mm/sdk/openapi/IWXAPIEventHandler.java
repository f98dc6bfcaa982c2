// Stand-in for the WeChat SDK (a share service, not served under this package): the receiver of requests and answers.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
