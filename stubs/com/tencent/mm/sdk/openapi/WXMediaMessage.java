// Stand-in for the WeChat SDK (a share service, not served under this package): a message.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;
    public Object mediaObject;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap image) {
        thumbImage = image;
    }
}
