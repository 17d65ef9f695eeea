/*
 * Stand-in for the AMoAd ad SDK's app wall activity: a plain screen in place of the wall.
 */
package com.amoad.amoadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AMoAdSdkWallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView wall = new TextView(this);
		wall.setText("AMoAd おすすめアプリ");
		setContentView(wall);
	}
}
