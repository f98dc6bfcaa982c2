package com.zalrovik.mzbook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView whose default image may be a picture file on the device, such as the cover
 * of an imported document. The local default shows until a default resource id is set.
 */
public class LocalNetworkImageView extends NetworkImageView {

    private String defaultImageLocalPath;

    public LocalNetworkImageView(Context context) {
        super(context);
    }

    public LocalNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at that path now, and whenever the view falls back to its default. */
    public void setDefaultImageLocalPath(String path) {
        defaultImageLocalPath = path;
        // This goes through the override below, so the local picture shows at once.
        setImageBitmap(null);
    }

    @Override
    public void setDefaultImageResId(int defaultImage) {
        // Only a real resource id drops the local picture. Setting 0 keeps it as the default.
        if (defaultImage != 0) {
            defaultImageLocalPath = null;
        }
        super.setDefaultImageResId(defaultImage);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null && defaultImageLocalPath != null) {
            // The file is decoded again at each fallback. An unreadable file gives null, and the
            // view is left empty.
            bitmap = BitmapFactory.decodeFile(defaultImageLocalPath);
        }
        super.setImageBitmap(bitmap);
    }
}
