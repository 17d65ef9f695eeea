/*
 * Places third-party ad banners, icon cells and ad walls over an activity's content and forwards
 * analytics, with all work routed through one Handler. The constructor inflates an ad layout on
 * top of the activity's content frame, starts the Google Analytics tracker and CrossRoad, and
 * builds a Handler whose handleMessage switches on msg.what. The public static methods only build
 * a Message with one of the code constants, plus a SetGAViewMessage or SetGAEventMessage payload
 * for analytics, and send it to the static mHandler. They therefore need a constructed instance,
 * and their effects run on the thread that built it. Banner frames, the icon loader and the Aid
 * controller are created lazily inside the handler and kept in fields between messages.
 */
package jp.ixmevo.android.tigerescape.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.co.cyvabex.crossroad.CrossRoad;
import jp.co.cyvabex.gaogaopanic.R;
import jp.live_aid.aid.AdController;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

import net.adcrops.sdk.AdcController;
import net.adcrops.sdk.activity.AdcViewListActivity;
import net.adcrops.sdk.config.AdcConfig;
import net.adcrops.sdk.exception.AdcSecurityException;

public class AdsViewHandler {
	/**
	 * Message codes read from msg.what in the handler; every code must stay distinct because the
	 * switch picks the branch by value alone. The banner start codes run 1 to 6, and each banner
	 * stop code is its start code times ten plus one.
	 */
	protected static final int TOP_CENTER_VIEW_START = 1;
	protected static final int TOP_LEFT_VIEW_START = 2;
	protected static final int TOP_RIGHT_VIEW_START = 3;
	protected static final int BOTTOM_CENTER_VIEW_START = 4;
	protected static final int BOTTOM_LEFT_VIEW_START = 5;
	protected static final int BOTTOM_RIGHT_VIEW_START = 6;
	protected static final int GF_VIEW_START = 7;
	protected static final int GA_VIEW_START = 8;
	protected static final int AID_VIEW_START = 9;

	protected static final int TOP_LEFT_VIEW_STOP = 21;
	protected static final int TOP_RIGHT_VIEW_STOP = 31;
	protected static final int BOTTOM_CENTER_VIEW_ST0P = 41;
	protected static final int BOTTOM_LEFT_VIEW_STOP = 51;
	protected static final int BOTTOM_RIGHT_VIEW_STOP = 61;

	protected static final int ADCROPS_VIEW_START = 71;
	protected static final int ADMOB_VIEW_START = 72;
	protected static final int GA_EVENT_START = 81;

	protected static final int AID_VIEW_EXIT = 91;
	protected static final int AID_VIEW_RESULT_START = 92;
	protected static final int AID_VIEW_RESUME = 93;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	private Activity mActivity;

	private ViewGroup adLayout;
	private FrameLayout mFramelayout;
	private FrameLayout topLeftBannerFrame;
	private FrameLayout topRightBannerFrame;
	private FrameLayout bottomCenterBannerFrame;
	private FrameLayout bottomLeftBannerFrame;
	private FrameLayout bottomRighgtBannerFrame;
	private AdfurikunLayout adfurikunView;
	private WebView webView = null;
	private IconLoader<Integer> myIconLoader;

	// Aid
	protected static Handler mHandler;
	/**
	 * Each constructor call, and each instance's onResume, sets mHandler, so the static methods
	 * post to the instance most recently built or brought back to the front.
	 */
	protected static AdsViewHandler adsViewHandler;
	private AdController _adController;
	/**
	 * This instance's own Handler, kept apart from the shared static mHandler so onResume can
	 * point mHandler back at it after another instance has replaced it.
	 */
	private Handler ownHandler;

	/**
	 * Result-screen counter, loaded from and written back to the RESULTADCOUNT preferences on each
	 * AID_VIEW_RESULT_START.
	 */
	private int aid_count;

	protected static boolean isFirstAid;
	protected static boolean isAidExist = true;
	public static boolean isTop = false;
	public static boolean isResult = false;

	/**
	 * The CrossRoad codes sit at 1001 to 1003, apart from every other code, and are handled in the
	 * same switch.
	 */
	protected static final int CROSS_ROAD_WALL = 1001;
	protected static final int CROSS_ROAD_INTERSTITIAL = 1002;
	protected static final int CROSS_ROAD_INTERSTITIAL_AND_QUIT = 1003;
	private CrossRoad _crController;

