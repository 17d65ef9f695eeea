package jp.ixmevo.android.tigerescape;

import android.app.Activity;
import android.os.Bundle;

import jp.ixmevo.android.tigerescape.common.GameHelper;

/**
 * Base of the screens that use Google Play games: holds the sign-in helper, with the screen as its
 * listener.
 */
public abstract class GameCenterActivity extends Activity implements GameHelper.GameHelperListener {

	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GameHelper(this, this);
	}

	@Override
	public abstract void onSignInFailed();

	@Override
	public abstract void onSignInSucceeded();
}
