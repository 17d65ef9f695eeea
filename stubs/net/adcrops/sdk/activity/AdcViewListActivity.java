/*
 * Stand-in for the adcrops ad SDK's offer list activity: a plain screen in place of the list.
 */
package net.adcrops.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AdcViewListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView list = new TextView(this);
		list.setText("adcrops おすすめアプリ一覧");
		setContentView(list);
	}
}
