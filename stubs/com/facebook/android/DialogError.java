/*
 * Stand-in for the Facebook Android SDK's DialogError: the login dialog could not be shown.
 */
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
