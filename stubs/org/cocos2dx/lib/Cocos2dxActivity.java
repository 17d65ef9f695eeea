/*
 * Stand-in for the cocos2d-x engine's host activity (org.cocos2dx.lib.Cocos2dxActivity). The
 * engine and its GL view can't be had here: this hosts the app's views in a plain layout and runs
 * what is queued for the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class Cocos2dxActivity extends Activity {

	/** The root layout, set as the content view in onCreate. */
	protected RelativeLayout framelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		framelayout = new RelativeLayout(this);
		setContentView(framelayout);
	}

	/** Runs the task for the engine's thread; this stand-in has no GL thread of its own. */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
