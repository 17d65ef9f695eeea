/*
 * Shows the end-of-game screen: it reads the final score and mode from the launching Intent, saves
 * and submits a qualifying high score, and displays the score. onCreate picks a layout, restores
 * the Facebook session, wires the buttons through initResource and starts the ad views; onResume
 * then loads the house-ad WebView when online. Button clicks fan out from onClick. The Facebook
 * share runs confirm dialog, then authorize, then FbLoginDialogListener, then postToFacebook, then
 * WallPostListener, with dialogFacebook and mProgress shared across those steps.
 */
package jp.ixmevo.android.tigerescape;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.AdsViewHandler;
import jp.ixmevo.android.tigerescape.common.Common;
import jp.ixmevo.android.tigerescape.common.Config;
import jp.ixmevo.android.tigerescape.common.ConnectionDetector;

public class ResultActivity extends GameCenterActivity implements View.OnClickListener{	
	/**
	 * Permissions requested when the user confirms the Facebook share dialog.
	 */
	private static final String[] PERMISSIONS = new String[] { "publish_stream", "read_stream", "offline_access" };
	/**
	 * Intent extra keys; the launching activity must put the score and mode under these names, or
	 * initResource falls back to 0 for both.
	 */
	public static String FINAL_SCORE = "final_score";
	public static String MODE = "mode";
	/**
	 * Mode 1 selects one message text and high score file; every other value, including the
	 * default 0, selects the other. Only mode 2 resends the score after sign-in.
	 */
	private int currentMode;	
	protected Context mContext;	
	private ProgressDialog mProgress;
	private Facebook mFacebook;
	private Dialog dialogFacebook;
	private WebView mWebview;
	private ConnectionDetector cd;
	private AdsViewHandler adsViewHandler;
	/**
	 * Created during construction, so it is bound to the main looper; WallPostListener uses it to
	 * get back onto the UI thread.
	 */
	private Handler mRunOnUi = new Handler();
	private TextView scoreGain;
	protected RelativeLayout parent;
	int score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();  // deprecated
		int h = display.getHeight(); // deprecated
		// Only a display exactly 720 wide and 1184 tall gets the alternate layout; any other size,
		// including 1184 by 720, uses the default one.
		if (h == 1184 && w == 720) {
			setContentView(R.layout.activity_result_nexus);
		}else{
			setContentView(R.layout.activity_result);
		}
		// mProgress and mFacebook must exist before any click can reach postToFacebook or
		// authorize.
		mProgress = new ProgressDialog(this);
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		SessionStore.restore(mFacebook, this);
		// mContext must be set before initResource, because initContentLayout loads the font
		// through it.
		mContext = this;
		initResource();
		
