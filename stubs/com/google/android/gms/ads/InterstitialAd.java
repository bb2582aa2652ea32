// Stand-in for Google Mobile Ads (not served on Maven Central): a network with no ad to serve.
// Every load reports ERROR_CODE_NO_FILL to the listener it was given, and nothing is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		AdRequest.reportNoFill(adListener);
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Does nothing here; the real one displays a loaded ad.
	 */
	public void show() {
	}
}
