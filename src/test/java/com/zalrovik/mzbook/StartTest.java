/*
 * Checks MainActivity's start: the splash picture and saying, the background load of splash cards
 * and of the version record from the server, and then the main sections with their entry buttons.
 * Splash cards are kept in BookDatabase and their pictures as files through BitmapFiles, while
 * UserPreferences keeps two counters: the splash since id, which the load sets, and the splash
 * show id, which picks the card for the next start. The rotation test seeds both stores and reads
 * the counters after each launch to follow the show id through its cycle. Native graphics mode
 * encodes and decodes real PNG data, which the cached-picture and sampled-decode checks rely on.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.model.CardInfo;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.BitmapFiles;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import server.StandInServer;

/**
 * The start (job 1): splash, the load of the server's splash cards and version, then the sections. Native
 * graphics, so that a picture file that is not there decodes to nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestSupport {

    private static MainActivity launch() throws Exception {
        // Every launch waits until the splash picture is visible, so each test starts from the
        // same point of the start sequence.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.splashImage.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void splashThenSectionsAndTheServersCardsCached() throws Exception {
        MainActivity activity = launch();
        // The sections replace the splash only after the load, so the test waits for them before
        // checking the stored results.
        waitFor(() -> activity.mainContent.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.splashText.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginPanel).getVisibility());
        // After the load the since id is 3 and card 2's saying matches the server record, which
        // shows the cards were saved in the local database.
        assertEquals(3, UserPreferences.getSplashSinceId(activity));
        assertEquals(server.state.find("splash", 2).getString("saying"),
                BookDatabase.INSTANCE.getSplash(2).getSaying());
        // Card 3's picture is written in the background, so the test polls until it can be decoded
        // from its file.
        waitFor(() -> BitmapFiles.loadBitmap(activity, "splash_3") != null);
        // The start also binds a service to the application, seen as a non-empty list of bound
        // connections.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void splashRotatesThroughTheLastThreeCachedCards() throws Exception {
        // Card 2 is seeded with a saying, a height share of 0.5 and a 7 by 5 picture, and the
        // since id is set to 3, so the rotation can be traced across the three launches below.
        BookDatabase.open(RuntimeEnvironment.getApplication());
        CardInfo card = new CardInfo();
        card.setId(2);
        card.setSaying("cached saying");
        card.setPercent("0.5");
        BookDatabase.INSTANCE.saveSplash(card);
        BitmapFiles.saveBitmap(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888), "splash_2");
        UserPreferences.setSplashSinceId(RuntimeEnvironment.getApplication(), 3);

        // not started yet: the first bundled picture, and the rotation begins at since - 2
        MainActivity activity = launch();
        assertEquals(R.drawable.default_splash_0, shadowOf(activity.splashImage.getDrawable()).getCreatedFromResId());
        // With no show id yet, the first launch shows the bundled picture and sets the show id to
        // since - 2, that is 3 - 2 = 1.
        assertEquals(1, UserPreferences.getSplashShowId(activity));

        // a cached card: its picture and its saying, placed at its share of the screen height
        UserPreferences.setSplashShowId(activity, 2);
        activity = launch();
        // A width of 7 proves the picture came from the cached file and not from a bundled
        // resource.
        assertEquals(7, ((BitmapDrawable) activity.splashImage.getDrawable()).getBitmap().getWidth());
        assertEquals("cached saying", activity.splashText.getText().toString());
        // The saying's height is the card's share of the display height; on an 800 pixel display,
        // 0.5 gives 400.
        assertEquals((int) (activity.getWindowManager().getDefaultDisplay().getHeight() * 0.5f),
                activity.splashText.getLayoutParams().height);
        // After showing card 2 the show id moves on to 3.
        assertEquals(3, UserPreferences.getSplashShowId(activity));

        // no picture cached for 3: the first bundled one, and the rotation wraps to since - 2
        activity = launch();
        assertEquals(R.drawable.default_splash_0, shadowOf(activity.splashImage.getDrawable()).getCreatedFromResId());
        // Card 3 has no picture file, so the bundled one is shown, and since 3 is the since id
        // itself the show id wraps back to 3 - 2 = 1.
        assertEquals(1, UserPreferences.getSplashShowId(activity));
    }

    @Test
    public void failedLoadOffersARetryThatLoadsAgain() throws Exception {
        // Closing the server before launch makes the start's load fail and open the retry dialog.
        server.close();
        try {
            MainActivity activity = launch();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // A failed load leaves the since id at -1.
            assertEquals(-1, UserPreferences.getSplashSinceId(activity));

            // A new server is started before tapping retry so that the retried load can succeed
            // and clear needsReload.
            server = new StandInServer();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> UserPreferences.getSplashSinceId(activity) == 3);
            assertFalse(activity.needsReload);
        } finally {
            // The retry's server is still open, so it is closed first; the new one leaves a
            // running server for later tests whether or not this test failed.
            server.close();
            server = new StandInServer();
        }
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        JSONObject latest = server.state.data.getJSONObject("latest_android");
        // Raising version_code to 2 makes the server's record newer than the installed app, so the
        // start offers a download; the finally block puts 1 back for the other tests.
        latest.put("version_code", 2);
        try {
            MainActivity activity = launch();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work the dialog's button posted.
            shadowOf(Looper.getMainLooper()).idle();

            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(latest.getString("url"), view.getDataString());
            // After handing the download address to a viewer, the start screen closes.
            assertTrue(activity.isFinishing());
        } finally {
            latest.put("version_code", 1);
        }
    }

    @Test
    public void entriesAndAWeChatImportOpenTheirScreens() throws Exception {
        MainActivity activity = launch();
        waitFor(() -> activity.mainContent.getVisibility() == View.VISIBLE);

        // getNextStartedActivity takes the intent off the queue, so each check below sees only the
        // screen its own button started.
        activity.findViewById(R.id.toLoginButton).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.toRegisterButton).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.booksbarButton).performClick();
        // The clubs screen lives in another package and is compared by its class name as a string.
        assertEquals("com.android.zalrovik.bookbar.activity.BooksBarActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // an epub from WeChat is handed on to the bookcase, once
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("From3rdImportKey", true).putExtra("BookNameKey", "a.epub");
        // A launch carrying the import extras hands the named book on to the bookcase without any
        // tap.
        MainActivity imported = Robolectric.buildActivity(MainActivity.class, fromWeChat).setup().get();
        waitFor(() -> shadowOf(imported).peekNextStartedActivity() != null);
        assertEquals(BookcaseActivity.class.getName(),
                shadowOf(imported).getNextStartedActivity().getComponent().getClassName());
        // The import extra is removed once handled, so the same intent does not import the book a
        // second time.
        assertFalse(imported.getIntent().hasExtra("From3rdImportKey"));
    }

    @Test
    public void aLargePictureIsDecodedAtTheSampleItsBoxNeeds() throws Exception {
        // 3000 x 2000 in bands two rows high, black and white by turns: a 1500 x 1000 box takes every other row
        int[] pixels = new int[3000 * 2000];
        for (int y = 0; y < 2000; y++) {
            // Row y belongs to band y / 2, so rows 0 and 1 are black, 2 and 3 white, and so on; a
            // whole band is filled with a single Arrays.fill call.
            Arrays.fill(pixels, y * 3000, (y + 1) * 3000, (y / 2) % 2 == 0 ? Color.BLACK : Color.WHITE);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 1500 by 1000 box is half of 3000 by 2000, so the decoder is expected to sample every
        // second pixel.
        Bitmap box = IoUtils.decodeScaledBitmap(file.getPath(), 1500, 1000, false);
        assertEquals(1500, box.getWidth());
        for (int y = 0; y < 8; y++) {
            // With a sample of 2, output row y comes from source row 2y, which lies in band y, so
            // the rows alternate black and white from black; blending neighbouring rows would give
            // grey instead.
            assertEquals(y % 2 == 0 ? Color.BLACK : Color.WHITE, box.getPixel(0, y));
        }
    }
}
