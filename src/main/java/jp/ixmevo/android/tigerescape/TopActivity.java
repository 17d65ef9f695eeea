/*
 * Runs the game's title screen: it picks a layout by exact screen size, wires every menu button to
 * one shared click handler, and starts the bottom ad bars, the AdController dialogs and the Konect
 * notification setup. onCreate builds the views first (initResource) and the ads second (aid), so
 * btnSound, mWebview, soundManager and _adController exist before onResume, key events and clicks
 * use them. Sound state lives in the static Config.isSoundEnable, which initVolume reads at
 * startup and settingVolume flips, saves and pushes to the SoundManager. Each resume reloads the
 * web banner when online and requests an on-demand ad dialog, delayed 3 seconds on the first
 * resume only.
 */
package jp.ixmevo.android.tigerescape;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unicon_ltd.konect.sdk.IKonectNotificationsCallback;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import java.util.Locale;

import jp.co.cyvabex.gaogaopanic.R;
import jp.live_aid.aid.AdController;
import jp.ixmevo.android.tigerescape.common.AdsViewHandler;
import jp.ixmevo.android.tigerescape.common.Common;
import jp.ixmevo.android.tigerescape.common.Config;
import jp.ixmevo.android.tigerescape.common.ConnectionDetector;
import jp.ixmevo.android.tigerescape.common.SoundManager;

public class TopActivity extends Activity implements View.OnClickListener {

	/**
	 * The tag is the runtime package name of this class, used by the size log in setOnclick.
	 */
	private final String _LOG_TAG = this.getClass().getPackage().getName();

	private Button btnSound;
	/**
	 * Guard for onClick; true only while one click is being dispatched.
	 */
	private boolean isClicked = false;
	private RelativeLayout frameTop;
	private RelativeLayout parent;
	private Context mContext;
	private WebView mWebview;

	private SoundManager soundManager;
	private AdsViewHandler adsViewHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Display display = getWindowManager().getDefaultDisplay();

		int screenWidth = display.getWidth();

		// Only pixel sizes of exactly 960 high by 540 wide get the dedicated layout; every other
		// size, including 540 high by 960 wide, falls back to R.layout.top.
		if (display.getHeight() == 960 && screenWidth == 540) {
			setContentView(R.layout.top_960_540);
		} else {
			setContentView(R.layout.top);
		}

		mContext = this;

		// Must run before aid and before onResume, because it assigns btnSound, mWebview and
		// soundManager, which later callbacks use without null checks.
		initResource();

		Locale locale = Locale.getDefault();
		String lg = locale.getISO3Language();
		System.out.println("lg: " + lg);

		adsViewHandler = new AdsViewHandler(this);
		// The bars are started through static methods after the instance is built; the instance is
		// kept so onResume can forward to it.
		AdsViewHandler.startBottomCenterBarView();
		AdsViewHandler.startBottomLeftBarView();
		AdsViewHandler.startBottomRightBarView();

		// Prepares _adController, which dispatchKeyEvent and onResume call directly.
		aid();

