/*
 * Stand-in for the ScoreCenter score service SDK. The service can't be had here: posted scores
 * are kept per key in this process, and show lists a key's scores, highest first, in a toast.
 */
package jp.maru.scorecenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreCenter {

	private static final String TAG = "ScoreCenter";
	private static ScoreCenter instance;

	private final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();
	private Context context;
	private boolean logEnable;
	private boolean keepViewCache;

	public static synchronized ScoreCenter getInstance() {
		if (instance == null) {
			instance = new ScoreCenter();
		}
		return instance;
	}

	public void initialize(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public void setKeepViewCacheEnable(boolean enable) {
		keepViewCache = enable;
	}

	public void hello() {
		log("hello from " + (context == null ? "an uninitialized app" : context.getPackageName())
				+ (keepViewCache ? ", view cache kept" : ""));
	}

	public synchronized void postScore(String key, String value) {
		List<Long> list = scores.get(key);
		if (list == null) {
			list = new ArrayList<Long>();
			scores.put(key, list);
		}
		list.add(Long.parseLong(value));
		log("score " + value + " posted to " + key);
	}

	public synchronized void show(String key) {
		List<Long> list = scores.containsKey(key) ? new ArrayList<Long>(scores.get(key)) : new ArrayList<Long>();
		Collections.sort(list, Collections.reverseOrder());
		Toast.makeText(context, key + ": " + list, Toast.LENGTH_LONG).show();
	}

	private void log(String message) {
		if (logEnable) {
			Log.i(TAG, message);
		}
	}
}
