/*
 * Tests the share flow on the result screen against a local TwitterService that the class starts
 * once. The helpers build a result screen, press share, find the authorization WebView, make the
 * user's choice over HTTP and pass the redirect to the WebView's client. Login state is read from
 * the access token in the "twitter_session" preferences, and each outcome from the latest toast.
 */
package jp.ixmevo.android.tigerescape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.Common;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.twitter.TwitterService;

@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest extends AppTestCase {

	@BeforeClass
	public static void startService() throws Exception {
		TwitterService.start();
	}

	/** The result screen for the score in mode 1, after the launch's high-score setup. */
	private static ResultActivity result(int score) {
		// The high scores are set up again for each screen, so every result screen starts from the
		// same local scores.
		Common.initHighScoreLocal(context());
		Intent intent = new Intent(context(), ResultActivity.class)
				.putExtra(ResultActivity.FINAL_SCORE, score).putExtra(ResultActivity.MODE, 1);
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	/** Presses the Twitter button, then the share dialog's button (0 leaves it open); returns the dialog. */
	private static Dialog share(ResultActivity activity, int button) {
		activity.findViewById(R.id.btn_result_twitter).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (button != 0) {
			dialog.findViewById(button).performClick();
		}
		idle();
		return dialog;
	}

	/** The showing authorization dialog's WebView, checked to have loaded the stand-in's page. */
	private static WebView authorizing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
				.startsWith(System.getProperty("twitter4j.oauth.authorizationURL") + "?oauth_token="));
		return web;
	}

	/** Plays the user choosing on the authorization page; the WebView is handed where it sends them. */
	private static void decide(WebView web, String decision) throws Exception {
		// The decision is added as an extra query parameter. Redirects are turned off so that the
		// 302 response's Location header, the app callback URL, can be read and handed over by
		// hand.
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl() + "&decision=" + decision)
				.openConnection();
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		callback(web, c.getHeaderField("Location"));
	}

	private static void callback(WebView web, String url) {
		// The client must return true for the URL, which means the app handles the callback itself
		// and the WebView never loads it.
		assertTrue(url, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		idle();
	}

	private static String token() {
		// Returns null while no login has been saved.
		return context().getSharedPreferences("twitter_session", Context.MODE_PRIVATE)
				.getString("access_token", null);
	}

	@Test
	public void shareTweetsThroughAuthorization() throws Exception {
		ResultActivity activity = result(4101);
		Dialog dialog = share(activity, 0);
		assertTrue(dialog.isShowing());
		// The prepared text must contain the mode-1 label with the score and end with the app's
		// hashtag. It is checked before the dialog is cancelled.
		String text = ((TextView) dialog.findViewById(R.id.info)).getText().toString();
		assertTrue(text, text.contains("あんぜんモードで4101pt") && text.endsWith("#サンプルアプリ"));
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());

		share(activity, R.id.ok);
		decide(authorizing(), "allow");
		// Allowing access saves a token and posts right away, with no second press needed.
		assertNotNull(token());
		assertEquals("投稿が完了しました", ShadowToast.getTextOfLatestToast());

		// With the token saved, sharing the same score again skips authorization. The repeated
		// text is refused, the refusal is shown as a toast and the dialog still closes.
		assertFalse(share(activity, R.id.ok).isShowing());
		assertEquals("Posting Failed because of duplicate message...", ShadowToast.getTextOfLatestToast());
		// A new screen with a different score produces different text, so the post succeeds on the
		// saved login.
		share(result(4102), R.id.ok);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("投稿が完了しました", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginFailuresClearTokenAndOfflineShowsNetworkError() throws Exception {
		ResultActivity activity = result(4201);
		setOnline(false);
		assertFalse(share(activity, R.id.ok).isShowing());
		assertEquals("Network error", ShadowToast.getTextOfLatestToast());
		// Offline, only the share dialog has ever been shown, which proves no authorization dialog
		// was opened.
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		setOnline(true);
		share(activity, R.id.ok);
		decide(authorizing(), "deny");
		assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
		assertNull(token());

		// The toast record is cleared so the next check cannot pass on the earlier "Login Failed"
		// toast.
		ShadowToast.reset();
		share(activity, R.id.ok);
		WebView web = authorizing();
		// The callback uses the real request token with a made-up verifier, so only the verifier
		// is wrong. The login must fail and save no token.
		String requestToken = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("oauth_token");
		callback(web, "gaogaopanic://twitter_callback?oauth_token=" + requestToken + "&oauth_verifier=made-up");
		assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
		assertNull(token());
		// After the failed logins, sharing again must open the authorization page, since no token
		// was kept.
		share(activity, R.id.ok);
		authorizing();
	}
}
