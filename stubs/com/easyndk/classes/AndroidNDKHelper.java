/*
 * Stand-in for EasyNDK's AndroidNDKHelper, the bridge between the native cocos2d-x game and Java.
 * The native side can't be had here: messages for it are kept in a queue that whoever plays the
 * engine's part reads, and onNativeMessage is the entry by which the native side calls the
 * receiver's method of the given name with its JSON parameters, on the UI thread.
 */
package com.easyndk.classes;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AndroidNDKHelper {

	private static final String TAG = "AndroidNDKHelper";

	private static Object receiver;

	/** Messages sent to the native side, each {"method": name, "params": {...}}. */
	public static final ConcurrentLinkedQueue<JSONObject> messagesToNative = new ConcurrentLinkedQueue<JSONObject>();

	public static void SetNDKReciever(Object object) {
		receiver = object;
	}

	public static void SendMessageWithParameters(String methodName, JSONObject params) {
		JSONObject message = new JSONObject();
		try {
			message.put("method", methodName);
			message.put("params", params);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		messagesToNative.add(message);
	}

	/** Entry for the native side: calls receiver.methodName(params) on the UI thread. */
	public static void onNativeMessage(final String methodName, final JSONObject params) {
		final Object target = receiver;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					target.getClass().getMethod(methodName, JSONObject.class).invoke(target, params);
				} catch (NoSuchMethodException e) {
					Log.e(TAG, "no method " + methodName + " on " + target);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
