package com.zalrovik.mzbook.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrovik.mzbook.message.model.MessageCounter;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NotificationService extends Service {

	private static ScheduledExecutorService scheduler;
	private static final int THREAD_POOL_SIZE = 1;
	/**
	 * Ten minutes: 10 * 60 * 1000 = 600000 ms between the end of one poll and the start of the
	 * next.
	 */
	public static final long INTERVAL_MILLIS = 10 * 60 * 1000;
	public static final String ACTION_NOTIFICATION = "com.mzbook.notification.action.NOTIFICATION";
	
	private Future<?> scheduledTask;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		ScheduledExecutorService scheduler = NotificationService.getScheduler();
		// Start polling only if no task is running yet
		if (scheduledTask == null || scheduledTask.isCancelled()) {
			// Runs at once, then waits INTERVAL_MILLIS after each run ends; if a run throws, later
			// runs are suppressed, so the task must not let exceptions escape.
			scheduledTask = scheduler.scheduleWithFixedDelay(new NotificationTask(getApplicationContext()), 0, INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
		}
		return null;
	}
	
	/**
	 * Stops this instance's polling, so a later instance's onBind starts the only one.
	 */
	@Override
	public void onDestroy() {
		if (scheduledTask != null) {
			scheduledTask.cancel(false);
		}
		super.onDestroy();
	}
	
	/**
	 * Polls the notifications endpoint with the stored user token.
	 */
	private class NotificationTask implements Runnable {
		private Context context;
		
		private NotificationTask(Context context) {
			this.context = context;
		}
		
		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth_token", UserPreferences.getUserToken(context));
			String url = QueryBuilder.appendParams("https://api.reader.example/mine/notifications.json", params);
			String responseString = ResponseParser.httpGet(context, url);
			if(responseString.length() == 0){
				Logger.log("Notification", "https://api.reader.example/mine/notifications.json");
			}
			// A broadcast goes out only when update reports a change, so unchanged polls stay
			// silent.
			if (MessageCounter.getInstance().update(responseString)) {
				Intent intent = new Intent(ACTION_NOTIFICATION);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Lazily creates one single-thread scheduler shared by every service instance; the double
	 * check under the class lock keeps concurrent callers from creating two.
	 */
	public static ScheduledExecutorService getScheduler() {
		if (scheduler == null) {
			synchronized (NotificationService.class) {
				if (scheduler == null) {
					scheduler = Executors.newScheduledThreadPool(THREAD_POOL_SIZE);
				}
			}
		}
		return scheduler;
	}
	
}
