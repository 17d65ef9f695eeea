/*
 * Stand-in for the Adfurikun ad SDK's banner view. The ad service can't be had here: it shows a
 * plain banner for its app key while rotation runs, and hides it while paused or stopped.
 */
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdfurikunLayout extends TextView {

	private String appKey;
	private boolean rotating;
	private boolean resumed;

	public AdfurikunLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(230, 120, 0));
		setVisibility(INVISIBLE);
	}

	public void setAdfurikunAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void startRotateAd() {
		rotating = true;
		update();
	}

	public void stopRotateAd() {
		rotating = false;
		update();
	}

	public void onResume() {
		resumed = true;
		update();
	}

	public void onPause() {
		resumed = false;
		update();
	}

	private void update() {
		setText("AD " + appKey);
		setVisibility(rotating && resumed && appKey != null ? VISIBLE : INVISIBLE);
	}
}
