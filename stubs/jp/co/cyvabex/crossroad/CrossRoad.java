/*
 * Stand-in for the CrossRoad cross-promotion ad SDK. The ad service can't be had here: the
 * conversion is recorded once per install in the app's preferences, and the wall and the
 * interstitial are plain dialogs; the interstitial "and quit" closes the activity when it is
 * closed.
 */
package jp.co.cyvabex.crossroad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

public class CrossRoad {

	private final String appId;

	public CrossRoad(Activity activity, String appId) {
		this.appId = appId;
	}

	public void sendConversion(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("crossroad", Context.MODE_PRIVATE);
		if (!prefs.getBoolean("converted", false)) {
			prefs.edit().putBoolean("converted", true).commit();
			Log.i("CrossRoad", "conversion sent for " + appId);
		}
	}

	public void showWall(Activity activity) {
		show(activity, "CrossRoad おすすめアプリ一覧", null);
	}

	public void showInterstitial(Activity activity) {
		show(activity, "CrossRoad おすすめアプリ", null);
	}

	public void showInterstitialAndQuit(final Activity activity) {
		show(activity, "CrossRoad おすすめアプリ", new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
	}

	private void show(Activity activity, String message, DialogInterface.OnDismissListener onDismiss) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("CrossRoad").setMessage(message)
				.setPositiveButton("閉じる", null).create();
		dialog.setOnDismissListener(onDismiss);
		dialog.show();
	}
}
