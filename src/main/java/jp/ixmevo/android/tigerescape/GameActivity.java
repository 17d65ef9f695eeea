/*
 * Hosts the cocos2d-x game screen and connects it to Android. onCreate registers the activity with
 * AndroidNDKHelper, lays a house-ad WebView sized to the screen width over the inherited game
 * layout, and creates an AdsViewHandler. The methods that take a JSONObject act on requests from
 * the game: checkSound replies with the sound setting on the GL thread, showManual opens
 * ManualActivity, backToTop closes the screen, and endGame parses score and mode before goToResult
 * bumps a stored result counter and hands off to ResultActivity. onResume reloads or hides the ad
 * WebView depending on connectivity.
 */
package jp.ixmevo.android.tigerescape;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.easyndk.classes.AndroidNDKHelper;

import jp.ixmevo.android.tigerescape.common.AdsViewHandler;
import jp.ixmevo.android.tigerescape.common.Common;
import jp.ixmevo.android.tigerescape.common.Config;
import jp.ixmevo.android.tigerescape.common.ConnectionDetector;
import jp.ixmevo.android.tigerescape.common.ImageSize;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity {

    private RelativeLayout parent;
    private WebView      mWebview;
    private AdsViewHandler adsViewHandler;

    private Context		  mContext;

    boolean isPause;
    boolean isShownPausePopUp;

    static {
        // Loads libgame.so when the class is first initialised, before any onCreate runs.
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // set cocos2dx android helper param
        AndroidNDKHelper.SetNDKReciever(this);
        // Relies on the inherited framelayout, so it comes after super.onCreate.
        initResource();
        
        adsViewHandler = new AdsViewHandler(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
        // Reports the play view each time the activity becomes visible again, not only on first
        // creation.
        Common.trackView(this, Config.GA_VIEW_PLAY);
	}
	
	
	private void initResource(){
		Display display = getWindowManager().getDefaultDisplay();      
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        // Scales against the design width: a device twice ImageSize.SCREEN_WIDTH wide gets ratioX
        // 2.0, so the banners below are 200 px tall, with heights truncated to int.
        float ratioX = (float)width / ImageSize.SCREEN_WIDTH;
        
		parent = framelayout;
		
		mWebview = new WebView(this);
		RelativeLayout.LayoutParams lpWeb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				(int)(100.0f * ratioX));
		lpWeb.topMargin = 0;
        lpWeb.leftMargin = 0;
		mWebview.setLayoutParams(lpWeb);
		Common.settingWebview(mWebview);

		RelativeLayout ad = new RelativeLayout(this); 
		ad.setBackgroundColor(Color.RED);
		RelativeLayout.LayoutParams lpWebAd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				(int)(100.0f * ratioX));
		lpWebAd.topMargin = 0;
        lpWebAd.leftMargin = 0;
        ad.setLayoutParams(lpWebAd);
        
		// Only the WebView is attached to the inherited game layout.
		parent.addView(mWebview);

		
		isPause = false;
		isShownPausePopUp = false;
	}
    
	public void checkSound(JSONObject prms){    
    	
    	Log.v("checkSound", "checkSound Config.isSoundEnable = " + Config.isSoundEnable);
    	// run in the cocos2d-x GL thread
    	runOnGLThread(new Runnable() { 
    			public void run() { 
    			try { 
        			JSONObject ob = new JSONObject();
        			// The setting goes out as 1 or 0 under soundEnable, in a message named
        			// checkSoundWithData.
        			ob.put("soundEnable", Config.isSoundEnable ? 1:0);
        			AndroidNDKHelper.SendMessageWithParameters("checkSoundWithData", ob);    				
    			} catch(JSONException e){ 
    				e.printStackTrace(); 
    			}
    		}
    	}); 
    	Log.d("setSound","leave"); 
	}
	
	public void endGame(JSONObject prms){
		Log.v("","Passed params are : " + prms.toString());
		String score = null;
		String mode = "";
     try{
       // Both fields arrive as strings and are parsed below, e.g. {"score":"120","GameMode":"2"}
       // leads to goToResult(120, 2).
       score = prms.getString("score");
       mode = prms.getString("GameMode"); 
     }catch (JSONException e) {
       e.printStackTrace();
     }
     Log.e("endGame", "mode = " + mode);
     
     goToResult(Integer.parseInt(score), Integer.parseInt(mode));
	}
	
	public void showManual(JSONObject prms){
		Log.v("showManual", "start");
		Intent intent = new Intent(this, ManualActivity.class);
		startActivity(intent);
	}	
    private void goToResult(int result, int mode){

        int count = 0;
        // Counts results in the private GAOGAO preferences: a missing key counts as 0, so the
        // first result stores 1, and a stored 4 becomes 5 while the log shows 4.
        SharedPreferences pref = getSharedPreferences("GAOGAO", Context.MODE_PRIVATE);
        if (pref.contains("AID_RESULT_COUNT")) {
            count = pref.getInt("AID_RESULT_COUNT", 0);
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("AID_RESULT_COUNT", count + 1);
        // commit() writes synchronously, so the new count is saved before this activity finishes.
        editor.commit();
        Log.i("xxx", "result*count:" + count);
        
    	Intent resultIntent = new Intent(getApplicationContext(), ResultActivity.class);
    	resultIntent.putExtra(ResultActivity.FINAL_SCORE, result);
        resultIntent.putExtra(ResultActivity.MODE, mode);
    	startActivity(resultIntent);
    	
    	// Finishing drops the game screen from the back stack, so leaving ResultActivity does not
    	// return to it.
    	finish();
    }
	
	public void backToTop(JSONObject prms) {
		Log.v("backToTop", "backToTop");
		finish();
	}
	
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// Lets the ad handler resume alongside the activity before the house-ad WebView is
    	// refreshed.
    	adsViewHandler.onResume();
    
		 ConnectionDetector cd = new ConnectionDetector(this);
		 
		 // Each resume reloads the house ad when online; offline the WebView is GONE so it takes
		 // no layout space.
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
 

}
