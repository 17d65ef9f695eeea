/*
 * Tests the ranking screen. It shows both modes' top-five tables with fixed colours and font on
 * two display sizes, shows a house ad and banner while online, and closes on back. Its
 * score-center button opens the Google leaderboards once sign-in completes, or at once when the
 * player is already signed in.
 */
package jp.ixmevo.android.tigerescape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The ranking screen: both top-five tables, back, and the Google leaderboards. */
@RunWith(RobolectricTestRunner.class)
public class RankingScreenTest extends AppTestCase {

	/**
	 * Each row holds the rank label, the cell for highScore.dat and the cell for highScore1.dat,
	 * from first place down to fifth.
	 */
	private static final int[][] ROWS = {
			{ R.id.one, R.id.tv_number_first, R.id.tv_number_first_1 },
			{ R.id.two, R.id.tv_number_second, R.id.tv_number_second_1 },
			{ R.id.three, R.id.tv_number_third, R.id.tv_number_third_1 },
			{ R.id.four, R.id.tv_number_fourth, R.id.tv_number_fourth_1 },
			{ R.id.five, R.id.tv_number_fifth, R.id.tv_number_fifth_1 } };

	private static RankingActivity ranking() {
		// This creates any missing score table before the screen reads them. Tables the test wrote
		// are kept, as LaunchTest shows.
		Common.initHighScoreLocal(context());
		return Robolectric.buildActivity(RankingActivity.class).setup().get();
	}

	@Test
	public void tablesShowBothModesOnEachDisplay() {
		Common.writeFileToInternal(context(), "highScore.dat", new int[] { 50, 40, 30, 20, 10 });
		Common.writeFileToInternal(context(), "highScore1.dat", new int[] { 9, 8, 7, 6, 5 });
		// First place is red, second is blue and the rest are black, for all three cells of the
		// row.
		int[] colours = { Color.RED, Color.BLUE, Color.BLACK, Color.BLACK, Color.BLACK };
		for (String display : new String[] { "w540dp-h960dp-mdpi", "w720dp-h1184dp-mdpi" }) {
			RuntimeEnvironment.setQualifiers(display);
			RankingActivity screen = ranking();
			Display size = screen.getWindowManager().getDefaultDisplay();
			// This confirms the qualifier took effect, so the loop really covers two display
			// sizes.
			assertEquals(display, "w" + size.getWidth() + "dp-h" + size.getHeight() + "dp-mdpi");
			for (int row = 0; row < 5; row++) {
				for (int column = 0; column < 3; column++) {
					TextView cell = (TextView) screen.findViewById(ROWS[row][column]);
					assertEquals(colours[row], cell.getCurrentTextColor());
					assertEquals(Typeface.BOLD, cell.getTypeface().getStyle());
					assertEquals("HGRPP1.ttf", fontOf(cell));
				}
				// Row i shows 50 - 10i from the first table and 9 - i from the second. For
				// example, row 2 (third place) shows 30 and 7.
				assertEquals("" + (50 - 10 * row), ((TextView) screen.findViewById(ROWS[row][1])).getText().toString());
				assertEquals("" + (9 - row), ((TextView) screen.findViewById(ROWS[row][2])).getText().toString());
			}
			WebView houseAd = (WebView) screen.findViewById(R.id.webview);
			assertEquals(View.VISIBLE, houseAd.getVisibility());
			assertEquals("http://ads.example/own/ad/housead.html?appid=YOUR_APP_ID", shadowOf(houseAd).getLastLoadedUrl());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_center_banner_frame).getVisibility());
			screen.findViewById(R.id.btn_back_rank).performClick();
			assertTrue(screen.isFinishing());
		}
		setOnline(false);
		assertEquals(View.GONE, ranking().findViewById(R.id.webview).getVisibility());
	}

	@Test
	public void leaderboardsOpenOnceAfterSignInAndAtOnceWhenSignedIn() {
		// A Google account on the device lets sign-in succeed. Without one it fails, as
		// ResultScreenTest shows.
		shadowOf(AccountManager.get(context())).addAccount(new Account("player@example.com", "com.google"));
		RankingActivity screen = ranking();
		screen.findViewById(R.id.btn_score_center_rank).performClick();
		// When not signed in, the click only starts sign-in. The leaderboards start after idle,
		// once the client connects, with request code 5001.
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
		idle();
		IntentForResult leaderboards = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(5001, leaderboards.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", leaderboards.intent.getAction());
		// A later sign-in does not reopen the leaderboards, so the request made by the click is
		// served only once.
		screen.mHelper.beginUserInitiatedSignIn();
		idle();
		assertNull(shadowOf(screen).getNextStartedActivityForResult());

		// Once signed in, the click opens the leaderboards at once, without idling.
		screen.findViewById(R.id.btn_score_center_rank).performClick();
		assertEquals(5001, shadowOf(screen).getNextStartedActivityForResult().requestCode);
	}
}
