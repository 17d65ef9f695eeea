package jp.ixmevo.android.tigerescape.common;

import android.content.Context;
import android.media.AudioManager;

/**
 * Keeps the music stream in line with the sound setting while the top screen lives: the volume
 * the user chose is remembered, and the stream is set back to it on resume, or to 0 when sound is
 * off.
 */
public class SoundManager {

	private final AudioManager mAudioManager;
	private boolean mSoundEnable;
	private int mVolume;

	public SoundManager(Context context, boolean soundEnable) {
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mSoundEnable = soundEnable;
		mVolume = currentVolume();
	}

	public void setSoundEnable(boolean soundEnable) {
		mSoundEnable = soundEnable;
	}

	/** Called on the volume keys: remembers the volume the user now has. */
	public void updateVolume() {
		mVolume = currentVolume();
	}

	public void onPause() {
		mVolume = currentVolume();
	}

	public void onResume() {
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSoundEnable ? mVolume : 0, 0);
	}

	private int currentVolume() {
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
}
