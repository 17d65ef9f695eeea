/*
 * Stand-in for the GameFeat ad SDK's controller. The ad service can't be had here: show opens a
 * plain dialog for the app wall.
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.app.AlertDialog;

public class GameFeatAppController {

	private static GameFeatAppController instance;

	public static synchronized GameFeatAppController instance() {
		if (instance == null) {
			instance = new GameFeatAppController();
		}
		return instance;
	}

	public void activateGF(Activity activity, boolean showIcon, boolean showPopup, boolean showWall) {
		// the wall's options are the real SDK's; this stand-in's wall has none
	}

	public void show(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("GameFeat").setMessage("おすすめゲーム一覧")
				.setPositiveButton("閉じる", null).show();
	}
}
