/*
 * Full-screen splash screen that passes the display size to Common.initSetting, then, after 2000
 * ms, resets the result ad counter and opens TopActivity with a slide transition, finishing
 * itself. Back presses are consumed while it is shown.
 */
package jp.ixmevo.android.tigerescape;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.Common;
import jp.ixmevo.android.tigerescape.common.Config;

public class SplashActivity extends Activity {
	
	private Context mContext;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		//hide title bar		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_splash);
		
		mContext = this;
		
		initResource();
		
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		Common.trackView(this, Config.SPLASH_SCREEN);
	}
	
	
	/**
	 * The width and height are passed on before the delayed switch, so the settings exist when
	 * TopActivity starts.
	 */
	private void initResource() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();  // deprecated
		int height = display.getHeight(); // deprecated
		//Init setting at begin
		Common.initSetting(mContext, width,height);
			  
			  // The Handler is created on the main thread, so the Runnable runs there after 2000
			  // ms.
			  new Handler().postDelayed(new Runnable() {  
			         public void run() {
			        	 //reset the result ad counter
						SharedPreferences pref = getSharedPreferences("GAOGAO", MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						// AID_RESULT_COUNT in the "GAOGAO" preferences goes back to 0 on each app
						// start; commit writes synchronously before the next screen opens.
						editor.putInt("AID_RESULT_COUNT",0);
						editor.commit();
			        	 Intent i = new Intent(SplashActivity.this, TopActivity.class);
			        	 startActivity(i);
			        	// slide transition
						overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
						// Finishing removes the splash from the back stack, so Back from
						// TopActivity does not return here.
						finish();
			         }  
			     }, 2000);
	}
	
	
	/**
	 * Same transition as initResource, driven by a CountDownTimer whose single 2000 ms interval
	 * ends in onFinish.
	 */
	private void moveToTop() {
		CountDownTimer countTimer = new CountDownTimer(2000, 2000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// on finish
				Intent i = new Intent(SplashActivity.this, TopActivity.class);
				startActivity(i);
				// slide transition
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
				finish();
			}
		};
		countTimer.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true for Back without calling super swallows the key, so the splash cannot be
	    // closed during the delay; other keys get the default handling.
	    boolean result = true;
	    switch(keyCode) {
	    case KeyEvent.KEYCODE_BACK:	  //BACK
	    	System.out.println("onKeyDown");
	    	break;
	    	
	    default:   	
	        result = super.onKeyDown(keyCode, event);
	        break;
	    }
	    return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Mirrors onKeyDown for the key-up event, so neither half of a Back press reaches the
	    // default handling.
	    boolean result = true;
	    switch(keyCode) {
	    case KeyEvent.KEYCODE_BACK:	  //BACK
	    	System.out.println("onKeyUp");
	    	break;
	    default:    	
	        result = super.onKeyUp(keyCode, event);
	        break;
	    }
	    return result;
	}	
	
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
	
	
}
