/*
 * Stand-in for Google Play services' GamesClient. The games service can't be had here: connecting
 * signs in with the device's Google account (none: it fails), reported on a later turn of the main
 * looper as the real client reports it; submitted scores are kept per leaderboard, and the
 * leaderboards screen's Intent carries the best score of each.
 */
package com.google.android.gms.games;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class GamesClient {

	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	public interface ConnectionCallbacks {
		void onConnected();

		void onConnectionFailed();
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final Map<String, Long> bestScores = new HashMap<String, Long>();
	private boolean connected;

	public GamesClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		final boolean hasAccount = AccountManager.get(context).getAccountsByType("com.google").length > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connected = hasAccount;
				if (hasAccount) {
					callbacks.onConnected();
				} else {
					callbacks.onConnectionFailed();
				}
			}
		});
	}

	public void submitScore(String leaderboardId, long score) {
		if (!connected) {
			throw new IllegalStateException("GamesClient not connected");
		}
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			bestScores.put(leaderboardId, score);
		}
	}

	public Intent getAllLeaderboardsIntent() {
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
		for (Map.Entry<String, Long> entry : bestScores.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue().longValue());
		}
		return intent;
	}
}