	@SuppressLint("HandlerLeak")
	public AdsViewHandler(Activity activity) {

		mActivity = activity;
		mGaInstance = GoogleAnalytics.getInstance(mActivity);
		mGaTracker = mGaInstance.getTracker(mActivity
				.getString(R.string.ad_ga_tracker));
		// android.R.id.content is the frame holding the activity's own layout; adding adLayout as
		// its last child draws the ads above it.
		mFramelayout = (FrameLayout) mActivity.findViewById(android.R.id.content);
		adLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.ads_layout, null);
		mFramelayout.addView(adLayout);

		// Both calls run on every construction, so each new instance sends the conversion again.
		_crController = new CrossRoad(mActivity, "YOUR_CROSSROAD_APP_ID"); // CROSSROADのSDKに初期化を行う
		_crController.sendConversion(mActivity); // コンバージョンの呼び出し

		// new Handler() binds to the Looper of the calling thread, so the constructor must run on
		// a thread with a Looper, normally the UI thread. Every branch below then touches views on
		// that thread, whichever thread called the static sender.
		mHandler = ownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case TOP_CENTER_VIEW_START:
					break;

				case TOP_LEFT_VIEW_START:
					// Laid out only on the first start; later starts just show the frame again
					// with the layout computed that first time.
					if (topLeftBannerFrame == null) {
						topLeftBannerFrame = (FrameLayout) mActivity
								.findViewById(R.id.top_left_banner_frame);

						int ad_width = (int) (70 * mActivity.getResources()
								.getDisplayMetrics().density);
						RelativeLayout.LayoutParams nend_layout_params = new RelativeLayout.LayoutParams(
								ad_width, ad_width);

						int bar_height = mActivity.getWindowManager()
								.getDefaultDisplay().getHeight();
						int width = mActivity.getWindowManager()
								.getDefaultDisplay().getWidth();
						int top_space = (int) (bar_height * 0.78);
						// Four 70 dp cells share the width with three equal gaps. At density 2 on
						// a 1080 by 1920 px screen, ad_width is 140, between_space is (1080 - 560)
						// / 3 = 173, so this second slot starts at 173 + 140 = 313 px, and
						// top_space is (int) 1497.6 = 1497.
						int between_space = (width - (ad_width * 4)) / 3;
						nend_layout_params.setMargins(between_space + ad_width,
								top_space, 0, 0);
						topLeftBannerFrame.setLayoutParams(nend_layout_params);

						astViewInit();
					}

					topLeftBannerFrame.setVisibility(View.VISIBLE);

					break;

				case TOP_RIGHT_VIEW_START: {

					// Unlike the top-left frame, this one is looked up and laid out again on every
					// start, so a changed display size is picked up; any earlier reference is
					// hidden first.
					if (topRightBannerFrame != null) {
						topRightBannerFrame.setVisibility(View.INVISIBLE);
						topRightBannerFrame = null;
					}
					topRightBannerFrame = (FrameLayout) mActivity
							.findViewById(R.id.top_right_banner_frame);

					int ad_width = (int) (70 * mActivity.getResources()
							.getDisplayMetrics().density);
					RelativeLayout.LayoutParams nend_layout_params = new RelativeLayout.LayoutParams(
							ad_width, ad_width);

					int bar_height = mActivity.getWindowManager()
							.getDefaultDisplay().getHeight();
					int width = mActivity.getWindowManager()
							.getDefaultDisplay().getWidth();
					int top_space = (int) (bar_height * 0.78);
					// Third slot, two gaps plus two cells from the left edge; with the numbers
					// above, 173 + 140 + 173 + 140 = 626 px.
					int before_right_space = (width - (ad_width * 4)) / 3;
					int right_space = before_right_space + ad_width
							+ before_right_space + ad_width;
					nend_layout_params.setMargins(right_space, top_space, 0, 0);
					topRightBannerFrame.setLayoutParams(nend_layout_params);
					astViewInit();

					topRightBannerFrame.setVisibility(View.VISIBLE);
					break;
				}

				case BOTTOM_CENTER_VIEW_START:
					if (bottomCenterBannerFrame != null) {
						bottomCenterBannerFrame.setVisibility(View.INVISIBLE);
						bottomCenterBannerFrame = null;
					}
					bottomCenterBannerFrame = (FrameLayout) mActivity
							.findViewById(R.id.bottom_center_banner_frame);

