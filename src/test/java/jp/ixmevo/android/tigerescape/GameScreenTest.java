/*
 * Tests the game screen. Each test builds a fresh GameActivity, plays the native engine by sending
 * messages through the NDK helper, and drives the ad layer through AdsViewHandler's static calls.
 * It idles the main looper so posted work runs before each check. The tests cover the layout and
 * house ad, the engine's sound, manual, end-of-game and back calls, the five banner frames,
 * tracking, walls, and the aid dialogs that the stored result count gates.
 */
package jp.ixmevo.android.tigerescape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.easyndk.classes.AndroidNDKHelper;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.AdsViewHandler;
import jp.ixmevo.android.tigerescape.common.Config;

import net.adcrops.sdk.activity.AdcViewListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game screen: the engine host, the native game's calls, and the ad layer's calls. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends AppTestCase {

	private static GameActivity openGame() {
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** Plays the engine's part: the native game calls the Java side. */
	private static void nativeCalls(String method, String params) throws Exception {
		// The Java side's replies are queued in messagesToNative, and
		// nativeGameCallsReachTheGameScreen polls them in order.
		AndroidNDKHelper.onNativeMessage(method, new JSONObject(params));
		idle();
	}

	private static void setResultCount(int count) {
		// AID_RESULT_COUNT in the GAOGAO preferences decides whether the aid dialogs appear.
		// Writing it here sets that gate directly.
		context().getSharedPreferences("GAOGAO", 0).edit().putInt("AID_RESULT_COUNT", count).commit();
	}

	/** The house-ad strip: the first view of the engine's layout, itself the first in the content. */
	private static WebView houseAdOf(GameActivity game) {
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		// This relies on view order: the content's first child is the engine's RelativeLayout, and
		// that layout's first child is the house-ad WebView.
		return (WebView) ((RelativeLayout) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void gameOpensOnEngineLayoutWithHouseAdAndAdLayer() {
		GameActivity game = openGame();
		WebView houseAd = houseAdOf(game);
		// The house-ad height is 100 design pixels scaled by the display width over the 480-pixel
		// design width. For example, a 720-pixel-wide display gives ratioX 1.5 and a height of
		// 150, and the int cast truncates any fraction.
		float ratioX = game.getWindowManager().getDefaultDisplay().getWidth() / 480f;
		assertEquals((int) (100f * ratioX), houseAd.getLayoutParams().height);
		assertEquals(View.VISIBLE, houseAd.getVisibility());
		assertEquals("http://ads.example/own/ad/housead.html?appid=YOUR_APP_ID", shadowOf(houseAd).getLastLoadedUrl());
		assertNotNull(game.findViewById(R.id.bottom_center_banner_frame));
		assertTrue(tracked(Config.GA_VIEW_PLAY));

		// Going offline only affects screens opened afterwards, so a new game screen is built. Its
		// house ad is GONE, not just invisible.
		setOnline(false);
		assertEquals(View.GONE, houseAdOf(openGame()).getVisibility());
	}

	@Test
	public void nativeGameCallsReachTheGameScreen() throws Exception {
		GameActivity game = openGame();
		// This clears replies left over from opening the screen, so the two polls below get
		// exactly the two checkSound answers.
		AndroidNDKHelper.messagesToNative.clear();
		nativeCalls("checkSound", "{}");
		// The sound setting is read on each call, so flipping it between the calls changes
		// soundEnable from 1 to 0. The base class restores it before the next test.
		Config.isSoundEnable = false;
		nativeCalls("checkSound", "{}");
		JSONObject on = AndroidNDKHelper.messagesToNative.poll();
		JSONObject off = AndroidNDKHelper.messagesToNative.poll();
		assertEquals("checkSoundWithData", on.getString("method"));
		assertEquals(1, on.getJSONObject("params").getInt("soundEnable"));
		assertEquals(0, off.getJSONObject("params").getInt("soundEnable"));

		nativeCalls("showManual", "{}");
		assertEquals(ManualActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		// Two games in a row. Each endGame raises AID_RESULT_COUNT by one (1, then 2), starts the
		// result screen with the score and mode parsed from the string params, and finishes the
		// game. That is why a new screen is opened for the next round.
		for (int count = 1; count <= 2; count++) {
			nativeCalls("endGame", "{\"score\":\"1234\",\"GameMode\":\"1\"}");
			assertEquals(count, game.getSharedPreferences("GAOGAO", 0).getInt("AID_RESULT_COUNT", 0));
			Intent result = shadowOf(game).getNextStartedActivity();
			assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
			assertEquals(1234, result.getIntExtra(ResultActivity.FINAL_SCORE, 0));
			assertEquals(1, result.getIntExtra(ResultActivity.MODE, 0));
			assertTrue(game.isFinishing());
			game = openGame();
		}
		nativeCalls("backToTop", "{}");
		assertTrue(game.isFinishing());
	}

	@Test
	public void adLayerCallsShowHideTrackAndOpenWalls() {
		GameActivity game = openGame();
		// Each row pairs a frame's start and stop calls with the frame at the same index in
		// frames. Start makes the frame VISIBLE, and stop makes it INVISIBLE, not GONE.
		Runnable[][] startStop = {
				{ AdsViewHandler::startTopLeftBarView, AdsViewHandler::stopTopLeftBarView },
				{ AdsViewHandler::startTopRightBarView, AdsViewHandler::stopTopRightBarView },
				{ AdsViewHandler::startBottomLeftBarView, AdsViewHandler::stopBottomLeftBarView },
				{ AdsViewHandler::startBottomCenterBarView, AdsViewHandler::stopBottomCenterBarView },
				{ AdsViewHandler::startBottomRightBarView, AdsViewHandler::stopBottomRightBarView } };
		int[] frames = { R.id.top_left_banner_frame, R.id.top_right_banner_frame, R.id.bottom_left_banner_frame,
				R.id.bottom_center_banner_frame, R.id.bottom_right_banner_frame };
		for (int i = 0; i < frames.length; i++) {
			assertNotEquals(View.VISIBLE, game.findViewById(frames[i]).getVisibility());
			startStop[i][0].run();
			// The ad layer's calls take effect on the main looper, so the looper is idled before
			// each check.
			idle();
			assertEquals(View.VISIBLE, game.findViewById(frames[i]).getVisibility());
			startStop[i][1].run();
			idle();
			assertEquals(View.INVISIBLE, game.findViewById(frames[i]).getVisibility());
		}

		AdsViewHandler.startGAView("GameOver");
		AdsViewHandler.startGAEvent("Play", "tap", "retry");
		AdsViewHandler.startAdcropsView();
		idle();
		assertTrue(tracked("view GameOver"));
		// An event hit joins category, action, label and value with slashes. The value is null
		// here.
		assertTrue(tracked("event Play/tap/retry/null"));
		assertEquals(AdcViewListActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		AdsViewHandler.showCrossRoadWall();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AdsViewHandler.showCrossRoadInterstitial();
		idle();
		AlertDialog interstitial = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(interstitial.isShowing());
		// Dismissing the plain interstitial leaves the game running. Only the AndQuit variant's
		// positive button finishes the game.
		interstitial.dismiss();
		assertFalse(game.isFinishing());
		AdsViewHandler.showCrossRoadInterstitialAndQuit();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void aidDialogsShowOnlyWhenTheResultCountLetsThem() {
		GameActivity game = openGame();
		// Counts 1 and 3 give no aid dialog even after three seconds, while count 4 does.
		for (int count : new int[] { 1, 3 }) {
			setResultCount(count);
			AdsViewHandler.startAidView();
			idleFor(3000);
			assertNull("count " + count, ShadowAlertDialog.getLatestAlertDialog());
		}
		setResultCount(4);
		AdsViewHandler.startAidView();
		// With count 4 the dialog is due at exactly 3000 ms: there is none at 2900 ms, one at 3000
		// ms, and it cannot be cancelled.
		idleFor(2900);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idleFor(100);
		AlertDialog aid = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(aid.isShowing());
		assertFalse(shadowOf(aid).isCancelable());

		// The exit dialog is a new one and appears even at count 1. Its positive button finishes
		// the game.
		setResultCount(1);
		AdsViewHandler.exitAidView();
		idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(aid, exit);
		assertTrue(exit.isShowing());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}
}
