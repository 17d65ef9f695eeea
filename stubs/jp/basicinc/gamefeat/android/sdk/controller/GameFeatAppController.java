/*
 * Stand-in for the GameFeat ad SDK's controller. The ad service can't be had here: once
 * activated, show opens a plain dialog for the app wall.
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.app.AlertDialog;

public class GameFeatAppController {

	private static GameFeatAppController instance;

	private boolean activated;

	public static synchronized GameFeatAppController instance() {
		if (instance == null) {
			instance = new GameFeatAppController();
		}
		return instance;
	}

	public void activateGF(Activity activity, boolean showIcon, boolean showPopup, boolean showWall) {
		activated = true;
	}

	public void show(Activity activity) {
		if (!activated) {
			throw new IllegalStateException("GameFeat not activated");
		}
		new AlertDialog.Builder(activity).setTitle("GameFeat").setMessage("おすすめゲーム一覧")
				.setPositiveButton("閉じる", null).show();
	}
}
