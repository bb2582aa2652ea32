// Stand-in for the AdColony SDK (not served on Maven Central): the callback this library overrides.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
