// Stand-in for the WeChat SDK (a share service, not served under this package): WeChat is not on this machine. What the
// app sends is kept in `sent`, and WeChat's answer, ERR_OK, comes back to the app's wxapi.WXEntryActivity; a message from
// WeChat is an intent to that activity with the extras below.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_FILE_PATH = "wx_file_path";
    public static final String EXTRA_EXT_INFO = "wx_ext_info";

    /** The requests the app has sent to WeChat, oldest first. */
    public static final List<BaseReq> sent = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.hasExtra(EXTRA_ERR_CODE)) {
                    BaseResp resp = new BaseResp();
                    resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                    handler.onResp(resp);
                    return true;
                }
                if (intent.hasExtra(EXTRA_FILE_PATH)) {
                    WXAppExtendObject file = new WXAppExtendObject();
                    file.filePath = intent.getStringExtra(EXTRA_FILE_PATH);
                    file.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
                    ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
                    req.message = new WXMediaMessage();
                    req.message.mediaObject = file;
                    handler.onReq(req);
                    return true;
                }
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sent.add(req);
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK));
                // Always true here; WeChat's own sendReq gives false when it can't hand the
                // request to WeChat.
                return true;
            }
        };
    }
}
