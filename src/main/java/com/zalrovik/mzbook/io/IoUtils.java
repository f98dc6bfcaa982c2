/*
 * Independent static helpers for files, streams and image files. copy leaves both streams open,
 * while readText closes the one it reads. decodeScaledBitmap decodes an image twice, first only
 * for its size and then sampled down, before scaling and optionally center-cropping it.
 */
package com.zalrovik.mzbook.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class IoUtils {

    private static final String TAG = "IOUtilities";
    private static final int BUFFER_SIZE = 4096;
    private static final int MAX_PIXELS = 2764800;

    /**
     * Delete the given directory and its files recursively.
     * 
     * @param parent the directory to be deleted.
     */
    public static void deleteRecursively(File parent) {
        // Children go first because File.delete fails on a non-empty directory; failed deletes are
        // ignored.
        if (parent.isDirectory()) {
            File[] files = parent.listFiles();
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        parent.delete();
    }

    /**
     * Pipe the input stream to the output stream.
     */
    public static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[BUFFER_SIZE];
        while (true) {
            // read returns -1 only at end of stream and may fill less than the buffer, so exactly
            // count bytes are written.
            int count = is.read(bytes);
            if (count == -1) {
                break;
            }
            os.write(bytes, 0, count);
        }
    }

    /**
     * Ensure the stream is closed. It will not throw an exception if fails to
     * close the stream.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failure is only logged, so this can run in a finally block without masking an
                // earlier exception.
                Log.e(TAG, "Could not close stream", e);
            }
        }
    }

    public static String readText(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            final StringBuilder stringBuilder = new StringBuilder();
            String line;
            try {
                while ((line = br.readLine()) != null) {
                    // readLine drops line terminators, so lines join with no separator: "a\nb\n"
                    // yields "ab".
                    stringBuilder.append(line);
                }
            } finally {
                br.close();
            }
            return stringBuilder.toString();
        }
        return "";
    }

    public static List<File> findFilesBySuffix(File directory, String suffix) {
        List<File> files = new ArrayList<File>();
        IoUtils.collectFilesBySuffix(directory, suffix, files);
        return files;
    }

    private static void collectFilesBySuffix(File directory, String suffix, List<File> files) {
        // listFiles is null for a non-directory, which ends the recursion. Anything that is not a
        // regular file is descended into. The suffix is tested on the absolute path, so ".txt"
        // matches "/x/a.txt".
        if (directory.listFiles() != null) {
            for (File file : directory.listFiles()) {
                if (file.isFile()) {
                    if (file.getAbsolutePath().endsWith(suffix)) {
                        files.add(file);
                    }
                } else {
                    collectFilesBySuffix(file, suffix, files);
                }
            }
        }
    }

    /**
     * Returns null when the file cannot be decoded or memory runs out. With crop the result is
     * exactly maxWidth by maxHeight; otherwise it fits inside those bounds with its aspect ratio
     * kept.
     */
    public static Bitmap decodeScaledBitmap(String imagePath, int maxWidth, int maxHeight, boolean crop) {
        Bitmap scaled, cropped = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // Bounds-only pass: no pixels are allocated, but outWidth and outHeight are filled for
            // the steps below.
            options.inJustDecodeBounds = true;
            scaled = BitmapFactory.decodeFile(imagePath, options);
            if (scaled != null) {
                scaled.recycle();
            }
            scaled = null;

            final double heightRatio = options.outHeight * 1.0 / maxHeight;
            final double widthRatio = options.outWidth * 1.0 / maxWidth;
            // Crop takes the smaller ratio so the sampled image still covers both bounds, while
            // fitting takes the larger. For 2000x1000 into 500x500 the ratios are 2 and 4, so the
            // sample size is 2 with crop and 4 without.
            options.inSampleSize = crop ? (heightRatio > widthRatio ? (int) widthRatio : (int) heightRatio)
                    : (heightRatio < widthRatio ? (int) widthRatio : (int) heightRatio);
            if (options.inSampleSize <= 1) {
                // Ratios below 2 truncate to 0 or 1, and both mean full resolution.
                options.inSampleSize = 1;
            }

            // limit the number of pixels to decode.
            while ((options.outHeight * options.outWidth / (options.inSampleSize * options.inSampleSize)) > MAX_PIXELS) {
                options.inSampleSize++;
            }

            int desiredWidth, desiredHeight;
            // Target sizes come from the original dimensions, not the sampled ones. For 2000x1000
            // into 500x500 this gives 1000x500 with crop, pinning height, and 500x250 without,
            // pinning width.
            if (crop) {
                if (heightRatio > widthRatio) {
                    desiredWidth = maxWidth;
                    desiredHeight = (int) ((maxWidth * 1.0 * options.outHeight) / options.outWidth);
                } else {
                    desiredHeight = maxHeight;
                    desiredWidth = (int) ((maxHeight * 1.0 * options.outWidth) / options.outHeight);
                }
            } else {
                if (heightRatio < widthRatio) {
                    desiredWidth = maxWidth;
                    desiredHeight = (int) ((maxWidth * 1.0 * options.outHeight) / options.outWidth);
                } else {
                    desiredHeight = maxHeight;
                    desiredWidth = (int) ((maxHeight * 1.0 * options.outWidth) / options.outHeight);
                }
            }

            options.inJustDecodeBounds = false;
            scaled = BitmapFactory.decodeFile(imagePath, options);
            if (scaled == null) {
                return null;
            }

            Bitmap bitmap = Bitmap.createScaledBitmap(scaled, desiredWidth, desiredHeight, true);
            // createScaledBitmap may hand back the source itself, which must not be recycled then
            if (bitmap != null && bitmap != scaled) {
                scaled.recycle();
                scaled = bitmap;
            }

            if (crop) {
                // Shifting right by 1 halves the surplus to center the window: cropping 1000x500
                // to 500x500 starts at x 250, y 0.
                cropped = Bitmap.createBitmap(scaled, (scaled.getWidth() - maxWidth) >> 1,
                        (scaled.getHeight() - maxHeight) >> 1, maxWidth, maxHeight);
                if (cropped != null && cropped != scaled) {
                    scaled.recycle();
                } else {
                    cropped = scaled;
                }
                return cropped;
            } else {
                return scaled;
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
