/*
 * Tests the result screen, built with the score and mode extras the game sends. It covers the
 * score shown and entered into its mode's top-five table and submission to a Google leaderboard
 * after sign-in. It also covers the buttons to ranking, company page, recommendations, replay and
 * top, Facebook sharing online and offline, and the ads, aid dialog and layout.
 */
package jp.ixmevo.android.tigerescape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The result screen, started as the game starts it. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest extends AppTestCase {

	/** The result screen after a launch (which makes the score tables) and a game. */
	private static ResultActivity result(int score, int mode) {
		// Missing score tables are created as a launch would create them, and any the test wrote
		// are kept.
		Common.initHighScoreLocal(context());
		Intent intent = new Intent(context(), ResultActivity.class).putExtra(ResultActivity.FINAL_SCORE, score)
				.putExtra(ResultActivity.MODE, mode);
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	private static int[] table(String file) {
		return (int[]) Common.getObjFromInternalFile(context(), file);
	}

	private static void addGoogleAccount() {
		shadowOf(AccountManager.get(context())).addAccount(new Account("player@example.com", "com.google"));
	}

	private static long leaderboardScore(ResultActivity activity) {
		// The submitted score is read back as a long extra keyed by the leaderboard id on the
		// all-leaderboards intent, where -1 means nothing was submitted.
		return activity.mHelper.getGamesClient().getAllLeaderboardsIntent().getLongExtra("YOUR_LEADERBOARD_ID", -1);
	}

	/** The view's top and bottom in its window. */
	private static int[] span(View view) {
		// getLocationInWindow fills x then y, so the top is at[1] and the bottom adds the view's
		// height.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new int[] { at[1], at[1] + view.getHeight() };
	}

	@Test
	public void scoreShowsAndEntersItsModesTopFive() {
		Common.writeFileToInternal(context(), "highScore.dat", new int[] { 50, 40, 30, 20, 10 });
		Common.writeFileToInternal(context(), "highScore1.dat", new int[] { 9, 8, 7, 6, 5 });
		TextView score = (TextView) result(35, 1).findViewById(R.id.tvScore);
		assertEquals("35 Pt", score.getText().toString());
		assertEquals("HGRPP1.ttf", fontOf(score));
		// Mode 1 writes highScore.dat. The 35 goes between 40 and 30 and pushes 10 off the end.
		assertArrayEquals(new int[] { 50, 40, 35, 30, 20 }, table("highScore.dat"));
		result(50, 1);
		// A tying 50 is entered and the old 50 is kept, while a 5 below the lowest entry of 30
		// leaves the table unchanged.
		assertArrayEquals(new int[] { 50, 50, 40, 35, 30 }, table("highScore.dat"));
		result(5, 1);
		assertArrayEquals(new int[] { 50, 50, 40, 35, 30 }, table("highScore.dat"));
		assertArrayEquals(new int[] { 9, 8, 7, 6, 5 }, table("highScore1.dat"));
		// Mode 2 writes only highScore1.dat. The 8 is entered beside the old 8 and the 5 drops
		// off.
		result(8, 2);
		assertArrayEquals(new int[] { 9, 8, 8, 7, 6 }, table("highScore1.dat"));
	}

	@Test
	public void topFiveScoreGoesToGoogleLeaderboardAfterSignIn() {
		// Without a Google account, sign-in fails and the helper stays signed out.
		ResultActivity noAccount = result(100, 2);
		idle();
		assertFalse(noAccount.mHelper.isSignedIn());

		addGoogleAccount();
		// With an account both screens sign in, but only the mode 2 score (300) reaches the
		// leaderboard. The mode 1 score (200) reads -1.
		ResultActivity safeMode = result(200, 1);
		ResultActivity wildMode = result(300, 2);
		idle();
		assertTrue(safeMode.mHelper.isSignedIn());
		assertEquals(-1, leaderboardScore(safeMode));
		assertEquals(300, leaderboardScore(wildMode));
	}

	@Test
	public void buttonsLeadToGameTopRankingCompanyAndRecommend() {
		ResultActivity screen = result(10, 1);
		// Ranking opens with the slide-in-left animation and the result screen stays. Replay
		// starts the game and finishes the result screen.
		screen.findViewById(R.id.btnRanking).performClick();
		assertEquals(RankingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.slide_in_left, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.btnCompany).performClick();
		assertEquals(WebviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.btnGameFeatSdk).performClick();
		Dialog recommend = ShadowDialog.getLatestDialog();
		assertNotNull(recommend.findViewById(R.id.button3));
		recommend.findViewById(R.id.close).performClick();
		assertFalse(recommend.isShowing());
		screen.findViewById(R.id.btnRestart).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// Offline, the house ad is GONE, and the company button shows the network error alert
		// instead of starting a screen.
		setOnline(false);
		screen = result(10, 1);
		assertEquals(View.GONE, screen.findViewById(R.id.webview).getVisibility());
		screen.findViewById(R.id.btnCompany).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(screen.getString(R.string.network_connect_error_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		screen.findViewById(R.id.btnGoTop).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void facebookSharePostsOnceAndAlertsWhenOffline() {
		ResultActivity screen = result(4321, 1);
		screen.findViewById(R.id.btn_result_facebook).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		String text = ((TextView) share.findViewById(R.id.info)).getText().toString();
		// The share text starts with the game, mode and score, and ends with the share link and
		// Config.HASHTAG.
		assertTrue(text.startsWith("「ガオガオパニック」あんぜんモードで4321pt獲得！"));
		assertTrue(text.endsWith(" http://apps.example/sns/send.php?appid=SG0041&k=fb #サンプルアプリ"));
		share.findViewById(R.id.cancel).performClick();
		assertFalse(share.isShowing());

		// The first OK posts and toasts success. Posting the same text again gives the
		// duplicate-failure toast. The Facebook session token stays stored afterwards.
		for (String toast : new String[] { "投稿が完了しました", "FaceBookに投稿が失敗しました。重複内容を投稿できません。" }) {
			screen.findViewById(R.id.btn_result_facebook).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			idle();
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
		assertNotNull(screen.getSharedPreferences("facebook-session", 0).getString("access_token", null));
		screen.findViewById(R.id.btn_result_facebook).performClick();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info)).getText().toString()
				.contains("4321pt"));

		// Offline, OK shows an alert instead of posting. Its negative button keeps the share
		// dialog open to try again, and its positive button closes both dialogs.
		setOnline(false);
		screen = result(4322, 2);
		screen.findViewById(R.id.btn_result_facebook).performClick();
		share = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) share.findViewById(R.id.info)).getText().toString().startsWith("「ガオガオパニック」凶暴モードで4322pt"));
		share.findViewById(R.id.ok).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Facebook に投稿できません", shadowOf(alert).getTitle().toString());
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(share.isShowing());
		share.findViewById(R.id.ok).performClick();
		alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(alert.isShowing());
		assertFalse(share.isShowing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes for where the share buttons lie
	public void adsShowAndResumeDialogWaitsForTheBlocker() {
		// At count 1 all five banner frames show, an ad cell has text, and the first AdController
		// log line is a POPUP_IMAGE preload, but no aid dialog comes within three seconds.
		context().getSharedPreferences("GAOGAO", 0).edit().putInt("AID_RESULT_COUNT", 1).commit();
		ResultActivity screen = result(10, 1);
		idle();
		for (int frame : new int[] { R.id.top_left_banner_frame, R.id.top_right_banner_frame, R.id.bottom_left_banner_frame,
				R.id.bottom_center_banner_frame, R.id.bottom_right_banner_frame }) {
			assertEquals(View.VISIBLE, screen.findViewById(frame).getVisibility());
		}
		assertTrue(((TextView) screen.findViewById(R.id.myCell1)).getText().length() > 0);
		assertTrue(ShadowLog.getLogsForTag("AdController").get(0).msg.startsWith("preloading POPUP_IMAGE"));
		idleFor(3000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// At count 4 the aid dialog shows after three seconds.
		context().getSharedPreferences("GAOGAO", 0).edit().putInt("AID_RESULT_COUNT", 4).commit();
		result(10, 1);
		idleFor(3000);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// These qualifiers give 480x800 pixels, the design size. The bottom banner must end inside
		// the window, and both share buttons must end above the icon-ad row.
		RuntimeEnvironment.setQualifiers("w320dp-h533dp-hdpi"); // 480x800
		screen = result(10, 1);
		idle();
		int iconRowTop = span(screen.findViewById(R.id.bottom_left_banner_frame))[0];
		assertTrue(span(screen.findViewById(R.id.bottom_center_banner_frame))[1] <= screen.getWindow().getDecorView().getHeight());
		assertTrue(span(screen.findViewById(R.id.btn_result_facebook))[1] <= iconRowTop);
		assertTrue(span(screen.findViewById(R.id.btn_result_twitter))[1] <= iconRowTop);
	}
}
