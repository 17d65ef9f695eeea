/*
 * Tests the launch. The splash waits two seconds, and a back key does not cut the wait short. It
 * then sets up shared state (result count, both score tables, display ratio) and starts the top
 * screen. The top screen's buttons, sound icon, ads and delayed aid dialog are checked. A second
 * launch must keep a stored score table, and going offline hides the top screen's house ad.
 */
package jp.ixmevo.android.tigerescape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.Common;
import jp.ixmevo.android.tigerescape.common.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launch: splash, then the top screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestCase {

	@Test
	public void splashOpensTopScreen() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A back press during the splash neither finishes it nor skips the wait.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// At 1900 ms nothing has started. At 2000 ms the top screen starts and the splash
		// finishes.
		idleFor(1900);
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		idleFor(100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// A fresh install gets AID_RESULT_COUNT 0 and two five-entry tables of zeros, one file for
		// each mode.
		assertEquals(0, splash.getSharedPreferences("GAOGAO", 0).getInt("AID_RESULT_COUNT", -1));
		assertArrayEquals(new int[5], (int[]) Common.getObjFromInternalFile(splash, "highScore.dat"));
		assertArrayEquals(new int[5], (int[]) Common.getObjFromInternalFile(splash, "highScore1.dat"));
		assertEquals(splash.getWindowManager().getDefaultDisplay().getWidth() / 480f, Config.ratioX, 1e-6);

		// The top screen is built from the intent the splash started, as the system would start
		// it.
		TopActivity top = Robolectric.buildActivity(TopActivity.class, next).setup().get();
		idle();
		for (int id : new int[] { R.id.btnStart, R.id.btnRanking, R.id.btnGameFeatSdk, R.id.btnCompanyGame, R.id.btn_manual }) {
			assertFalse(((Button) top.findViewById(id)).getText().toString().isEmpty());
		}
		assertEquals(R.drawable.sound_on, backgroundOf(top.findViewById(R.id.btn_icon_sound)));
		WebView houseAd = (WebView) top.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, houseAd.getVisibility());
		assertTrue(shadowOf(houseAd).getLastLoadedUrl().startsWith("http://house-ads.example/own/ad/housead.html"));
		assertEquals(View.VISIBLE, top.findViewById(R.id.bottom_center_banner_frame).getVisibility());
		assertEquals(View.VISIBLE, top.findViewById(R.id.adfurikun).getVisibility());
		assertEquals(View.VISIBLE, top.findViewById(R.id.bottom_left_banner_frame).getVisibility());
		assertTrue(((TextView) top.findViewById(R.id.myCell3)).getText().toString().startsWith("App "));

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The aid dialog comes three seconds after the top screen opens. After its positive
		// button, a pause and a resume, another three seconds bring no new dialog: the latest
		// dialog is still the same one.
		idleFor(3000);
		AlertDialog aid = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(aid.isShowing());
		aid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		top.onPause();
		top.onResume();
		idleFor(3000);
		assertSame(aid, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void secondLaunchKeepsScoresAndOfflineHidesHouseAd() {
		int[] stored = { 9, 8, 7, 6, 5 };
		// A table already on disk is not overwritten at launch. The missing table is created as
		// zeros.
		Common.writeFileToInternal(context(), "highScore1.dat", stored);
		setOnline(false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleFor(2000);
		assertArrayEquals(stored, (int[]) Common.getObjFromInternalFile(splash, "highScore1.dat"));
		assertArrayEquals(new int[5], (int[]) Common.getObjFromInternalFile(splash, "highScore.dat"));
		TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
		assertEquals(View.GONE, top.findViewById(R.id.webview).getVisibility());
	}
}
