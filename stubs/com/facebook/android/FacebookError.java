/*
 * Stand-in for the Facebook Android SDK's FacebookError: the service answered with an error.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
