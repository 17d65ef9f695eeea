package jp.ixmevo.android.tigerescape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.time.Duration;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensTopScreen() {
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = c.get();
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(0, splash.getSharedPreferences("GAOGAO", 0).getInt("AID_RESULT_COUNT", -1));
		assertArrayEquals(new int[5], (int[]) Common.getObjFromInternalFile(splash, "highScore.dat"));

		TopActivity top = Robolectric.buildActivity(TopActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("スタート", ((Button) top.findViewById(R.id.btnStart)).getText().toString());
		assertEquals(View.VISIBLE, top.findViewById(R.id.webview).getVisibility());
		assertNotNull(shadowOf((WebView) top.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, top.findViewById(R.id.bottom_center_banner_frame).getVisibility());
	}
}
