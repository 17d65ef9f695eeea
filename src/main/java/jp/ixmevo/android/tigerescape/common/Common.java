/*
 * Static helpers shared by the game's screens: error dialogs, WebView setup, Google leaderboard
 * and ScoreCenter score posting, Bead ad start and stop, screen scaling, preference and
 * internal-file storage, Twitter sharing and analytics. They share state through static fields of
 * Config (scale ratios, scoreCenter, mBeadOptional, isSoundEnable). So initSetting must run before
 * code that reads the scaled sizes, and initBead before endBead can stop anything. High scores are
 * kept as serialized int[5] tables in internal files. initHighScoreLocal creates the tables when
 * they are missing, and isHighScore inserts a new score into a descending table in place.
 */
package jp.ixmevo.android.tigerescape.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.beyond.bead.Bead;
import jp.co.cyvabex.gaogaopanic.R;
import jp.maru.scorecenter.ScoreCenter;
import jp.ixmevo.tigerescape.common.twitter.TwitterApp;

public class Common {

	/**
	 * ゲーム中のエラー・アラートをポップアップ
	 *
	 * @param mContext
	 */
	static public void showAlertDialog(final Context mContext) {
		// Builds a dialog with its title and message taken from resources. Because it is not
		// cancelable, the OK button is the only way to close it. The context must be able to host
		// a dialog, such as an Activity.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		// ダイアログの設定
		alertDialogBuilder.setTitle(mContext.getString(R.string.network_connect_error_title));
		alertDialogBuilder.setMessage(mContext.getString(R.string.network_connect_error_msg))
				.setCancelable(false)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
		AlertDialog alertDialog = alertDialogBuilder.create();

		// ダイアログの表示
		alertDialog.show();
	}

	/**
	 * webview setting
	 *
	 * @param mWebview
	 */
	static public void settingWebview(WebView mWebview) {
		// JavaScript and wide viewport are enabled so the page's own viewport settings drive
		// layout. LOAD_NO_CACHE below makes every load fetch fresh content.
		mWebview.getSettings().setJavaScriptEnabled(true);//js
		mWebview.getSettings().setUseWideViewPort(true);
		mWebview.setHorizontalScrollBarEnabled(false);
		mWebview.setVerticalScrollBarEnabled(false);
		mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//キャッシュしない
		// Only on API level 10 and below is a fixed initial scale set; newer versions keep the
		// WebView default.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			mWebview.setInitialScale(1000);
	}

	/**
	 * Show Google Leader Board Axtivity
	 *
	 * @param mContext
	 */
	static public boolean showGoogleLeaderBoard(Context mContext, GameHelper mHelper, int requestCode) {
		// Returns true when a sign-in was started instead of opening the leaderboard list, so the
		// caller knows to retry once sign-in finishes. The context is cast to Activity, and the
		// result comes back through onActivityResult with requestCode.
		boolean needLogin = false;
		if (mHelper.isSignedIn()) {
			((Activity) mContext).startActivityForResult(mHelper.getGamesClient().getAllLeaderboardsIntent(), requestCode);
		} else {
			mHelper.beginUserInitiatedSignIn();
			needLogin = true;
		}
		return needLogin;
	}

