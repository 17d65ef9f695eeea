package jp.ixmevo.android.tigerescape;

import android.util.Log;

import com.unicon_ltd.konect.sdk.IKonectNotificationsCallback;

/**
 * Hears the push notifications that the app was opened from.
 */
public class NotificationsCallback implements IKonectNotificationsCallback {

	@Override
	public void onLaunchFromNotification(String message) {
		Log.i("KONECT", "launched from notification: " + message);
	}
}
