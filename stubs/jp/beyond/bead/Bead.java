/*
 * Stand-in for the Bead ad SDK's optional ad. The ad service can't be had here: every
 * interval-th request (the first included) shows a plain ad dialog, and endAd closes it.
 */
package jp.beyond.bead;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class Bead {

	private final String adKey;
	private final int interval;
	private int requests;
	private Dialog dialog;

	private Bead(String adKey, int interval) {
		this.adKey = adKey;
		this.interval = Math.max(1, interval);
	}

	public static Bead createOptionalInstance(String adKey, int interval) {
		return new Bead(adKey, interval);
	}

	public void requestAd(Context context) {
		if (requests++ % interval == 0) {
			dialog = new AlertDialog.Builder(context).setTitle("Bead").setMessage("おすすめアプリ (" + adKey + ")")
					.setPositiveButton("閉じる", null).show();
		}
	}

	public void endAd() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
