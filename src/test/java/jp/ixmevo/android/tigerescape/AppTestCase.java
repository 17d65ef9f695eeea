/*
 * Base for the Robolectric tests. Before each test it restores the shared sound setting, clears
 * captured logs and saves the active network. Its helpers let a test go offline and back, run the
 * main looper's work, read the drawable or font behind a view, and find analytics hits.
 */
package jp.ixmevo.android.tigerescape;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import jp.ixmevo.android.tigerescape.common.Config;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: the main looper, the network, drawables, analytics hits. */
public abstract class AppTestCase {

	@Before
	public void resetSharedState() {
		Config.isSoundEnable = true;
		ShadowLog.clear();
		// The network that is active when the test starts is kept so that setOnline(true) can
		// restore it. setOnline(false) sets the active network to null, which reads as offline.
		online = connectivity().getActiveNetworkInfo();
	}

	private NetworkInfo online;

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void setOnline(boolean on) {
		shadowOf(connectivity()).setActiveNetworkInfo(on ? online : null);
	}

	static int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The asset that the view's font was made from. */
	static String fontOf(TextView view) {
		return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
	}

	/** Whether analytics recorded a hit that contains the text. */
	static boolean tracked(String text) {
		// Hits are read from log lines under the GAV2 tag. The clear in setup keeps hits from
		// earlier tests out of the result.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV2")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