					// A 320 by 50 dp strip centred horizontally, with a top margin of the display
					// height minus the strip height. For example, at density 2 on a 1920 px tall
					// display that margin is 1920 - 100 = 1820 px, which sets the strip flush with
					// the bottom.
					RelativeLayout.LayoutParams adfurikun_layout_params = new RelativeLayout.LayoutParams(
							(int) (320 * mActivity.getResources().getDisplayMetrics().density),
							(int) (50 * mActivity.getResources().getDisplayMetrics().density)

					);
					adfurikun_layout_params
							.addRule(RelativeLayout.CENTER_HORIZONTAL);
					int view_heigh = mActivity.getWindowManager()
							.getDefaultDisplay().getHeight();
					int top_margin = view_heigh - (int) (50 * mActivity.getResources().getDisplayMetrics().density);
					adfurikun_layout_params.setMargins(0, top_margin, 0, 0);
					bottomCenterBannerFrame
							.setLayoutParams(adfurikun_layout_params);

					adfurikunView = (AdfurikunLayout) mActivity
							.findViewById(R.id.adfurikun);
					adfurikunView.setAdfurikunAppKey(mActivity
							.getString(R.string.ad_furikun_appid));
					// Rotation starts here and is stopped, with a pause, only in
					// BOTTOM_CENTER_VIEW_ST0P, so start and stop messages for this slot should be
					// sent in pairs.
					adfurikunView.startRotateAd();
					adfurikunView.onResume();

					bottomCenterBannerFrame.setVisibility(View.VISIBLE);

					break;

				case BOTTOM_LEFT_VIEW_START:
					// Laid out once, like the top-left frame, at the same 78% height as the other
					// 70 dp slots but in the leftmost position.
					if (bottomLeftBannerFrame == null) {
						bottomLeftBannerFrame = (FrameLayout) mActivity
								.findViewById(R.id.bottom_left_banner_frame);
						RelativeLayout.LayoutParams ast_layout_params = new RelativeLayout.LayoutParams(
								(int) (70 * mActivity.getResources()
										.getDisplayMetrics().density),
								(int) (70 * mActivity.getResources()
										.getDisplayMetrics().density)

						);
						ast_layout_params.addRule(RelativeLayout.ALIGN_LEFT);

						int bar_height = mActivity.getWindowManager()
								.getDefaultDisplay().getHeight();
						int top_space = (int) (bar_height * 0.78);
						ast_layout_params.setMargins(0, top_space, 0, 0);
						bottomLeftBannerFrame
								.setLayoutParams(ast_layout_params);
						astViewInit();

					}

					bottomLeftBannerFrame.setVisibility(View.VISIBLE);

					break;

				case BOTTOM_RIGHT_VIEW_START: {
					if (bottomRighgtBannerFrame != null) {
						bottomRighgtBannerFrame.setVisibility(View.INVISIBLE);
						bottomRighgtBannerFrame = null;
					}
					bottomRighgtBannerFrame = (FrameLayout) mActivity
							.findViewById(R.id.bottom_right_banner_frame);

					RelativeLayout.LayoutParams ast_layout_params = new RelativeLayout.LayoutParams((int) (70 * mActivity
							.getResources().getDisplayMetrics().density),
							(int) (70 * mActivity.getResources().getDisplayMetrics().density));
					// Pinned to the parent's right edge instead of being placed by a left margin,
					// so only the top margin is set.
					ast_layout_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

					int bar_height = mActivity.getWindowManager()
							.getDefaultDisplay().getHeight();
					int top_space = (int) (bar_height * 0.78);
					ast_layout_params.setMargins(0, top_space, 0, 0);
					bottomRighgtBannerFrame
							.setLayoutParams(ast_layout_params);
					astViewInit();

					bottomRighgtBannerFrame.setVisibility(View.VISIBLE);
					break;
				}

				// Stop codes only hide a frame; the null check covers a stop that arrives before
				// any start. The shared icon loader is not stopped.
				case TOP_LEFT_VIEW_STOP:
					if (topLeftBannerFrame != null) {
						topLeftBannerFrame.setVisibility(View.INVISIBLE);
					}
					break;

				case TOP_RIGHT_VIEW_STOP:
					if (topRightBannerFrame != null) {
						topRightBannerFrame.setVisibility(View.INVISIBLE);
					}
					break;

