/*
 * Checks that NotificationService's polling of unread counts reaches MessageCounter and the
 * screens. A signed-in user with one new follower gets that count stored and exactly one local
 * broadcast. MessageCounter.update reports a change only when a count differs. Destroying a bound
 * service adds no live polling task to the shared scheduler. Both tests share the static scheduler
 * and the MessageCounter singleton, so the first test resets the counter before it binds.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import com.zalrovik.mzbook.message.model.MessageCounter;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.user.UserPreferences;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The service the start binds polls the unread counts and tells the screens when they change. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTestSupport {

    @Test
    public void newFollowerIsCountedAndBroadcastOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Signs in through the server's token endpoint; the same response body supplies the
        // auth_token and the user JSON that saveUser stores.
        String signIn = ResponseParser.post(app, "https://api.booksite.example/api/tokens.json",
                "email=reader%40example.com&password=secret1");
        UserPreferences.saveUser(app, new org.json.JSONObject(signIn).getString("auth_token"), signIn);
        // Seeds one follow of user 1 by user 2, so the first poll finds a follower count of 1
        // rather than 0.
        server.state.add("follows", new org.json.JSONObject().put("follower_id", 2).put("user_id", 1));
        // The counter is a process-wide singleton; resetting it makes the first polled counts a
        // change, which is what triggers the broadcast.
        MessageCounter.getInstance().reset();
        AtomicInteger broadcasts = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter(NotificationService.ACTION_NOTIFICATION));

        // Binding starts the polling; the wait needs the broadcast count to reach exactly 1, and
        // the follower check then reads the counter that broadcast announced.
        Robolectric.buildService(NotificationService.class).create().get().onBind(new Intent());
        waitFor(() -> broadcasts.get() == 1);
        assertEquals(1, MessageCounter.getInstance().getFollowerCount());

        // the same counts again change nothing; a body that is not JSON keeps them
        // (the seed holds one private message that user 1 has not read)
        assertFalse(MessageCounter.getInstance().update("{\"follower_count\":1,\"message_count\":1}"));
        // An empty body is not JSON, so update returns false and the stored follower count stays
        // 1.
        assertFalse(MessageCounter.getInstance().update(""));
        assertEquals(1, MessageCounter.getInstance().getFollowerCount());
        // A comment count of 2 differs from the stored one, so update reports a change even though
        // the follower count is unchanged.
        assertTrue(MessageCounter.getInstance().update("{\"comment_count\":2,\"follower_count\":1}"));
        assertEquals(2, MessageCounter.getInstance().getCommentCount());
    }

    @Test
    public void aDestroyedServicePollsNoMore() throws Exception {
        // The scheduler is static and shared by every service and test, so the test compares live
        // task counts before and after rather than expecting zero.
        ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) NotificationService.getScheduler();
        long polling = polling(scheduler);
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        service.get().onBind(new Intent());
        service.destroy();
        // Waits for an empty task to run on the scheduler, giving work queued by onBind and
        // destroy the chance to finish before the count is taken again.
        scheduler.submit(() -> { }).get();
        assertEquals(polling, polling(scheduler));
    }

    /** The tasks waiting on the scheduler that are not cancelled. */
    private static long polling(ScheduledThreadPoolExecutor scheduler) {
        // Counts queue entries whose Future is not cancelled; a cancelled periodic task can stay
        // in the queue until purged, so the plain queue size would overcount.
        return scheduler.getQueue().stream().filter(task -> !((Future<?>) task).isCancelled()).count();
    }
}
