/*
 * Stand-in for the Aid ad SDK's AdController. The ad service can't be had here: it keeps the
 * creative style and the preloading it is asked for, counts the attempts to show each type of
 * dialog, lets the app's DialogBlocker refuse an attempt, and otherwise shows a plain ad dialog.
 * The exit dialog's button closes the activity.
 */
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

public class AdController {

	private static final String TAG = "AdController";

	public enum DialogType {
		ON_DEMAND, ON_EXIT
	}

	public enum CreativeStyle {
		PLAIN_TEXT, POPUP_IMAGE
	}

	public interface DialogBlocker {
		boolean shouldBlock(AdController controller, DialogType dialogType);
	}

	private final String mediaCode;
	private final Activity activity;
	private final Map<DialogType, Integer> attempts = new EnumMap<DialogType, Integer>(DialogType.class);
	private DialogBlocker blocker;
	private CreativeStyle creativeStyle = CreativeStyle.PLAIN_TEXT;

	public AdController(String mediaCode, Activity activity) {
		this.mediaCode = mediaCode;
		this.activity = activity;
	}

	public void setDialogBlocker(DialogBlocker blocker) {
		this.blocker = blocker;
	}

	public void setCreativeStyle(CreativeStyle style) {
		this.creativeStyle = style;
	}

	public void startPreloading() {
		Log.i(TAG, "preloading " + creativeStyle + " creatives for " + mediaCode);
	}

	/** The attempts so far to show a dialog of this type, the one being made included. */
	public int countAttemptsToShowDialogOfType(DialogType type) {
		Integer count = attempts.get(type);
		return count == null ? 0 : count;
	}

	public void showDialog(DialogType type) {
		attempts.put(type, countAttemptsToShowDialogOfType(type) + 1);
		if (blocker != null && blocker.shouldBlock(this, type)) {
			Log.i(TAG, type + " dialog blocked");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Aid");
		if (type == DialogType.ON_EXIT) {
			builder.setMessage("おすすめアプリ [" + creativeStyle + "]\nアプリを終了しますか？")
					.setPositiveButton("終了", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}
					})
					.setNegativeButton("キャンセル", null);
		} else {
			builder.setMessage("おすすめアプリ [" + creativeStyle + "]").setPositiveButton("閉じる", null);
		}
		Dialog dialog = builder.create();
		dialogDidCreated(dialog);
		dialog.show();
	}

	/** Called with each dialog before it shows; subclasses may change it. */
	protected void dialogDidCreated(Dialog dialog) {
		Log.i(TAG, "dialog created for " + mediaCode);
	}
}
