/*
 * Stand-in for the Facebook SDK examples' BaseRequestListener: hears the answer of a Graph API
 * request made through AsyncFacebookRunner.
 */
package com.facebook.android;

public abstract class BaseRequestListener {

	public abstract void onComplete(String response);
}
