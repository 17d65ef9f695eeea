/*
 * Stand-in for the adcrops ad SDK's AdcSecurityException: the app is not set up for the SDK.
 */
package net.adcrops.sdk.exception;

public class AdcSecurityException extends Exception {

	public AdcSecurityException(String message) {
		super(message);
	}
}
