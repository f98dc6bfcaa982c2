/*
 * Saves bitmaps as PNG files in the app's image directory and decodes them back by name. Each
 * method appends .png to the given name, so a bitmap saved as "cover" is read back by loadBitmap
 * with "cover", and loadPhotoPreview reads the file that saveBitmap writes for the name
 * photo_preview.
 */
package com.zalrovik.mzbook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalrovik.mzbook.io.StorageDirs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFiles {

    public static void saveBitmap(Context context, Bitmap bitmap,
            String filename) throws IOException {
        File imageFile = new File(StorageDirs.getImageDir(context)
                .getAbsolutePath() + File.separator + filename + ".png");
        // An existing file is kept here and then truncated when the output stream opens, so saving
        // under the same name overwrites the earlier image.
        imageFile.createNewFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            throw e;
        }
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            throw e;
        }
        try {
            fos.close();
        } catch (IOException e) {
            throw e;
        }
    }

    public static Bitmap loadBitmap(Context context, String filename) {
        BitmapFactory.Options bitOpt = new BitmapFactory.Options();
        bitOpt.inJustDecodeBounds = false;
        // decodeFile returns null when the file is missing or can't be decoded, so callers get
        // null rather than an exception.
        return BitmapFactory.decodeFile(StorageDirs.getImageDir(context)
                + File.separator
                + filename + ".png", bitOpt);
    }

    public static Bitmap loadPhotoPreview(Context context) {
        BitmapFactory.Options bitOpt = new BitmapFactory.Options();
        bitOpt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(StorageDirs.getImageDir(context)
                + File.separator + "photo_preview" + ".png", bitOpt);
    }
}
