package jp.ixmevo.android.tigerescape.common;

import android.content.Context;

import com.google.android.gms.games.GamesClient;

/**
 * Signs the player in to the Google Play games client and reports the outcome to its listener.
 */
public class GameHelper implements GamesClient.ConnectionCallbacks {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GamesClient mGamesClient;
	private final GameHelperListener mListener;

	public GameHelper(Context context, GameHelperListener listener) {
		mListener = listener;
		mGamesClient = new GamesClient(context, this);
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	/** Starts sign-in; the listener hears the outcome once the client has connected or failed. */
	public void beginUserInitiatedSignIn() {
		mGamesClient.connect();
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	@Override
	public void onConnected() {
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed() {
		mListener.onSignInFailed();
	}
}
