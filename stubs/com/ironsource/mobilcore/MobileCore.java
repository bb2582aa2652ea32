// Stand-in for the MobileCore SDK (not served on Maven Central): a network with no ad to serve.
// No interstitial is ever ready, so showing one shows nothing.
package com.ironsource.mobilcore;

import android.app.Activity;

public final class MobileCore {
	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL
	}

	/** The callback of the last show request, kept so that a test can see what was handed in. */
	public static CallbackResponse lastCallbackResponse;

	private MobileCore() {
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS adUnits) {
	}

	public static void refreshOffers() {
	}

	/**
	 * Listener dropped here; the real SDK calls onReady once an interstitial is ready.
	 */
	public static void setInterstitialReadyListener(OnReadyListener listener) {
	}

	public static boolean isInterstitialReady() {
		return false;
	}

	public static void showInterstitial(Activity activity, CallbackResponse callbackResponse) {
		lastCallbackResponse = callbackResponse;
	}
}
