/*
 * Starts the app under Robolectric with native graphics so that views really draw. StandInServer
 * stays open in try-with-resources until all three launches are done. The launcher class is read
 * from the package's launch intent rather than named here. Each launch waits for the splash image
 * and then for the app panel. Only the third launch prints the view tree and saves PNGs through
 * show and dump.
 */
package com.zalrovik.mzbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import server.StandInServer;

/**
 * The start (not a test): the stand-in server, then the launcher activity under Robolectric; prints the
 * splash and the screen after it, and writes them to target/screenshots/splash.png and start.png.
 * Run: mvn -B -Prun test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        // The server closes when this block exits, after the last launch and any exception.
        try (StandInServer server = new StandInServer()) {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Follows whichever activity the manifest declares as the launcher, so this method
            // does not change if that activity changes.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // the first start caches the server's splash cards; the rotation reaches the first of them at the third
            for (int run = 1; run <= 3; run++) {
                // setup() takes the activity through create, start and resume before the waits
                // begin.
                Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
                waitUntilShown(activity.findViewById(R.id.splashImageView));
                if (run == 3) {
                    show(activity, "splash");
                }
                // Waiting for the panel after the splash means the start screenshot is taken once
                // the splash has given way.
                waitUntilShown(activity.findViewById(R.id.appPanel));
                if (run == 3) {
                    show(activity, "start");
                }
            }
        }
    }

    /**
     * Tries up to 2000 rounds. Each round advances the main looper's clock by 10 ms, about 20 s in
     * all, and returns as soon as the view is visible. If it never becomes visible, the method
     * returns without error.
     */
    private static void waitUntilShown(View view) throws InterruptedException {
        for (int i = 0; i < 2000 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Real sleep gives other threads wall-clock time to finish work that the looper's fake
            // clock cannot advance.
            Thread.sleep(5);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.print(dump(root, ""));
        // The bitmap takes the decor view's laid-out size, so the whole window, including system
        // decorations, is drawn.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots if it does not exist yet, so the stream can open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Returns one line per visible view, indented two spaces per level. An invisible or gone view
     * returns nothing, and so does its whole subtree.
     */
    private static String dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // Only ids whose top byte is the app package's 0x7f are named. For example, 0x7f0a0012 >>>
        // 24 is 0x7f, while framework ids and -1 are skipped.
        if (v.getId() > 0 && v.getId() >>> 24 == 0x7f) {
            sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        }
        // Text is quoted only when it is not empty, to keep the dump short.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(dump(((ViewGroup) v).getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }
}