				case BOTTOM_CENTER_VIEW_ST0P:

					if (bottomCenterBannerFrame != null) {
						bottomCenterBannerFrame.setVisibility(View.INVISIBLE);
					}

					if (adfurikunView != null) {
						adfurikunView.stopRotateAd();
						adfurikunView.onPause();
					}

					break;

				case BOTTOM_LEFT_VIEW_STOP:
					if (bottomLeftBannerFrame != null) {
						bottomLeftBannerFrame.setVisibility(View.INVISIBLE);
					}
					break;

				case BOTTOM_RIGHT_VIEW_STOP:
					if (bottomRighgtBannerFrame != null) {
						bottomRighgtBannerFrame.setVisibility(View.INVISIBLE);
					}
					break;

				case GF_VIEW_START:
					GameFeatAppController.instance().activateGF(mActivity,
							true, true, true);
					GameFeatAppController.instance().show(mActivity);
					break;

				case GA_VIEW_START:
					// msg.obj must hold the payload type that matches the code; startGAView and
					// startGAEvent set it before sending.
					SetGAViewMessage msgViewBody = (SetGAViewMessage) msg.obj;
					mGaTracker.sendView(msgViewBody.viewName);
					break;

				case GA_EVENT_START:
					SetGAEventMessage msgEventBody = (SetGAEventMessage) msg.obj;
					mGaTracker.sendEvent(msgEventBody.category,
							msgEventBody.action, msgEventBody.label, null);
					break;

				case ADCROPS_VIEW_START:
					// adcrops初期化※主キーエラーがある場合AdcSecurityExceptionが発生する。
					try {
						AdcController.initialize(mActivity);
					} catch (AdcSecurityException e) {
						e.printStackTrace();
					}
					if (AdcController.isInstance()) {
						Intent intent = new Intent(mActivity,
								AdcViewListActivity.class);
						mActivity.startActivity(intent);
						new AdcConfig();
					}
					break;
				case ADMOB_VIEW_START:

					final Intent intent = new Intent(mActivity,
							AMoAdSdkWallActivity.class);
					mActivity.startActivity(intent);

					break;

				case AID_VIEW_START:
					// Creates the Aid controller once and preloads a plain-text creative. After
					// 3000 ms it shows the on-demand dialog and switches later creatives to popup
					// images. isFirstAid is a static flag shared by every instance.
					setUpAidAdController();
					_adController.setCreativeStyle(AdController.CreativeStyle.PLAIN_TEXT);
					_adController.startPreloading();
					isFirstAid = true;
					if (isFirstAid) {
						Handler handlerTimer = new Handler();
						handlerTimer.postDelayed(new Runnable() {
							public void run() {
								_adController
										.showDialog(AdController.DialogType.ON_DEMAND);
								_adController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
							}
						}, 3000);
						isFirstAid = false;
					} else {
						_adController
								.showDialog(AdController.DialogType.ON_DEMAND);
					}

					break;

				case AID_VIEW_RESULT_START:
					// Reads the stored count with -1 as the default and stores it plus one, so the
					// first result screen stores 0, the next stores 1, and so on; this preload
					// uses the popup-image style.
					SharedPreferences sharedPreferences = mActivity
							.getSharedPreferences("RESULTADCOUNT",
									Context.MODE_PRIVATE);
					aid_count = sharedPreferences.getInt("AID_RESULT_COUNT", -1);
					setUpAidAdController();

					_adController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
					_adController.startPreloading();
					aid_count++;
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("AID_RESULT_COUNT", aid_count);
					// commit() writes synchronously on this thread before the branch returns.
					editor.commit();
					break;
				case AID_VIEW_RESUME:
					// Uses _adController directly, so an earlier AID_VIEW_START or
					// AID_VIEW_RESULT_START must have created it; the dialog appears 3000 ms after
					// this message.
					Handler handlerTimer = new Handler();
					handlerTimer.postDelayed(new Runnable() {
						public void run() {
							_adController
									.showDialog(AdController.DialogType.ON_DEMAND);
							_adController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
						}
					}, 3000);
					break;

				case AID_VIEW_EXIT:
					// Same precondition as AID_VIEW_RESUME; the blocker set in
					// setUpAidAdController never blocks the exit dialog type.
					_adController.showDialog(AdController.DialogType.ON_EXIT);
					break;

