/*
 * Stand-in for the KONECT push SDK. The push service can't be had here: setup is recorded, and an
 * opening Intent that carries a notification message (the extra "konect_message") is handed to
 * the app's callback.
 */
package com.unicon_ltd.konect.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class KonectNotificationsAPI {

	public static final String EXTRA_MESSAGE = "konect_message";

	private static Context context;
	private static IKonectNotificationsCallback callback;

	public static void initialize(Context appContext, IKonectNotificationsCallback notificationsCallback) {
		context = appContext.getApplicationContext();
		callback = notificationsCallback;
	}

	public static void setupNotifications() {
		Log.i("KONECT", "notifications set up for " + context.getPackageName());
	}

	public static void processIntent(Intent intent) {
		if (intent != null && intent.hasExtra(EXTRA_MESSAGE) && callback != null) {
			String message = intent.getStringExtra(EXTRA_MESSAGE);
			intent.removeExtra(EXTRA_MESSAGE);
			callback.onLaunchFromNotification(message);
		}
	}
}
