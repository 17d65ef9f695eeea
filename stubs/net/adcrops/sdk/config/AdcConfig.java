/*
 * Stand-in for the adcrops ad SDK's settings holder. The app only makes one after opening the
 * list; this stand-in has no settings to hold.
 */
package net.adcrops.sdk.config;

public class AdcConfig {
}
