/*
 * Shows a five-row ranking screen on top of GameCenterActivity's sign-in support. onCreate picks a
 * layout by exact screen size, fills the score, level and rank labels from two arrays stored in
 * internal files, wires the back and leaderboard buttons, and starts the bottom ad bar. onResume
 * refreshes the ads and loads or hides the house-ad WebView by connectivity. A leaderboard request
 * is remembered in mOpenLeaderBoard so that a later successful sign-in can open the leaderboard
 * once.
 */
package jp.ixmevo.android.tigerescape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.AdsViewHandler;
import jp.ixmevo.android.tigerescape.common.Common;
import jp.ixmevo.android.tigerescape.common.Config;
import jp.ixmevo.android.tigerescape.common.ConnectionDetector;

public class RankingActivity extends GameCenterActivity {
	
	private Context mContext;
	
	private RelativeLayout parent;
	private WebView      mWebview;
	
	private	   TextView tvHighScoreView[] = new TextView[5];
	private Button btnBack;
	private Button btnScoreCenter;
	private ConnectionDetector cd;
	private AdsViewHandler adsViewHandler;
	
	private boolean isClicked = false;
	/**
	 * Holds the result of the last leaderboard request; onSignInSucceeded reads it to open the
	 * leaderboard once and then clears it.
	 */
	private boolean mOpenLeaderBoard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		
		Display display = getWindowManager().getDefaultDisplay();      
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
		// Matches exact pixel sizes: 540x960 and 720x1184 get their own layouts, and any other
		// size, including a rotated 960x540, falls back to activity_ranking.
		if(height == 960 && width == 540) {
		  //960x540
		  setContentView(R.layout.activity_ranking_960_540);
		} else if(height == 1184 && width == 720) {
		  //1184x720：nexus
		  setContentView(R.layout.activity_ranking_nexus);
		} else {
		  setContentView(R.layout.activity_ranking);
		}
		
		mContext = this;
		
		// Created before initResource and before onResume, which uses it to decide whether to load
		// the house ad.
		cd = new ConnectionDetector(mContext);

		mOpenLeaderBoard = false;
		
		initResource();
		
        adsViewHandler = new AdsViewHandler(this);
        
