// Stand-in for the AdColony SDK (not served on Maven Central): a zone with no video to play.
// Showing it ends the attempt at once, not shown.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {
	private final String zoneId;
	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		shown = false;
		if (listener != null) {
			listener.onAdColonyAdAttemptFinished(this);
		}
	}
}
