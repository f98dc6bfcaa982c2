package com.zalrovik.mzbook.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a list, every row of it with its header and footer, to a picture to be shared.
 */
public class ShareImageUtil {

    /** The most bytes the picture may take in memory: an eighth of what the app may use. */
    public static int getMaxPictureBytes(Context context) {
        // The memory class is in megabytes. For example 64 gives 64 * 1024 * 1024 / 8 = 8,388,608
        // bytes.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getMemoryClass() * 1024 * 1024 / 8;
    }

    /** A book's name as the shared list shows it: 《name》. */
    public static String formatBookName(String name) {
        return "《" + name + "》";
    }

    /**
     * Draws all rows of the list, one under the other, at the screen's width on white, scaled down
     * where the picture would take more than maxSize bytes, into a PNG file in dir; null when it
     * cannot be written.
     */
    public static File drawToFile(File dir, ListView list, int maxSize) {
        ListAdapter adapter = list.getAdapter();
        int width = list.getResources().getDisplayMetrics().widthPixels;
        List<View> rows = new ArrayList<View>();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so every row is a new view. All rows stay alive together
            // until they are drawn; a reused view would show only the last row's content.
            View row = adapter.getView(i, null, list);
            // Each row is exactly the screen's width, and its height is left unbounded so it takes
            // all it needs.
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The rows are never attached to a window, so they have to be laid out here before
            // they can draw.
            row.layout(0, 0, width, row.getMeasuredHeight());
            rows.add(row);
            height += row.getMeasuredHeight();
        }
        // ARGB_8888 takes 4 bytes a pixel, and scaling both sides by s scales the bytes by s². For
        // example, 1080 x 10000 px with maxSize 8,388,608 gives sqrt(8388608 / 43200000) ≈ 0.44,
        // so the bitmap is about 475 x 4406. The max with 1 keeps an empty list from dividing by
        // zero.
        float scale = (float) Math.min(1, Math.sqrt(maxSize / (4.0 * width * Math.max(height, 1))));
        // createBitmap rejects a zero side, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * scale)),
                Math.max(1, (int) (height * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Rows draw in their unscaled coordinates; the canvas shrinks them.
        canvas.scale(scale, scale);
        for (View row : rows) {
            row.draw(canvas);
            // Moves down by the unscaled height, because the canvas is already scaled.
            canvas.translate(0, row.getHeight());
        }
        // A fixed name, so each share overwrites the previous picture.
        File file = new File(dir, "cloud_disk_share.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // A failed close also ends in null.
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // The bitmap is freed whether or not the file was written.
            bitmap.recycle();
        }
    }
}
