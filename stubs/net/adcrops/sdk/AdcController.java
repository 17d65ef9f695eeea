/*
 * Stand-in for the adcrops ad SDK's AdcController. The ad service can't be had here: initialize
 * succeeds when the app declares the list activity, and refuses with AdcSecurityException when
 * it does not, as the SDK refuses a misconfigured app.
 */
package net.adcrops.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import net.adcrops.sdk.activity.AdcViewListActivity;
import net.adcrops.sdk.exception.AdcSecurityException;

public class AdcController {

	private static boolean instance;

	public static void initialize(Activity activity) throws AdcSecurityException {
		try {
			activity.getPackageManager().getActivityInfo(new ComponentName(activity, AdcViewListActivity.class), 0);
			instance = true;
		} catch (PackageManager.NameNotFoundException e) {
			instance = false;
			throw new AdcSecurityException("AdcViewListActivity is not declared in the manifest");
		}
	}

	public static boolean isInstance() {
		return instance;
	}
}
