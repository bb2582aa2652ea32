// Stand-in for Google Mobile Ads (not served on Maven Central): only the members this library uses.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	/** The code a load reports when the network has no ad to serve. */
	public static final int ERROR_CODE_NO_FILL = 3;

	/** What every load does here: it reports ERROR_CODE_NO_FILL to the listener, on the main thread. */
	static void reportNoFill(final AdListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	public static final class Builder {
		/**
		 * Ignored here; the real builder requests test ads for that device id.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
