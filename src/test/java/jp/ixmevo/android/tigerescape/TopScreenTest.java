/*
 * Drives the top screen through Robolectric by clicking its buttons and checking what follows: the
 * activities it starts, the dialogs it shows, the music stream volume, the saved "sound"
 * preference and the analytics events reported through the inherited tracked helper. Each test
 * gets its screen from launch, which runs the splash screen first. The static
 * Config.isSoundEnable, the stream volume and the default preferences persist from one launch to
 * the next inside a test, and the sound test depends on that.
 */
package jp.ixmevo.android.tigerescape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The top screen: sound, the recommend dialog, company games, how to play, start, ranking, back. */
@RunWith(RobolectricTestRunner.class)
public class TopScreenTest extends AppTestCase {

	/**
	 * The splash screen runs first so its startup work is done, and the clock is advanced 2000 ms
	 * for its timed step. The intent it records is then consumed. The top screen is built directly
	 * because Robolectric records started intents and does not launch them. The controller is
	 * returned so tests can pause, resume or restart the screen.
	 */
	private static ActivityController<TopActivity> launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleFor(2000);
		shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(TopActivity.class).setup();
	}

	/**
	 * Reads and consumes the next recorded intent, so two calls in a row see two different starts.
	 * It fails with a NullPointerException if nothing was started.
	 */
	private static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void soundSettingFlipsAndIsKeptAcrossLaunches() {
		AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
		// The starting volume is half the maximum with integer division, so a maximum of 15 gives
		// 7.
		int half = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
		ActivityController<TopActivity> c = launch();
		TopActivity top = c.get();
		assertEquals(half, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		top.findViewById(R.id.btn_icon_sound).performClick();
		assertFalse(Config.isSoundEnable);
		assertEquals(R.drawable.sound_off, backgroundOf(top.findViewById(R.id.btn_icon_sound)));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(top).getBoolean("sound", true));
		assertTrue(tracked(Config.GA_EVENT_HOME_SOUND_BTN));
		// While muted, the volume is raised both directly and by a key press. After pause and
		// resume it must be back to 0, which shows that resuming applies the mute again.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		c.pause().resume();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Resetting the static flag acts like a fresh process, so the muted state can only come
		// back from the saved preference.
		Config.isSoundEnable = true; // a new process starts with the default
		c = launch();
		top = c.get();
		assertFalse(Config.isSoundEnable);
		assertEquals(R.drawable.sound_off, backgroundOf(top.findViewById(R.id.btn_icon_sound)));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		top.findViewById(R.id.btn_icon_sound).performClick();
		assertEquals(R.drawable.sound_on, backgroundOf(top.findViewById(R.id.btn_icon_sound)));
		// Turning sound back on restores half the maximum, not the 5 that was set while muted.
		assertEquals(half, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// With sound on, a volume the user chose (4) must survive pause and resume and must not be
		// reset to half.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		c.pause().resume();
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void recommendDialogOpensEachWall() {
		// The top screen is sent to the background while the ranking screen runs its whole
		// lifecycle, then brought back. This checks that the recommend button still works after
		// returning from another screen.
		ActivityController<TopActivity> c = launch().pause().stop();
		Robolectric.buildActivity(RankingActivity.class).setup().pause().stop().destroy();
		TopActivity top = c.restart().resume().get();
		top.findViewById(R.id.btnGameFeatSdk).performClick();
		Dialog recommend = ShadowDialog.getLatestDialog();
		assertTrue(recommend.isShowing());

		// Each of the three buttons opens a different wall: a started activity, an alert built on
		// the top activity, and a dialog shown by an ad controller. The idle calls let any posted
		// work run before the checks.
		recommend.findViewById(R.id.button1).performClick();
		idle();
		assertEquals(AMoAdSdkWallActivity.class.getName(), nextStarted(top));
		recommend.findViewById(R.id.button2).performClick();
		idle();
		AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(wall).getMessage().toString().startsWith("CrossRoad"));
		// An AlertDialog's context wraps the activity in a theme wrapper, so the base context is
		// unwrapped to confirm the dialog belongs to the top activity itself.
		assertSame(top, ((ContextWrapper) wall.getContext()).getBaseContext());
		recommend.findViewById(R.id.button3).performClick();
		idle();
		assertEquals("GameFeat", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		recommend.findViewById(R.id.close).performClick();
		assertFalse(recommend.isShowing());
		// Each event name is passed as the assertion message, so a failure names the event that
		// was missing.
		for (String event : new String[] { Config.GA_EVENT_HOME_RECOMMEND_BTN, Config.GA_EVENT_OSUSUME_1_BTN,
				Config.GA_EVENT_OSUSUME_2_BTN, Config.GA_EVENT_OSUSUME_3_BTN, Config.GA_EVENT_OSUSUME_CLOSE_BTN }) {
			assertTrue(event, tracked(event));
		}
	}

	@Test
	public void companyGamesPageOnlineAndNetworkAlertOffline() {
		TopActivity top = launch().get();
		top.findViewById(R.id.btnCompanyGame).performClick();
		Intent intent = shadowOf(top).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		// Opening the page with the intent from the top screen must load the app-list URL,
		// including its appid query.
		assertEquals("http://house-ads.example/own/applist/list.html?appid=YOUR_APP_ID",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.store_banner).performClick();
		Intent store = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
		page.findViewById(R.id.close_banner).performClick();
		assertTrue(page.isFinishing());

		// When offline, the button must start no activity. Instead it shows the network error
		// alert, which the negative button dismisses.
		setOnline(false);
		top.findViewById(R.id.btnCompanyGame).performClick();
		assertNull(shadowOf(top).getNextStartedActivity());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(top.getString(R.string.network_connect_error_title), shadowOf(alert).getTitle().toString());
		assertEquals(top.getString(R.string.network_connect_error_msg), shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(alert.isShowing());

		// Built with no intent while offline, the page hides its WebView and shows the same error
		// alert by itself.
		page = Robolectric.buildActivity(WebviewActivity.class).setup().get();
		assertEquals(View.INVISIBLE, page.findViewById(R.id.webview).getVisibility());
		assertEquals(top.getString(R.string.network_connect_error_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void howToPlayOpensWithSlideAndClosesOnTap() {
		TopActivity top = launch().get();
		top.findViewById(R.id.btn_manual).performClick();
		Intent intent = shadowOf(top).getNextStartedActivity();
		assertEquals(ManualActivity.class.getName(), intent.getComponent().getClassName());
		// The slide animations are read from the top activity because the transition is set there
		// right after the start call.
		assertEquals(R.anim.slide_in_left, shadowOf(top).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_out_right, shadowOf(top).getPendingTransitionExitAnimationResourceId());

		ManualActivity manual = Robolectric.buildActivity(ManualActivity.class, intent).setup().visible().get();
		// Window focus is delivered by hand before the check that the icon's frame animation is
		// running.
		manual.onWindowFocusChanged(true);
		idle();
		ImageView icon = (ImageView) manual.findViewById(R.id.imageView1);
		assertTrue(((AnimationDrawable) icon.getBackground()).isRunning());
		assertEquals(View.VISIBLE, manual.findViewById(R.id.webview).getVisibility());
		icon.performClick();
		assertTrue(manual.isFinishing());

		// Offline, the WebView is GONE. A tap anywhere on the layout closes the screen only on
		// ACTION_UP, so ACTION_DOWN alone must leave it open.
		setOnline(false);
		manual = Robolectric.buildActivity(ManualActivity.class).setup().get();
		assertEquals(View.GONE, manual.findViewById(R.id.webview).getVisibility());
		View screen = manual.findViewById(R.id.top_layout);
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(manual.isFinishing());
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(manual.isFinishing());
	}

	@Test
	public void startAndRankingOpenTheirScreens() {
		TopActivity top = launch().get();
		top.findViewById(R.id.btnStart).performClick();
		// Each nextStarted call consumes one intent, so the second check sees only the ranking
		// start.
		assertEquals(GameActivity.class.getName(), nextStarted(top));
		top.findViewById(R.id.btnRanking).performClick();
		assertEquals(RankingActivity.class.getName(), nextStarted(top));
	}

	@Test
	public void backShowsExitDialogThatClosesTopScreen() {
		TopActivity top = launch().get();
		// Back is pressed on each pass so that a new exit dialog is fetched. Pass 0 declines and
		// the screen must stay; pass 1 confirms and the screen must finish.
		for (int i = 0; i < 2; i++) {
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(exit.isShowing());
			if (i == 0) {
				exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				idle();
				assertFalse(exit.isShowing());
				assertFalse(top.isFinishing());
			} else {
				exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle();
				assertTrue(top.isFinishing());
			}
		}
	}
}
