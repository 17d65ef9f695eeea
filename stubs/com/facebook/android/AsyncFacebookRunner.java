/*
 * Stand-in for the Facebook Android SDK's AsyncFacebookRunner. The Graph API can't be had here:
 * POSTs to "me/feed" go to a feed kept in this process, which answers a new message with its id
 * and a message already posted with an error, as the real feed refuses duplicates; a request
 * without a session is refused too.
 */
package com.facebook.android;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AsyncFacebookRunner {

	private static final List<String> feed = new ArrayList<String>();

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, Bundle parameters, String httpMethod, BaseRequestListener listener) {
		listener.onComplete(answer(graphPath, parameters.getString("message"), httpMethod));
	}

	private String answer(String graphPath, String message, String httpMethod) {
		if (!facebook.isSessionValid()) {
			return error("An active access token must be used", "OAuthException");
		}
		if (!"me/feed".equals(graphPath) || !"POST".equals(httpMethod) || message == null) {
			return error("Unsupported request", "GraphMethodException");
		}
		synchronized (feed) {
			if (feed.contains(message)) {
				return error("Duplicate status message", "OAuthException");
			}
			feed.add(message);
			return "{\"id\":\"" + feed.size() + "\"}";
		}
	}

	private static String error(String message, String type) {
		return "{\"error\":{\"message\":" + JSONObject.quote(message) + ",\"type\":\"" + type + "\"}}";
	}
}
