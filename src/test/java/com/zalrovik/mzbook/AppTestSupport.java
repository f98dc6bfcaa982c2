package com.zalrovik.mzbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.zalrovik.mzbook.database.BookDatabase;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import server.StandInServer;

/** Runs the stand-in server around a test class; waits, bounded, for the app's answers. */
public abstract class AppTestSupport {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** Each test has new app files, so the database opens anew. */
    @Before
    public void forgetDatabase() {
        BookDatabase.INSTANCE = null;
    }

    /** Idles the main looper (and its clock) until the condition holds, for at most about 20 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.call());
    }
}
