// Stand-in for the Unity Ads SDK (not served on Maven Central): a network with no ad to serve.
// init reports a failed fetch to the listener it was given, and no ad can ever be shown.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
	/** The game id and listener handed to init, kept so that a test can play the network's callbacks. */
	public static String gameId;
	public static IUnityAdsListener listener;

	private UnityAds() {
	}

	public static void init(Activity activity, String id, IUnityAdsListener unityAdsListener) {
		gameId = id;
		listener = unityAdsListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFetchFailed();
				}
			}
		});
	}

	public static void changeActivity(Activity activity) {
	}

	public static void setListener(IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
	}

	public static boolean canShow() {
		return false;
	}

	public static boolean canShowAds() {
		return false;
	}

	/**
	 * Does nothing here; the real call plays an ad when one can be shown.
	 */
	public static void show() {
	}
}
