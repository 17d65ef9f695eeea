package jp.ixmevo.android.tigerescape.common;

import android.graphics.Typeface;

import jp.beyond.bead.Bead;
import jp.maru.scorecenter.ScoreCenter;

/**
 * The app's settings and the state that its screens share: analytics screen and button names,
 * the sound setting, the display ratios and sizes that Common.initSetting works out, and the
 * score and ad helpers.
 */
public class Config {

	// Analytics screen names
	public static final String SPLASH_SCREEN = "Splash";
	public static final String GA_VIEW_HOME = "Home";
	public static final String GA_VIEW_PLAY = "Play";
	public static final String GA_VIEW_PLAYRESULT = "PlayResult";
	public static final String GA_VIEW_RANK = "Ranking";
	public static final String GA_VIEW_HOWTOPLAY = "HowToPlay";
	public static final String GA_VIEW_OSUSUME = "Osusume";
	public static final String GA_VIEW_SHIBUYASAN = "CompanyGames";

	// Analytics button names
	public static final String GA_EVENT_HOME_PLAY_BTN = "home_play_btn";
	public static final String GA_EVENT_HOME_RANK_BTN = "home_rank_btn";
	public static final String GA_EVENT_HOME_RECOMMEND_BTN = "home_recommend_btn";
	public static final String GA_EVENT_HOME_SHIBUYASAN_BTN = "home_company_btn";
	public static final String GA_EVENT_HOME_HOWTOPLAY_BTN = "home_howtoplay_btn";
	public static final String GA_EVENT_HOME_SOUND_BTN = "home_sound_btn";
	public static final String GA_EVENT_HOWTOPLAY_CLOSE_BTN = "howtoplay_close_btn";
	public static final String GA_EVENT_OSUSUME_1_BTN = "osusume_1_btn";
	public static final String GA_EVENT_OSUSUME_2_BTN = "osusume_2_btn";
	public static final String GA_EVENT_OSUSUME_3_BTN = "osusume_3_btn";
	public static final String GA_EVENT_OSUSUME_CLOSE_BTN = "osusume_close_btn";
	public static final String GA_EVENT_PLAYRESULT_REPLAY_BTN = "playresult_replay_btn";
	public static final String GA_EVENT_PLAYRESULT_TOHOME_BTN = "playresult_tohome_btn";
	public static final String GA_EVENT_PLAYRESULT_RANK_BTN = "playresult_rank_btn";
	public static final String GA_EVENT_PLAYRESULT_SHIBUSAN_BTN = "playresult_company_btn";
	public static final String GA_EVENT_PLAYRESULT_OSUSUME_BTN = "playresult_osusume_btn";
	public static final String GA_EVENT_PLAYRESULT_FACEBOOK_BTN = "playresult_facebook_btn";
	public static final String GA_EVENT_PLAYRESULT_TWITTER_BTN = "playresult_twitter_btn";
	public static final String GA_EVENT_RANK_RANK_BTN = "rank_rank_btn";
	public static final String GA_EVENT_RANK_TOHOME_BTN = "rank_tohome_btn";
	public static final String GA_EVENT_SHIBUYASAN_CLOSE_BTN = "company_close_btn";
	public static final String GA_EVENT_SHIBUYASAN_STORE_BTN = "company_store_btn";

	/** Sound setting; Common.initSetting restores it from the "sound" preference. */
	public static boolean isSoundEnable = true;

	/** Display size over the design size of ImageSize, set by Common.initSetting. */
	public static float ratioX;
	public static float ratioY;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static int ADV_NORMAL_HEIGHT;
	public static int ADV_ICON_HEIGHT;

	public static ScoreCenter scoreCenter;
	public static Typeface fontRanking;

	/** Bead optional ad and its interval. */
	public static Bead mBeadOptional;
	public static int INTERVER_BEAD = 3;

	/** Store search address; %s takes the hash tag. */
	public static final String STORE_URL = "https://play.google.com/store/search?q=%s&c=apps";
	public static final String HASHTAG = "サンプルアプリ";

	public enum FROM {
		TWITTER_POST, TWITTER_LOGIN
	}

	public enum MESSAGE {
		SUCCESS, DUPLICATE, FAILED
	}
}
