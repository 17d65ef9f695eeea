/*
 * Stand-in for the KONECT push SDK's callback: told of the notification the app was opened from.
 */
package com.unicon_ltd.konect.sdk;

public interface IKonectNotificationsCallback {

	void onLaunchFromNotification(String message);
}