	/**
	 * get android google account
	 *
	 * @param mContext
	 * @return
	 */
	static public String getGoogleAccount(Context mContext) {
		// Takes the first account of type "com.google" and returns its name URL-encoded as UTF-8,
		// or "" when there is none. For example, "a b@x" becomes "a+b%40x".
		String encodeGoogleAccount = "";
		AccountManager am = AccountManager.get(mContext);
		Account[] accounts = am.getAccountsByType("com.google");
		String googleAccount = null;
		if (accounts != null && accounts.length > 0) {
			googleAccount = accounts[0].name;
		}
		if (googleAccount == null) {
			encodeGoogleAccount = "";
		} else {
			try {
				// UTF-8 is a standard charset, so the catch is not expected to run; if it did, the
				// result would stay "".
				encodeGoogleAccount = URLEncoder.encode(googleAccount, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return encodeGoogleAccount;
	}

	/**
	 * return true if have google account
	 *
	 * @param mContext
	 * @return
	 */
	static public boolean hasGoogleAccount(Context mContext) {
		// Relies on getGoogleAccount returning "" rather than null when no account exists.
		String google = getGoogleAccount(mContext);
		if (google.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * sentScore To Google
	 *
	 * @param mContext
	 * @param mHelper
	 * @param score
	 */
	static public void sendScoreToGoogle(final Context mContext, final GameHelper mHelper, final int score) {
		// Nothing is sent when the device has no Google account. When the user is not signed in,
		// sign-in starts but the score is not kept, so the caller must submit again afterwards.
		// Any exception is printed and swallowed.
		try {
			if (hasGoogleAccount(mContext) == true) {
				if (mHelper.isSignedIn()) {
					mHelper.getGamesClient().submitScore("YOUR_LEADERBOARD_ID", score);
				} else {
					mHelper.beginUserInitiatedSignIn();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ビード広告の停止
	 */
	static public void endBead() {
		// The null check lets this run even when initBead was never called.
		if (Config.mBeadOptional != null) {
			Config.mBeadOptional.endAd();
		}
	}

	/**
	 * ゲームの画像あるいは画面分辨率半径を計算する
	 */
	static public void initSetting(Context mContext, int displayWidth, int displayHeight) {
		// The ratios map design-size coordinates from ImageSize to the device. For example, a
		// design width of 480 on a 720-pixel display gives ratioX = 1.5.
		float ratioX = (float) displayWidth / ImageSize.SCREEN_WIDTH;
		float ratioY = (float) displayHeight / ImageSize.SCREEN_HEIGHT;
		Config.ratioX = ratioX;
		Config.ratioY = ratioY;
		// These results come back to about the display size, allowing for float truncation. The ad
		// heights are scaled by ratioX only, so they follow the width, not the height.
		Config.SCREEN_WIDTH = (int) (ImageSize.SCREEN_WIDTH * ratioX);
		Config.SCREEN_HEIGHT = (int) (ImageSize.SCREEN_HEIGHT * ratioY);
		Config.ADV_NORMAL_HEIGHT = (int) (ImageSize.ADV_NORMAL_HEIGHT * ratioX);
		Config.ADV_ICON_HEIGHT = (int) (ImageSize.ADV_ICON_ADV_HEIGHT * ratioX);

		/**
		 * sound効果
		 */
		// The default is written only when no setting is stored; a stored one is restored.
		if (!PreferenceManager.getDefaultSharedPreferences(mContext).contains("sound"))
			Common.SetPreferByBoolean(mContext, "sound", Config.isSoundEnable);
		// The check above makes sure the key exists, so this returns the stored value. On first
		// run that is the Config default just written.
		Config.isSoundEnable = Common.GetPreferByBoolean(mContext, "sound");
		System.out.println("Config.isSoundEnable :" + Config.isSoundEnable);

		/**
		 *initializeScoreCenter
		 */
		initScoreCenter(mContext);

		/**
		 * initialize high score data
		 */
		initHighScoreLocal(mContext);

		/*******************************************************************************
		 * ランキング文字
		 ********************************************************************************/
		Config.fontRanking = Typeface.DEFAULT;
	}

	/**
	 * ImageResizing
	 *
	 * @param bm
	 * @return
	 */
	static public Bitmap ScaleBitmap(Bitmap bm, float scaleW, float scaleH) {
		// scaleW and scaleH are target sizes in pixels, not factors; each is divided by the source
		// size. For example, 100x50 to 200x50 gives factors 2 and 1 and a new filtered bitmap.
		// When both factors are 1, the same instance is returned. A null input returns null.
		Bitmap resizedBmp = null;
		if (bm == null)
			return resizedBmp;
		else
			resizedBmp = bm;

		Matrix matrix = new Matrix();
		int w = bm.getWidth();
		int h = bm.getHeight();

		float resizeScaleWidth = scaleW / w;
		float resizeScaleHeight = scaleH / h;
		if (resizeScaleWidth != 1 || resizeScaleHeight != 1) {
			matrix.postScale(resizeScaleWidth, resizeScaleHeight);

			// recreate the new Bitmap
			resizedBmp = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
		}
		return resizedBmp;
	}

	/**
	 * 提示市场评分
	 */
	static public void linkToReview(Activity activity, String packageName) {
		// Opens the store details page for the package. startActivity throws
		// ActivityNotFoundException when no installed app handles market URIs.
		Intent goMarket = new Intent(Intent.ACTION_VIEW);
		String packnameMarket = String.format("market://details?id=%s", packageName);
		goMarket.setData(Uri.parse(packnameMarket));
		activity.startActivity(goMarket);
	}

	static public void linkToMarket(Activity activity, String devId) {
		Intent goMarket = new Intent(Intent.ACTION_VIEW);
		// Searches the store for devId, limited to apps by c=apps; devId is inserted into the URI
		// without encoding.
		String devStringMarket = String.format("market://search?q=%s&c=apps", devId);
		goMarket.setData(Uri.parse(devStringMarket));
		activity.startActivity(goMarket);
	}

	/**
	 * initialize ScoreCenter
	 *
	 * @param mContext
	 */
	static public void initScoreCenter(Context mContext) {
		//ScoreCenter初期化
		Config.scoreCenter = ScoreCenter.getInstance();
		//Context設定
		Config.scoreCenter.initialize(mContext);
		//LogViewerEnable設定（Game公開の際は外してください）
		Config.scoreCenter.setLogEnable(true);
		//キャッシュGameデータ保持設定
		Config.scoreCenter.setKeepViewCacheEnable(true);
		//ScoreCenter処理
		Config.scoreCenter.hello();
	}


	/**
	 * 初始化排名
	 *
	 * @param mContext
	 */
	static public void initHighScoreLocal(Context mContext) {
		// Makes sure both score tables, RUNNING and ESCAPE, exist. A table of five zeros is
		// written only when getObjFromInternalFile returns null, which happens on a missing or
		// unreadable file. An existing table is never overwritten.
		int[] highScore = null;
		int i = 0;

		/**
		 * initialize scroe for RUNNING
		 */
		Object db = Common.getObjFromInternalFile(mContext, "highScore.dat");
		if (db == null) {
			highScore = new int[5];
			for (i = 0; i < 5; i++) {
				highScore[i] = 0;
			}
			Common.writeFileToInternal(mContext, "highScore.dat", highScore);
		}

		/**
		 * initialize scroe for ESCAPE
		 */
		Object db1 = Common.getObjFromInternalFile(mContext, "highScore1.dat");
		if (db1 == null) {
			highScore = new int[5];
			for (i = 0; i < 5; i++) {
				highScore[i] = 0;
			}
			Common.writeFileToInternal(mContext, "highScore1.dat", highScore);
		}
	}


	/**
	 * send score
	 */
	public static void sendScore(int score) {

		// Creates the ScoreCenter instance here if initScoreCenter has not run. The score is
		// posted as a string under the same fixed key that getScore() shows, and any Throwable is
		// printed and swallowed.
		try {
			if (Config.scoreCenter == null) {
				Config.scoreCenter = ScoreCenter.getInstance();
			}
			Config.scoreCenter.postScore("jp.ixmevo.android.running.highscore", String.valueOf(score));

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * getScore  from SCORECENTER
	 */
	public static void getScore(String key) {

		// There is no null check here: Config.scoreCenter must already be set by initScoreCenter
		// or sendScore.
		Config.scoreCenter.show(key);
	}

	public static void getScore() {

		Config.scoreCenter.show("jp.ixmevo.android.running.highscore");
	}


	/**
	 * set/get shared preference
	 */
	static public void SetPreferByString(final Context context, String tag, String content) {
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here and in the other setters.
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = mPrefer.edit();
		editor.putString(tag, content);
		editor.commit();

	}

	static public String GetPreferByString(final Context context, String tag) {
		String content = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(tag, "");//第二个参数是没内容时候的缺省值。
		return content;

	}

	//int
	static public void SetPreferByInt(final Context context, String tag, int iContent) {
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = mPrefer.edit();
		editor.putInt(tag, iContent);
		editor.commit();

	}

	static public int GetPreferByInt(final Context context, String tag) {
		// A missing key gives -1, so callers cannot tell a stored -1 from an absent key. The
		// three-argument overload lets them choose another default.
		int content = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(tag, -1);//第二个参数是没内容时候的缺省值。
		return content;

	}


	/**
	 * Shared Preferences getInt with default
	 *
	 * @param context
	 * @param tag
	 * @param defValue
	 * @return
	 */
	static public int GetPreferByInt(Context context, String tag, int defValue) {
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		// defValue is returned only when the key is absent.
		return mPrefer.getInt(tag, defValue);
	}


	//boolean
	static public void SetPreferByBoolean(final Context context, String tag, boolean bContent) {
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = mPrefer.edit();
		editor.putBoolean(tag, bContent);
		editor.commit();

	}

	static public boolean GetPreferByBoolean(final Context context, String tag) {


		// A missing key gives false, which is why initSetting stores "sound" before reading it.
		boolean content = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(tag, false);//第二个参数是没内容时候的缺省值。
		return content;

	}


	/**
	 * write file to internal storage.
	 *
	 * @param context
	 * @param filename
	 * @param data
	 * @return
	 */
	public synchronized static boolean writeFileToInternal(Context context, String filename, Object data) {
		// Writes data with Java serialization into an app-private file, and MODE_PRIVATE replaces
		// any earlier content. data must be Serializable; int[] is. Returns true only if
		// writeObject and close both finish, and every exception is swallowed and returns false.
		boolean state = false;

		try (FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(data);
			os.close();
			state = true;
		} catch (FileNotFoundException e) {
			// ファイル存在しない場合
		} catch (IOException e) {
			// 例外が発生した場合
		} catch (Exception e) {
		}

		return state;
	}


	/**
	 * Reads one serialized object. Any failure, such as a missing file, corrupt data or an unknown
	 * class, gives null, so callers treat null as "no data".
	 */
	public static Object getObjFromInternalFile(Context context, String fname) {

		Object obj = null;
		try (InputStream fis = context.openFileInput(fname)) {
			ObjectInputStream is = new ObjectInputStream(fis);
			obj = is.readObject();
			is.close();
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}


	/**
	 * delete internal file
	 */
	static public void deleteFileFromInternal(Context mContext, String fileName) {
		try {
			// deleteFile returns false for a missing file rather than throwing, and that result is
			// ignored.
			mContext.deleteFile(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * check Is HighScore
	 */
	public static boolean isHighScore(int[] scoreArray, int newScore) {
		// scoreArray must be sorted from highest to lowest. The loop finds the first slot whose
		// score newScore equals or beats, so a tie ranks above the older equal score. Lower
		// entries shift down one place and the last one drops off. For example, [50,40,30,20,10]
		// with 35 gives pos 2 and becomes [50,40,35,30,20], returning true. The array is changed
		// in place, so the caller must save it. An empty array returns false.
		int pos = scoreArray.length;
		int i = 0;
		for (i = 0; i < scoreArray.length; i++) {
			if (newScore >= scoreArray[i]) {
				pos = i;
				break;
			}
		}
		// If pos is still the array length, newScore is below every entry and the table is left
		// unchanged.
		if (pos != scoreArray.length) { //if is new record
			for (i = scoreArray.length - 1; i >= pos + 1; i--) {
				scoreArray[i] = scoreArray[i - 1];
			}
			scoreArray[pos] = newScore;
			return true;
		}
		return false;
	}

	/**
	 * create the Bead ad instance and request an ad
	 */
    static public void initBead(Context mContext){
        // The instance is kept in Config so endBead can stop it later; INTERVER_BEAD is passed
        // through to the ad library.
        Config.mBeadOptional = Bead.createOptionalInstance("YOUR_BEAD_AD_KEY",Config.INTERVER_BEAD);
        Config.mBeadOptional.requestAd(mContext);
    }

	public static void SNSTwitter(final Activity mContext, final String postData) {

		// Sets up a TwitterApp and a listener for the outcome of authorize, then shows the
		// confirmation dialog. After a successful login the listener posts postData. After a
		// failed login it shows a toast and resets the access token, so the next attempt
		// authorizes again.
		final TwitterApp mTwitter = new TwitterApp(mContext, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

		TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
			@Override
			public void onError(String value) {
				postAsToast(mContext, Config.FROM.TWITTER_LOGIN, Config.MESSAGE.FAILED);
				Log.e("TWITTER", value);
				mTwitter.resetAccessToken();
			}

			@Override
			public void onComplete(String value) {
				try {
					mTwitter.updateStatus(postData);
					postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.SUCCESS);
				} catch (Exception e) {
					// A duplicate post is detected only by "duplicate" in the exception message;
					// other posting failures show no toast.
					if (e.getMessage().contains("duplicate")) {
						postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.DUPLICATE);
					}
					e.printStackTrace();
				}
			}
		};
		mTwitter.setListener(mTwLoginDialogListener);
		Dialog d = createTwitterDialog(mContext, postData, mTwitter);
		d.show();
	}

	private static Dialog createTwitterDialog(final Activity mContext, final String message, final TwitterApp mTwitter) {
		// The dialog_twitter layout must contain the info, ok and cancel ids. OK first dismisses
		// the dialog and then checks the connection. With a stored token it posts at once;
		// otherwise authorize() runs, and the listener's onComplete does the post.
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_twitter);
		TextView info = (TextView) dialog.findViewById(R.id.info);
		info.setText(message);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancle = (Button) dialog.findViewById(R.id.cancel);
		dialog.setCancelable(false);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				if (new ConnectionDetector(mContext).isConnectingToInternet()) {
					if (mTwitter.hasAccessToken()) {
						try {
							mTwitter.updateStatus(message);
							postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.SUCCESS);
						} catch (Exception e) {
							if (e.getMessage().contains("duplicate")) {
								postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.DUPLICATE);
							}
							e.printStackTrace();
						}
					} else {
						mTwitter.authorize();
					}
				} else {
					Toast.makeText(mContext, "Network error", Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
			}
		});

		return dialog;
	}

	private static void postAsToast(final Context mContext, final Config.FROM from, final Config.MESSAGE message) {
		// Picks a toast text by source and outcome. Pairs with no case here, such as TWITTER_LOGIN
		// with DUPLICATE, show nothing.
		switch (from) {
			case TWITTER_POST:
				switch (message) {
					case SUCCESS:
						Toast.makeText(mContext, "投稿が完了しました", Toast.LENGTH_LONG).show();
						break;
					case DUPLICATE:
						Toast.makeText(mContext, "Posting Failed because of duplicate message...", Toast.LENGTH_LONG).show();
						break;
					case FAILED:
						Toast.makeText(mContext, "Posting Failed", Toast.LENGTH_LONG).show();
						break;
				}
				break;
			case TWITTER_LOGIN:
				switch (message) {
					case SUCCESS:
						Toast.makeText(mContext, "Login Successful", Toast.LENGTH_LONG).show();
						break;
					case FAILED:
						Toast.makeText(mContext, "Login Failed", Toast.LENGTH_LONG).show();
						break;
				}
				break;
		}
	}

	public static void trackView(final Context mContext,final String screenName){
		// The tracker id comes from the ad_ga_tracker string resource, and the tracker is fetched
		// from the GoogleAnalytics singleton on every call.
		GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(mContext);
        Tracker mGaTracker = mGaInstance.getTracker(mContext.getString(R.string.ad_ga_tracker));
        mGaTracker.sendView(screenName);
	}

	public static void trackEvent(final Context mContext,final String category,final String eventName){
		GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(mContext);
		Tracker mGaTracker = mGaInstance.getTracker(mContext.getString(R.string.ad_ga_tracker));
		// The action is always the ga_tag_btn_press string, eventName is the label, and the value
		// is left null.
		mGaTracker.sendEvent(category, mContext.getString(R.string.ga_tag_btn_press), eventName, null);
	}
}
