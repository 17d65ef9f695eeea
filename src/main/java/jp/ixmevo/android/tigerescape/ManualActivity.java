/*
 * Shows the how-to-play screen full screen, with a house-ad WebView and an animated icon. onCreate
 * inflates the layout, wires a touch listener on the top layout and creates the ConnectionDetector
 * that onResume uses to load or hide the ad. Each time the window gains focus, the icon's frame
 * animation is set up and started, and onPause stops it. Tapping the icon (after logging a close
 * event) or releasing a touch anywhere on the top layout finishes the activity.
 */
package jp.ixmevo.android.tigerescape;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.Common;
import jp.ixmevo.android.tigerescape.common.Config;
import jp.ixmevo.android.tigerescape.common.ConnectionDetector;

public class ManualActivity extends Activity {

	private WebView      mWebview;
	private boolean isManual2 = false;
	private ConnectionDetector cd;
	protected Context mContext;
	protected RelativeLayout parent;

	private AnimationDrawable animGamefeat;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The title and fullscreen settings come before setContentView, as Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.activity_manual);
		
		mContext = this;
		
		initResource();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
        Common.trackView(this, Config.GA_VIEW_HOWTOPLAY);
	}

	//アイコンアニメーションパターン
	private void initIconAnimation(){

		//導線アニメーション
		ImageView ivIconGamefeat = 
				(ImageView)findViewById(R.id.imageView1);
		// Clears the foreground bitmap so the animation set as background is what shows.
		ivIconGamefeat.setImageBitmap(null);
		ivIconGamefeat.setBackgroundResource(R.anim.gamefeat_movie);
		// The frame animation is kept in a field so onPause can stop it.
		animGamefeat = (AnimationDrawable) ivIconGamefeat.getBackground();
		
		//アニメーション実行
		ivIconGamefeat.post(new Runnable() {
			public void run() {
				if (animGamefeat != null) {
					animGamefeat.start();
				}
			}
		});

		// Logs the close event before finishing; the listener is replaced each time focus returns.
		ivIconGamefeat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.trackEvent(mContext, Config.GA_VIEW_HOWTOPLAY, Config.GA_EVENT_HOWTOPLAY_CLOSE_BTN);
				finish();
			}
		});
	}
	
	//アイコンアニメーションパターン
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, e.g. after returning from the background, so the animation
		// restarts after onPause stopped it.
		if (hasFocus) {
			initIconAnimation();
		}
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    
		 // cd is created in onCreate through loadContentLayout, which always precedes onResume.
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
       
       //アニメーション停止
       if (animGamefeat != null) {
    	   // animGamefeat is only non-null once the window has gained focus at least once.
    	   animGamefeat.stop();
       }
    }
    
	private void initResource(){
		parent = (RelativeLayout)findViewById(R.id.top_layout);
		
		mWebview = (WebView)findViewById(R.id.webview);
		Common.settingWebview(mWebview);

		// Runs after the WebView lookup; it attaches the touch listener and creates the
		// ConnectionDetector.
		loadContentLayout();
	}

	protected void loadContentLayout()
	{
		viewTouch();
		
		cd = new ConnectionDetector(mContext);
	}

    private void viewTouch() {

		parent.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                	finish();
                    break;
                }
                // Returning true for every event, including ACTION_DOWN, keeps the gesture's later
                // events coming here, so ACTION_UP can close the screen.
                return true;
            }
        });
    }
	 
}