        // Called statically once the handler instance exists.
        AdsViewHandler.startBottomCenterBarView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
        Common.trackView(this, Config.GA_VIEW_RANK);
	}

	@Override
    protected void onResume() {
    	super.onResume();
    	adsViewHandler.onResume();
    
		 if(cd.isConnectingToInternet()){
	         mWebview.setVisibility(View.VISIBLE);
	 		 mWebview.loadUrl("http://ads.example/own/ad/housead.html?appid=YOUR_APP_ID");		 	
		 } else {
			 mWebview.setVisibility(View.GONE);
		 }
    }
    
    @Override 
    public void onPause() { 
       super.onPause(); 
    }

	
	private void initResource(){
		// setTypeface also looks up the two buttons, so it must run before loadContentLayout
		// attaches their listeners.
		setTypeface();
	
		parent = (RelativeLayout)findViewById(R.id.top_layout);
		mWebview = (WebView)findViewById(R.id.webview);
		Common.settingWebview(mWebview);

		loadContentLayout();

	}

	private void setTypeface(){	
		TextView txtScore[] = new TextView[5];
		TextView txtScore1[] = new TextView[5];
		TextView txtLevelView[] = new TextView[5];
		
		//ランキングのスコア
		txtScore[0] = (TextView)findViewById(R.id.tv_number_first);
		txtScore[1] = (TextView)findViewById(R.id.tv_number_second);
		txtScore[2] = (TextView)findViewById(R.id.tv_number_third);
		txtScore[3] = (TextView)findViewById(R.id.tv_number_fourth);
		txtScore[4] = (TextView)findViewById(R.id.tv_number_fifth);

		//ランキングのレベル
		txtScore1[0] = (TextView)findViewById(R.id.tv_number_first_1);
		txtScore1[1] = (TextView)findViewById(R.id.tv_number_second_1);
		txtScore1[2] = (TextView)findViewById(R.id.tv_number_third_1);
		txtScore1[3] = (TextView)findViewById(R.id.tv_number_fourth_1);
		txtScore1[4] = (TextView)findViewById(R.id.tv_number_fifth_1);
		
		//ランキングの順位
		txtLevelView[0] = (TextView)findViewById(R.id.one);
		txtLevelView[1] = (TextView)findViewById(R.id.two);
		txtLevelView[2] = (TextView)findViewById(R.id.three);
		txtLevelView[3] = (TextView)findViewById(R.id.four);
		txtLevelView[4] = (TextView)findViewById(R.id.five);
		

		// Loads the HGRPP1.ttf font from the app assets for every ranking label.
		Typeface font_ranking = Typeface.createFromAsset(getAssets(), "HGRPP1.ttf");

		// Both arrays are read back as int[]; the row count follows highScore's length, and each
		// index reads the same position in highScore1 and in the three five-element label arrays.
		int[] highScore = (int[])Common.getObjFromInternalFile(this, "highScore.dat");
		int[] highScore1 = (int[])Common.getObjFromInternalFile(this, "highScore1.dat");

		for(int i=0; i < highScore.length; i++){
			// Row 0 is red, row 1 blue and the rest black, so third place (index 2) stays black.
			int fontColor = Color.BLACK;
			if(i < 1)
				fontColor = Color.RED;
			else if(i == 1)
				fontColor = Color.BLUE;
			
			// Scores are shown as plain decimal text.
			txtScore[i].setText(""+highScore[i]);
			txtScore[i].setTextColor(fontColor);
			txtScore[i].setTypeface(font_ranking, Typeface.BOLD);

			txtScore1[i].setText(""+highScore1[i]);
			txtScore1[i].setTextColor(fontColor);
			txtScore1[i].setTypeface(font_ranking, Typeface.BOLD);
			
			txtLevelView[i].setTextColor(fontColor);
			txtLevelView[i].setTypeface(font_ranking, Typeface.BOLD);

		}
		
		btnBack = (Button)findViewById(R.id.btn_back_rank);
	    btnScoreCenter = (Button)findViewById(R.id.btn_score_center_rank);
	}

	private void loadContentLayout(){
		
		viewClick();
	}

    private void viewClick() {
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The event is logged on every tap, before the isClicked check.
				Common.trackEvent(RankingActivity.this, Config.GA_VIEW_RANK, Config.GA_EVENT_RANK_TOHOME_BTN);

				if(!isClicked) {
					isClicked = true;
					finish();
					isClicked = false;
				}
			}
		});

		btnScoreCenter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isClicked) {
					isClicked = true;
					Common.trackEvent(RankingActivity.this, Config.GA_VIEW_RANK, Config.GA_EVENT_RANK_RANK_BTN);

					// The return value is kept so that, if sign-in completes later,
					// onSignInSucceeded can open the leaderboard then.
					mOpenLeaderBoard = Common.showGoogleLeaderBoard(RankingActivity.this , mHelper, RC_UNUSED);
					isClicked = false;
				}
			}
		});
	
    }
    
    /**
     * Sign-in failure leaves mOpenLeaderBoard as it was.
     */
    @Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {
		// Opens the leaderboard only when the last request asked for it, clearing the flag first
		// so a later sign-in does not reopen it.
		if(mOpenLeaderBoard) {
			mOpenLeaderBoard = false;
			Common.showGoogleLeaderBoard(RankingActivity.this ,mHelper, RC_UNUSED);
		}
	}
	
	/**
	 * Request codes for the leaderboard call; RC_UNUSED is the one passed to showGoogleLeaderBoard
	 * here.
	 */
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
	
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
    }  
}