		// The handler is constructed before the static start calls, which presumably depend on the
		// activity it was given.
		adsViewHandler = new AdsViewHandler(this);
		AdsViewHandler.startBottomCenterBarView();
		AdsViewHandler.startResultAidView();
		AdsViewHandler.startBottomLeftBarView();
		AdsViewHandler.startBottomRightBarView();
		AdsViewHandler.startTopLeftBarView();	
		AdsViewHandler.startTopRightBarView();
		AdsViewHandler.resumeAidView();
	}
		
	/**
	 * Besides wiring every button to onClick, this sets scoreGain, which showScoreAndLevel writes
	 * to later in initResource.
	 */
	protected void initContentLayout() {
		Button btnGameFeatSdk = (Button) findViewById(R.id.btnGameFeatSdk);
		Button btnOurGame = (Button) findViewById(R.id.btnCompany);
		Button btnGoTop = (Button) findViewById(R.id.btnGoTop);
		Button btnRestart = (Button) findViewById(R.id.btnRestart);
		Button btnRanking = (Button) findViewById(R.id.btnRanking);
		Button btnFacebook =  (Button) findViewById(R.id.btn_result_facebook);
		Button btnTwitter =  (Button) findViewById(R.id.btn_result_twitter);
		Typeface font = Typeface.createFromAsset(mContext.getAssets(), "HGRPP1.ttf");
		scoreGain = (TextView) findViewById(R.id.tvScore);
		scoreGain.setTypeface(font);
		// on click button
		btnGameFeatSdk.setOnClickListener(this);

		btnOurGame.setOnClickListener(this);
		btnGoTop.setOnClickListener(this);
		btnRestart.setOnClickListener(this);
		btnTwitter.setOnClickListener(this);
		btnRanking.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		Common.trackView(this, Config.GA_VIEW_PLAYRESULT);
	}	

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnRestart:			
			Common.trackEvent(mContext, Config.GA_VIEW_PLAYRESULT,Config.GA_EVENT_PLAYRESULT_REPLAY_BTN);	
			intent = new Intent(mContext, GameActivity.class);
			startActivity(intent);
			// Finishing here means Back from the new game does not return to this stale result.
			finish();		
			break;
		case R.id.btnGoTop:			
			Common.trackEvent(mContext, Config.GA_VIEW_PLAYRESULT,Config.GA_EVENT_PLAYRESULT_TOHOME_BTN);
			// Only finishes, so the user lands on whatever activity is below this one in the back
			// stack.
			finish();
			break;
		case R.id.btnRanking:
			Common.trackEvent(this, Config.GA_VIEW_PLAYRESULT, Config.GA_EVENT_PLAYRESULT_RANK_BTN);
			// start ranking activity
			intent = new Intent(mContext, RankingActivity.class);
			startActivity(intent);
			// This activity stays open, so Back from the ranking returns here.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;	
		case R.id.btnCompany:
			Common.trackEvent(mContext, Config.GA_VIEW_PLAYRESULT,Config.GA_EVENT_PLAYRESULT_SHIBUSAN_BTN);
			// A fresh local detector shadows the field of the same name; the web page opens only
			// when online, otherwise an alert is shown.
			ConnectionDetector cd = new ConnectionDetector(mContext);
			if (cd.isConnectingToInternet()) {
				intent = new Intent(mContext, WebviewActivity.class);
				startActivity(intent);
			}else{
				Common.showAlertDialog(this);
			}			
			break;
		case R.id.btnGameFeatSdk:			
			Common.trackEvent(mContext, Config.GA_VIEW_PLAYRESULT,Config.GA_EVENT_PLAYRESULT_OSUSUME_BTN);	
			showDialogGamefeat();
			break;
		case R.id.btn_result_facebook:
			Common.trackEvent(this, Config.GA_VIEW_PLAYRESULT,Config.GA_EVENT_PLAYRESULT_FACEBOOK_BTN);
			// confirm the post before logging in to Facebook
			dialogFacebook = new Dialog(mContext);
			dialogFacebook.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogFacebook.setContentView(R.layout.dialog_facebook);
			TextView info = (TextView) dialogFacebook.findViewById(R.id.info);
			info.setText(getStringToSns("fb"));
			Button ok = (Button) dialogFacebook.findViewById(R.id.ok);
			Button cancle = (Button) dialogFacebook.findViewById(R.id.cancel);
			// Not cancelable, so only its two buttons close it.
			dialogFacebook.setCancelable(false);
			dialogFacebook.show();		
			cancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// close dialog
					dialogFacebook.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Dismissed before authorize so the login UI is not stacked on top of it;
					// login results arrive in FbLoginDialogListener.
					dialogFacebook.dismiss();
					// start facebook
					mFacebook.authorize(ResultActivity.this, PERMISSIONS, -1, new FbLoginDialogListener());
				}
			});
			break;
		case R.id.btn_result_twitter:
			Common.trackEvent(mContext, Config.GA_VIEW_PLAYRESULT,Config.GA_EVENT_PLAYRESULT_TWITTER_BTN);
			// start twitter
			Common.SNSTwitter(this, getStringToSns("tw"));
			break;
		default:
			break;
		}

	}
	
	 /**
     * Listener for the wall post request. Closes the progress and the
     * Facebook dialog and shows a Toast with the result.
     */
    private final class WallPostListener extends BaseRequestListener {
        /**
         * The request finishes off the UI thread, so all dialog and Toast work is posted to
         * mRunOnUi.
         */
        public void onComplete(final String response) {
        	mRunOnUi.post(new Runnable() {
                @Override
                public void run() {
                	mProgress.cancel();
                	if(dialogFacebook != null && dialogFacebook.isShowing())
                		dialogFacebook.dismiss();
                    // Any response text containing "error" counts as failure and shows the long
                    // Toast; everything else counts as a successful post.
                    if(response.contains("error"))
                    {                    	
                    	Log.d("WallPostListener", "response.contains  ");
                    	 Toast.makeText(ResultActivity.this, "FaceBookに投稿が失敗しました。重複内容を投稿できません。",Toast.LENGTH_LONG).show();
                    	
                    }else{
                    	Toast.makeText(ResultActivity.this, "投稿が完了しました", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
	
	/**
	 * Shows the progress dialog first; WallPostListener cancels it when the request completes.
	 */
	private void postToFacebook(String review) {
		mProgress.setMessage("Posting ...");
		mProgress.show();
		AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
		Bundle params = new Bundle();
		params.putString("message", review);
		
		// The Graph path "me/feed" with POST and a "message" parameter posts the text to the
		// signed-in user's wall.
		mAsyncFbRunner.request("me/feed", params, "POST", new WallPostListener());
	}		
	
	
	private final class FbLoginDialogListener implements Facebook.DialogListener {
		/**
		 * The session is saved first so a later launch can restore it in onCreate, then the same
		 * text shown in the confirm dialog is posted.
		 */
		public void onComplete(Bundle values) {
			SessionStore.save(mFacebook, ResultActivity.this);
			postToFacebook(getStringToSns("fb"));
		}

		/**
		 * Both login failure callbacks show the same offline alert, which offers a retry.
		 */
		public void onFacebookError(FacebookError e) {
			showAlertDialog();
		}

		public void onError(DialogError error) {
			showAlertDialog();
		}

		/**
		 * Nothing to do: the confirm dialog is already dismissed, and the user simply stays on the
		 * result screen.
		 */
		public void onCancel() {
			
		}
	}
	
	/**
	 * Its positive button just closes the alert; its negative button reopens dialogFacebook,
	 * restarting the confirm-then-login flow.
	 */
	private void showAlertDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("Facebook に投稿できません");
		// set dialog message
		alertDialogBuilder.setMessage("インターネットがオフラインのため、Facebookに投稿できません。")
				.setCancelable(false)
				.setPositiveButton("キャンセル",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, close
								// this dialog
								dialog.cancel();
							}
						})
				.setNegativeButton("やり直す",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, show
								// the Facebook dialog again
								if (dialogFacebook != null) {
									dialogFacebook.show();
								}
							}
						});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}		
	
	/**
	 * The dialog is created on each call; each of its three buttons only starts an ad view and
	 * logs an event, leaving the dialog open, and only the close image dismisses it.
	 */
	private void showDialogGamefeat() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_gamefeat); // set layout

		ImageView closeButton3 = (ImageView) dialog.findViewById(R.id.close);
		Button dialogButton1 = (Button) dialog.findViewById(R.id.button1);
		Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
		Button dialogButton3 = (Button) dialog.findViewById(R.id.button3);

		
		dialogButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				AdsViewHandler.startAdmobView();
				Common.trackEvent(mContext, Config.GA_VIEW_OSUSUME,Config.GA_EVENT_OSUSUME_1_BTN);
			}
		});
		
		dialogButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.trackEvent(mContext, Config.GA_VIEW_OSUSUME,Config.GA_EVENT_OSUSUME_2_BTN);
				AdsViewHandler.showCrossRoadWall();				
			}
			});
		
		dialogButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				AdsViewHandler.startGFView();
				Common.trackEvent(mContext, Config.GA_VIEW_OSUSUME,Config.GA_EVENT_OSUSUME_3_BTN);
			}
		});

		closeButton3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Common.trackEvent(mContext, Config.GA_VIEW_OSUSUME,Config.GA_EVENT_OSUSUME_CLOSE_BTN);
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Builds a mode-dependent text with the score, a store link and a hashtag, without the
	 * tracking URL used by getStringToSns.
	 */
	private String getStringToTwitter() {
		String post;
		
		if(currentMode == 1)
			post = String.format("「ガオガオパニック」あんぜんモードで%dpt獲得！やべぇ！！トラが押し寄せてくる！iPhone/Androidアプリ https://play.google.com/store/apps/details?id=jp.co.cyvabex.gaogaopanic #サンプルアプリ", score);
		else
			post = String.format("「ガオガオパニック」凶暴モードで%dpt獲得！このトラ、手に負えねぇ！iPhone/Androidアプリ https://play.google.com/store/apps/details?id=jp.co.cyvabex.gaogaopanic #サンプルアプリ", score);
		
		return post;
	}
	
	/**
	 * Example: mode 1, score 120 and sns "fb" give the mode-1 sentence with 120, then a space and
	 * the URL filled with the app id resource and k=fb, then a space and the hashtag.
	 */
	private String getStringToSns(String sns) {
		String url = "http://apps.example/sns/send.php?appid=%s&k=%s";
		String post;
		String hash_tag = "#サンプルアプリ";
		
		if(currentMode == 1)
			post = String.format("「ガオガオパニック」あんぜんモードで%dpt獲得！やべぇ！！トラが押し寄せてくる！iPhone/Androidアプリ", score);
		else
			post = String.format("「ガオガオパニック」凶暴モードで%dpt獲得！このトラ、手に負えねぇ！iPhone/Androidアプリ", score);
		
		// The sns argument ("fb" or "tw" here) becomes the k query value, so each network gets its
		// own link.
		post = String.format("%s %s", post, String.format(url,getString(R.string.tci_appid), sns));
		return String.format("%s %s", post, hash_tag);
	}

	/**
	 * cd is used by onResume, which therefore relies on onCreate having run this first.
	 */
	protected void loadContentLayout() {
		cd = new ConnectionDetector(mContext);
	}	
	
	@Override
	protected void onResume() {		
		super.onResume();
		adsViewHandler.onResume();
		// The house-ad page is reloaded on every resume while online; when offline the WebView is
		// hidden entirely.
		if (cd.isConnectingToInternet()) {
			mWebview.setVisibility(View.VISIBLE);
			mWebview.loadUrl("http://apps.example/own/ad/housead.html?appid=SG0041");
		} else {
			mWebview.setVisibility(View.GONE);
		}
	}	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	 super.onWindowFocusChanged(hasFocus);
	}	
		
	private void initResource() {
		parent = (RelativeLayout) findViewById(R.id.top_layout);
		mWebview = (WebView) findViewById(R.id.webview);
		Common.settingWebview(mWebview);
		
		initContentLayout();
		// Order matters: the buttons and scoreGain, and cd, must exist before the score is shown
		// and before onResume runs.
		loadContentLayout();
		//Get final score and current mode
		score = getIntent().getIntExtra(FINAL_SCORE, 0);
		// A missing extra gives mode 0, which takes the non-1 branches everywhere.
		currentMode = getIntent().getIntExtra(MODE, 0);
		showScoreAndLevel(score);
	}
	
	
	// save and show the score
	private void showScoreAndLevel(int score) {
		// Saving happens before the text is set, so a high score is stored even though display
		// comes last.
		Log.e("showScoreAndLevel", "score = " + score + " currentMode " + currentMode);
		postToScoreCenter(score);
		scoreGain.setText(score + " Pt");
	}
	
	private void postToScoreCenter(int score) {
		Log.e("postToScoreCenter", "score " + score + "  currentMode = " + currentMode);
		// Mode 1 uses one internal file and every other mode uses the other; the array read from a
		// file is written back to that same file.
		int highScore[] = null;
		//load the saved high scores of the current mode
		if(currentMode == 1)
			highScore = (int[]) Common.getObjFromInternalFile(mContext, "highScore.dat");
		else
			highScore = (int[]) Common.getObjFromInternalFile(mContext, "highScore1.dat");
		
		//check whether the score is a new high score
		boolean isTopFive = Common.isHighScore(highScore, score);
		
		//if it is a new high score then send it to Google and write the scores to the internal file
		if (isTopFive) {
			// mHelper comes from GameCenterActivity; the score is submitted only when
			// Common.isHighScore accepts it.
			Common.sendScoreToGoogle(this, mHelper, score);		
			if(currentMode == 1)
				Common.writeFileToInternal(this, "highScore.dat", highScore);
			else
				Common.writeFileToInternal(this, "highScore1.dat", highScore);
		}
	}	
	
	
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		// After a sign-in, only mode 2 submits the score again; mode 1 relies on the submit in
		// postToScoreCenter.
		if(currentMode == 2)
			Common.sendScoreToGoogle(this, mHelper, score);
	}
}