				case CROSS_ROAD_WALL:
					_crController.showWall(mActivity);
					break;
				case CROSS_ROAD_INTERSTITIAL:
					_crController.showInterstitial(mActivity);
					break;
				case CROSS_ROAD_INTERSTITIAL_AND_QUIT:
					_crController.showInterstitialAndQuit(mActivity);
					break;
				default:
					break;

				}

				// Runs after every branch, including unknown codes that reach default.
				super.handleMessage(msg);
			}

		};

	}

	/**
	 * Makes the static methods post to this instance again. Its activity calls this in onResume.
	 */
	public void onResume() {
		mHandler = ownHandler;
	}

	/**
	 * Builds the Aid controller only while _adController is null, so repeated Aid messages reuse
	 * one controller and its blocker. Any exception is caught and its trace printed.
	 */
	protected void setUpAidAdController() {
		if (_adController == null) {
			try {
				_adController = new AdController(
						mActivity.getString(R.string.ad_aid_media_code),
						mActivity) {
					@Override
					protected void dialogDidCreated(Dialog d) {
						// ダイアログのキャンセルをユーザーによって行われないようにする。
						d.setCancelable(false);
						super.dialogDidCreated(d);
					}
				};
				// アプリ側で制限をかける場合に実装します。
				_adController
						.setDialogBlocker(new AdController.DialogBlocker() {
							@Override
							public boolean shouldBlock(
									AdController ctrl,
									AdController.DialogType dialogType) {

								boolean should_block = false;
								// Exit dialogs always pass. Other dialogs pass only when the count
								// read from the GAOGAO preferences is 1 modulo 3 and not 1 itself.
								// So 4, 7 and 10 show, while 0 (also the value when the key is
								// absent), 1, 2, 3 and 5 are blocked.
								if (dialogType != AdController.DialogType.ON_EXIT) {
									int count = 0;
									SharedPreferences pref = mActivity
											.getSharedPreferences("GAOGAO",
													Context.MODE_PRIVATE);
									if (pref.contains("AID_RESULT_COUNT")) {
										count = pref.getInt("AID_RESULT_COUNT",
												0);
									}
									Log.i("xxx", "count:" + count);
									if (count == 1 || count % 3 != 1) {
										should_block = true;
									}

								}
								return should_block;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates one IconLoader for the four icon cells the first time any 70 dp slot starts. Later
	 * calls return at once, so all slots share that loader with its refresh interval of 60.
	 */
	private void astViewInit() {
		if (myIconLoader == null) {
			myIconLoader = new IconLoader<Integer>(
					mActivity.getString(R.string.ad_ast_media_code), mActivity);
			IconCell myCell1 = (IconCell) mActivity.findViewById(R.id.myCell1);
			IconCell myCell2 = (IconCell) mActivity.findViewById(R.id.myCell2);
			myCell1.setTitleColor(Color.WHITE);
			myCell2.setTitleColor(Color.WHITE);
			IconCell myCell3 = (IconCell) mActivity.findViewById(R.id.myCell3);
			IconCell myCell4 = (IconCell) mActivity.findViewById(R.id.myCell4);
			myCell3.setTitleColor(Color.WHITE);
			myCell4.setTitleColor(Color.WHITE);
			myCell3.addToIconLoader(myIconLoader);
			myCell4.addToIconLoader(myIconLoader);
			myCell1.addToIconLoader(myIconLoader);
			myCell2.addToIconLoader(myIconLoader);
			myIconLoader.setRefreshInterval(60);
			myIconLoader.startLoading();
		}
	}

	/**
	 * Each static sender builds a fresh Message and sends it to mHandler, which stays null until a
	 * constructor has run. The work happens later on the handler's thread.
	 */
	public static void startTopLeftBarView() {

		Message msg = new Message();
		msg.what = TOP_LEFT_VIEW_START;
		mHandler.sendMessage(msg);
	}

	public static void stopTopLeftBarView() {

		Message msg = new Message();
		msg.what = TOP_LEFT_VIEW_STOP;
		mHandler.sendMessage(msg);
	}

	/**
	 * TOP_CENTER_VIEW_START reaches an empty branch in the handler.
	 */
	public static void startTopCenterBarView() {

		Message msg = new Message();
		msg.what = TOP_CENTER_VIEW_START;
		mHandler.sendMessage(msg);
	}

	public static void startTopRightBarView() {

		Message msg = new Message();
		msg.what = TOP_RIGHT_VIEW_START;
		mHandler.sendMessage(msg);
	}

	public static void stopTopRightBarView() {

		Message msg = new Message();
		msg.what = TOP_RIGHT_VIEW_STOP;
		mHandler.sendMessage(msg);
	}

	public static void startBottomLeftBarView() {

		Message msg = new Message();
		msg.what = BOTTOM_LEFT_VIEW_START;
		mHandler.sendMessage(msg);
	}

	public static void stopBottomLeftBarView() {

		Message msg = new Message();
		msg.what = BOTTOM_LEFT_VIEW_STOP;
		mHandler.sendMessage(msg);
	}

	public static void startBottomCenterBarView() {

		Message msg = new Message();
		msg.what = BOTTOM_CENTER_VIEW_START;
		mHandler.sendMessage(msg);
	}

	public static void stopBottomCenterBarView() {

		Message msg = new Message();
		msg.what = BOTTOM_CENTER_VIEW_ST0P;
		mHandler.sendMessage(msg);
	}

	public static void startBottomRightBarView() {

		Message msg = new Message();
		msg.what = BOTTOM_RIGHT_VIEW_START;
		mHandler.sendMessage(msg);
	}

	public static void stopBottomRightBarView() {

		Message msg = new Message();
		msg.what = BOTTOM_RIGHT_VIEW_STOP;
		mHandler.sendMessage(msg);
	}

	public static void startGFView() {

		Message msg = new Message();
		msg.what = GF_VIEW_START;
		mHandler.sendMessage(msg);
	}

	public static void startAdmobView() {

		Message msg = new Message();
		msg.what = ADMOB_VIEW_START;
		mHandler.sendMessage(msg);
	}

	public static void startAdcropsView() {

		Message msg = new Message();
		msg.what = ADCROPS_VIEW_START;
		mHandler.sendMessage(msg);
	}

	public static void startGAView(String viewName) {

		Message msg = new Message();
		msg.what = GA_VIEW_START;
		// The payload travels in msg.obj and is cast back in the GA_VIEW_START branch.
		msg.obj = new SetGAViewMessage(viewName);
		mHandler.sendMessage(msg);
	}

	public static void startGAEvent(String category, String action,
			String label) {

		Message msg = new Message();
		msg.what = GA_EVENT_START;
		// The payload travels in msg.obj and is cast back in the GA_EVENT_START branch.
		msg.obj = new SetGAEventMessage(category, action, label);
		mHandler.sendMessage(msg);

	}

	public static void startAidView() {
		Message msg = new Message();
		msg.what = AID_VIEW_START;
		mHandler.sendMessage(msg);
	}

	public static void startResultAidView() {
		Message msg = new Message();
		msg.what = AID_VIEW_RESULT_START;
		mHandler.sendMessage(msg);
	}

	public static void exitAidView() {
		Message msg = new Message();
		msg.what = AID_VIEW_EXIT;
		mHandler.sendMessage(msg);
	}

	public static void resumeAidView() {
		Message msg = new Message();
		msg.what = AID_VIEW_RESUME;
		mHandler.sendMessage(msg);
	}

	public static void showCrossRoadWall() {
		Message msg = new Message();
		msg.what = CROSS_ROAD_WALL;
		mHandler.sendMessage(msg);
	}

	public static void showCrossRoadInterstitial() {
		Message msg = new Message();
		msg.what = CROSS_ROAD_INTERSTITIAL;
		mHandler.sendMessage(msg);
	}

	public static void showCrossRoadInterstitialAndQuit() {
		Message msg = new Message();
		msg.what = CROSS_ROAD_INTERSTITIAL_AND_QUIT;
		mHandler.sendMessage(msg);
	}

	/**
	 * Carries a screen name from startGAView to the GA_VIEW_START branch, which passes it to
	 * Tracker.sendView.
	 */
	public static class SetGAViewMessage {
		public String viewName;

		public SetGAViewMessage(String viewName) {
			this.viewName = viewName;
		}
	}

	/**
	 * Carries category, action and label from startGAEvent to the GA_EVENT_START branch, which
	 * sends them with null as the fourth argument.
	 */
	public static class SetGAEventMessage {

		public String category;
		public String action;
		public String label;

		public SetGAEventMessage(String category, String action,
				String label) {
			this.category = category;
			this.action = action;
			this.label = label;
		}
	}

}
