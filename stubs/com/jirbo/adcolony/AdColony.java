// Stand-in for the AdColony SDK (not served on Maven Central): a network with no ad to serve.
// Each availability listener added is told that the configured zone is unavailable.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AdColony {
	private static String zoneId;

	private AdColony() {
	}

	/**
	 * Keeps only the zone; the real call also sets up the SDK.
	 */
	public static void configure(Activity activity, String clientOptions, String appId, String zone) {
		zoneId = zone;
	}

	public static void addAdAvailabilityListener(final AdColonyAdAvailabilityListener listener) {
		final String zone = zoneId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdColonyAdAvailabilityChange(false, zone);
			}
		});
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