		// KONECT
		IKonectNotificationsCallback callback = new NotificationsCallback();
		// Initialize comes before setupNotifications; onResume later hands each intent to
		// processIntent.
		KonectNotificationsAPI.initialize(this, callback);
		KonectNotificationsAPI.setupNotifications();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of the back key is caught. It shows the exit ad dialog and returns
		// true, so the back key does not finish the activity and never reaches onKeyDown. All
		// other keys take the normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				_adController.showDialog(AdController.DialogType.ON_EXIT);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Start GA
		Common.trackView(this, Config.GA_VIEW_HOME);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets processIntent in onResume see the newest intent rather
		// than the one that created the activity.
		setIntent(intent);
	}

	/**
	 * Set true by aid() and cleared by the first onResume, which uses it to delay the first
	 * on-demand ad.
	 */
	private boolean isFirstAid;

	@Override
	protected void onResume() {
		super.onResume();
		soundManager.onResume();
		adsViewHandler.onResume();

		ConnectionDetector cd = new ConnectionDetector(mContext);
		boolean isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (isInternetPresent) {
			// When online, the banner page reloads on every resume. When offline, the view is set
			// to GONE so it takes no space instead of showing an empty area.
			mWebview.setVisibility(WebView.VISIBLE);
			mWebview.loadUrl("http://house-ads.example/own/ad/housead.html?appid=YOUR_APP_ID");
		} else {
			mWebview.setVisibility(WebView.GONE);
		}
		if (isFirstAid) {
			// First resume after onCreate: waits 3000 ms, asks for the on-demand dialog, then
			// switches later requests to popup images. The flag is cleared at once, so this path
			// runs only once.
			Handler handlerTimer = new Handler();
			handlerTimer.postDelayed(new Runnable() {
				@Override
				public void run() {
					_adController.showDialog(AdController.DialogType.ON_DEMAND);
					_adController
							.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
				}
			}, 3000);
			isFirstAid = false;
		} else {
			// Later resumes ask right away; the DialogBlocker from setUpAidAdController decides
			// whether the dialog is shown.
			_adController.showDialog(AdController.DialogType.ON_DEMAND);
		}
		
		// KONECT
		KonectNotificationsAPI.processIntent(getIntent());
	}

	@Override
	public void onPause() {
		// Sound is paused before the base class pause runs.
		soundManager.onPause();
		super.onPause();
	}

	private void initResource() {
		// The order matters: parent must be found before setOnclick looks up buttons in it, and
		// setOnclick assigns btnSound, which initVolume then styles.
		parent = (RelativeLayout) findViewById(R.id.top_layout);
		initFrame();
		setOnclick();
		initVolume();
		initWebview();
	}

	private void initWebview() {
		mWebview = (WebView) findViewById(R.id.webview);

		Common.settingWebview(mWebview);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void setOnclick() {

		btnSound = (Button) findViewById(R.id.btn_icon_sound);
		btnSound.setOnClickListener(this);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		Log.e(_LOG_TAG, "height = " + height + "  width = " + width);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Used only when the real height is exactly 1184 px. The sound button is then placed 120
		// px left of the right edge and 350 px down; for example, width 720 gives leftMargin 600.
		// Other heights keep the XML position.
		lp.leftMargin = width - 120;
		lp.topMargin = 350;

		if (height == 1184) {
			btnSound.setLayoutParams(lp);
		}

		// Every menu button uses this activity as its listener, so onClick tells them apart by
		// view id.
		Button btnStart = (Button) parent.findViewById(R.id.btnStart);
		Button btnRanking = (Button) parent.findViewById(R.id.btnRanking);

		Button btnGameFeat = (Button) parent.findViewById(R.id.btnGameFeatSdk);
		Button btnCompany = (Button) parent.findViewById(R.id.btnCompanyGame);

		Button btnManual = (Button) parent.findViewById(R.id.btn_manual);

		btnStart.setOnClickListener(this);
		btnRanking.setOnClickListener(this);
		btnGameFeat.setOnClickListener(this);
		btnCompany.setOnClickListener(this);
		btnManual.setOnClickListener(this);

	}

	private void initFrame() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The view is inflated with a null root, so its XML root layout params are dropped and
		// full-size RelativeLayout params are set by hand.
		frameTop = (RelativeLayout) inflater.inflate(R.layout.top_frame, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		frameTop.setLayoutParams(lp);
	}

	@Override
	protected void onDestroy() {
		// end Bead
		Common.endBead();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		System.out.println("onClick");

		// isClicked is set before the switch and cleared after it, so a click delivered while a
		// handler is still running is dropped.
		if (isClicked) {
			return;
		}

		isClicked = true;

		int id = v.getId();
		System.out.println("onClick" + id);
		switch (id) {

		// play game
		case R.id.btnStart:
			Common.trackEvent(mContext, Config.GA_VIEW_HOME,
					Config.GA_EVENT_HOME_PLAY_BTN);
			startActivity(new Intent(mContext, GameActivity.class));
			break;

		// AppliPromotion
		case R.id.btnGameFeatSdk:
			Common.trackEvent(mContext, Config.GA_VIEW_HOME,
					Config.GA_EVENT_HOME_RECOMMEND_BTN);
			showDialogGamefeat();
			break;

		// Ranking app
		case R.id.btnRanking:
			Common.trackEvent(mContext, Config.GA_VIEW_HOME,
					Config.GA_EVENT_HOME_RANK_BTN);
			startActivity(new Intent(mContext, RankingActivity.class));
			break;

		// Company games
		case R.id.btnCompanyGame:
			Common.trackEvent(mContext, Config.GA_VIEW_HOME,
					Config.GA_EVENT_HOME_SHIBUYASAN_BTN);
			
			// Connectivity is checked when the button is clicked. When offline, the shared alert
			// is shown instead of opening WebviewActivity.
			ConnectionDetector cd = new ConnectionDetector(mContext);
			boolean isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				startActivity(new Intent(mContext, WebviewActivity.class));
			} else {
				Common.showAlertDialog(this);
			}
			break;
		case R.id.btn_manual:
			Common.trackEvent(mContext, Config.GA_VIEW_HOME,
					Config.GA_EVENT_HOME_HOWTOPLAY_BTN);
			// Goes through changeActivity so the manual opens with the slide animation; the other
			// targets use the default transition.
			changeActivity(ManualActivity.class);
			break;

		case R.id.btn_icon_sound:
			Common.trackEvent(mContext, Config.GA_VIEW_HOME,
					Config.GA_EVENT_HOME_SOUND_BTN);
			settingVolume();
			break;
		}
		isClicked = false;
	}

	private void showDialogGamefeat() {
		Common.trackView(mContext, Config.GA_VIEW_OSUSUME);
		// The dialog stays open after any of the three offer buttons; only the close image
		// dismisses it.
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background leaves only the layout's own drawing visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_gamefeat);

		ImageView closeButton3 = (ImageView) dialog.findViewById(R.id.close);
		Button dialogButton1 = (Button) dialog.findViewById(R.id.button1);
		Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
		Button dialogButton3 = (Button) dialog.findViewById(R.id.button3);

		dialogButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AdsViewHandler.startAdmobView();
				Common.trackEvent(mContext, Config.GA_VIEW_OSUSUME,
						Config.GA_EVENT_OSUSUME_1_BTN);
			}
		});
		dialogButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.trackEvent(mContext, Config.GA_VIEW_OSUSUME,
						Config.GA_EVENT_OSUSUME_2_BTN);
				AdsViewHandler.showCrossRoadWall();
			}
		});

		dialogButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AdsViewHandler.startGFView();
				Common.trackEvent(mContext, Config.GA_VIEW_OSUSUME,
						Config.GA_EVENT_OSUSUME_3_BTN);
			}
		});

		closeButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.trackEvent(mContext, Config.GA_VIEW_OSUSUME,
						Config.GA_EVENT_OSUSUME_CLOSE_BTN);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 
	 * @param cls
	 */
	public void changeActivity(Class cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		// Must directly follow startActivity to replace the default transition with slide-in-left
		// and slide-out-right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * @return the stringToTwitter
	 */
	private String getStringToTwitter() {
		String gameTitile = getString(R.string.app_name);
		// Example: with app name "Tiger" and hashtag "run", the result is "Tiger #run " followed
		// by STORE_URL with "run" filled into its format slot.
		String store_url = String.format(Config.STORE_URL, Config.HASHTAG);

		String infoToPost = String.format("%s #%s %s", gameTitile,
				Config.HASHTAG, store_url);
		return infoToPost;
	}

	// ===========================================
	// set volume
	// ===========================================

	/**
	 * set volume when start toppage
	 */
	private void initVolume() {
		Log.e("initVolume", "Config.isSoundEnable " + Config.isSoundEnable);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// When sound is enabled, music volume is set to half the maximum using integer division,
		// so a maximum of 15 gives 7. When disabled, volume is set to 0. Flag 0 shows no system
		// volume UI.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		if (Config.isSoundEnable) {
			btnSound.setBackgroundResource(R.drawable.sound_on);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					maxVolume / 2, 0);
		} else {
			btnSound.setBackgroundResource(R.drawable.sound_off);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		}

		// Created only after the volume is set, and before onResume, which calls
		// soundManager.onResume.
		soundManager = new SoundManager(mContext, Config.isSoundEnable);
	}

	/**
	 * setting volume when click on sound button
	 */
	private void settingVolume() {
		Log.e("settingVolume", "Start Config.isSoundEnable "
				+ Config.isSoundEnable);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Toggles the shared flag: off becomes on at half the maximum volume, and on becomes off
		// at 0.
		if (!Config.isSoundEnable) {
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					maxVolume / 2, 0);
			Config.isSoundEnable = true;
			btnSound.setBackgroundResource(R.drawable.sound_on);
		} else {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			Config.isSoundEnable = false;
			btnSound.setBackgroundResource(R.drawable.sound_off);
		}

		// The new state is stored under key "sound" and passed to soundManager, so both the saved
		// preference and live playback follow the button.
		Common.SetPreferByBoolean(mContext, "sound", Config.isSoundEnable);
		soundManager.setSoundEnable(Config.isSoundEnable);
		Log.e("settingVolume", "END Config.isSoundEnable "
				+ Config.isSoundEnable);
	}

	/**
	 * check volume change
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			// Volume keys let soundManager refresh its level, then fall through to super so the
			// system still changes the stream volume.
			soundManager.updateVolume();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * AiD implementation
	 */
	private AdController _adController;

	private void aid() {

		setUpAidAdController();
		// Text creatives and preloading are set before any dialog is requested.
		_adController.setCreativeStyle(AdController.CreativeStyle.PLAIN_TEXT);
		// ==============================================================
		// 広告取得
		// ==============================================================
		_adController.startPreloading();
		isFirstAid = true;

	}

	protected void setUpAidAdController() {
		// The controller is built once. If construction throws, the stack trace is printed and
		// _adController stays null.
		if (_adController == null) {
			try {
				_adController = new AdController(
						getString(R.string.ad_aid_media_code), this) {
					@Override
					protected void dialogDidCreated(Dialog d) {
						// Each ad dialog is made non-cancelable before the base handling, so the
						// back key cannot dismiss it.
						d.setCancelable(false);

						super.dialogDidCreated(d);
					}
				};
				_adController
						.setDialogBlocker(new AdController.DialogBlocker() {
							@Override
							public boolean shouldBlock(AdController ctrl,
									AdController.DialogType dialogType) {

								// Exit dialogs are never blocked, so each back press can show one.
								if (dialogType == AdController.DialogType.ON_EXIT)
									return false;

								// only the first attempt of each other type is shown
								int count = ctrl
										.countAttemptsToShowDialogOfType(dialogType);
								// Any other count, 0 included, blocks the dialog.
								if (count == 1)
									return false;

								return true;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
