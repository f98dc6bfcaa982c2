/*
 * Activity that receives WeChat SDK callbacks. onCreate and onNewIntent hand the current intent to
 * the IWXAPI, which calls back onReq or onResp, and both callbacks finish the activity. A type-4
 * request whose extInfo JSON names an epub file is forwarded to MainActivity along with a file
 * URI. A response is shown as a toast chosen by its error code. onResume and onPause report page
 * start and end to MobclickAgent.
 */
package com.zalrovik.mzbook.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zalrovik.mzbook.MainActivity;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.util.Logger;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String PAGE_NAME = "wechat";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatConstants.APP_ID, false);
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(PAGE_NAME);  //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so later getIntent() calls see this one instead of
        // the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case 4: // 微信发来的展示消息请求（分享的文件）
                handleFileShare((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
        // finish runs for every request type, including the ones the switch ignores.
        finish();
    }

    private void handleFileShare(ShowMessageFromWX.Req req) {

        // Expects the media object to be a WXAppExtendObject whose extInfo is a JSON object.
        WXAppExtendObject appExtendObject = (WXAppExtendObject) (req.message.mediaObject);
        Logger.ignoreDebug(PAGE_NAME, appExtendObject.extInfo);

        try {
            JSONObject extInfo = new JSONObject(appExtendObject.extInfo);
            String fileName = extInfo.getString("File Name");
            String extension = extInfo.getString("File Extension");
            // Only an epub extension in any letter case, such as EPUB, starts MainActivity; a
            // missing key ends in the JSONException catch.
            if (extension.equalsIgnoreCase("epub")) {
                Intent intent = new Intent(this, MainActivity.class);
                // setFlags replaces any earlier flags, and NEW_TASK is then added on top of
                // CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("BookNameKey", fileName);
                intent.setData(Uri.fromFile(new File(appExtendObject.filePath)));
                intent.putExtra("From3rdImportKey", true);
                startActivity(intent);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResp(BaseResp resp) {

        int msg;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg = R.string.successful;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = R.string.cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = R.string.deny;
                break;
            default:
                msg = R.string.unknown_error;
                break;
        }

        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        finish();
    }
}
