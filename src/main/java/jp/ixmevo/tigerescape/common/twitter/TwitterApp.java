package jp.ixmevo.tigerescape.common.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter client over twitter4j: signs the user in with OAuth in a WebView dialog, keeps the
 * access token in the app's preferences, and posts statuses. The service addresses are
 * twitter4j's own settings (twitter4j.properties or twitter4j.* system properties).
 */
public class TwitterApp {

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	private static final String PREFS = "twitter_session";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_SECRET = "access_token_secret";
	/** The address the authorization page sends the user back to; the WebView catches it. */
	private static final String CALLBACK_URL = "gaogaopanic://twitter_callback";

	private final Activity mActivity;
	private final SharedPreferences mPrefs;
	private final Twitter mTwitter;
	private TwDialogListener mListener;

	public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
		mActivity = activity;
		mPrefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		mTwitter = new TwitterFactory(new ConfigurationBuilder().setOAuthConsumerKey(consumerKey)
				.setOAuthConsumerSecret(consumerSecret).build()).getInstance();
		if (hasAccessToken()) {
			mTwitter.setOAuthAccessToken(new AccessToken(mPrefs.getString(KEY_TOKEN, null),
					mPrefs.getString(KEY_SECRET, null)));
		}
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mPrefs.getString(KEY_TOKEN, null) != null;
	}

	public void resetAccessToken() {
		mPrefs.edit().remove(KEY_TOKEN).remove(KEY_SECRET).commit();
		mTwitter.setOAuthAccessToken(null);
	}

	/** Posts the status; throws what twitter4j throws, e.g. for a duplicate status. */
	public void updateStatus(String status) throws TwitterException {
		mTwitter.updateStatus(status);
	}

	/**
	 * Opens the authorization page in a dialog. When the page sends the user back with a
	 * verifier, the access token is fetched and stored and the listener's onComplete gets the
	 * screen name; a denial or a refused verifier goes to onError.
	 */
	public void authorize() {
		final RequestToken requestToken;
		try {
			requestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
		} catch (TwitterException e) {
			mListener.onError(e.getMessage());
			return;
		}
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(mActivity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(CALLBACK_URL)) {
					return false;
				}
				dialog.dismiss();
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null) {
					mListener.onError("Authorization denied");
					return true;
				}
				try {
					AccessToken accessToken = mTwitter.getOAuthAccessToken(requestToken, verifier);
					mPrefs.edit().putString(KEY_TOKEN, accessToken.getToken())
							.putString(KEY_SECRET, accessToken.getTokenSecret()).commit();
					mListener.onComplete(accessToken.getScreenName());
				} catch (TwitterException e) {
					mListener.onError(e.getMessage());
				}
				return true;
			}
		});
		dialog.setContentView(webView);
		webView.loadUrl(requestToken.getAuthorizationURL());
		dialog.show();
	}
}
