package com.ad.libad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ad.SdkTestCase;
import com.ad.myad.Configure;
import com.ad.myad.Logger;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.unity3d.ads.android.UnityAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class NetworksTest extends SdkTestCase {

	/**
	 * Each listener callback appends one word, so a test can compare the whole order of calls as
	 * one string such as "[error, error]".
	 */
	private final List<String> events = new ArrayList<String>();

	private final ChartBoostNetWork.OnChartBoostNetWorkListener listener = new ChartBoostNetWork.OnChartBoostNetWorkListener() {
		public void onSuccess() {
			events.add("success");
		}

		public void onError() {
			events.add("error");
		}

		public void onCountMaxShow() {
			events.add("max");
		}
	};

	/**
	 * Counts captured lines under the tag whose message contains the text; it is a substring
	 * match, so longer messages that include it count too.
	 */
	private static long logs(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
	}

	/**
	 * The listener is set before onCreate and showAdv, and the looper is idled afterwards, so
	 * callbacks posted to the main thread, such as the stub's load failure, run before the test
	 * asserts.
	 */
	private void createAndShow(ChartBoostNetWork chartBoostNetWork) {
		chartBoostNetWork.setOnChartBoostNetWorkListener(listener);
		chartBoostNetWork.onCreate();
		chartBoostNetWork.showAdv();
		idle();
	}

	@Test
	public void anInactiveChartboostReportsAnErrorWithoutCallingTheSdk() {
		Activity activity = startActivity();
		// The first wrapper has empty ids; the second has ids but Chartboost switched off with
		// "0". Both report an error, and no CHARTBOOST log line shows that either reached the SDK.
		createAndShow(new ChartBoostNetWork(activity, "", ""));
		Configure.saveChartBoost(app, "0");
		createAndShow(new ChartBoostNetWork(activity, "app-id", "signature"));

		assertEquals("[error, error]", events.toString());
		assertTrue(ShadowLog.getLogsForTag("CHARTBOOST").isEmpty());
	}

	@Test
	public void anActiveChartboostWithNothingCachedReportsAnErrorAndCachesAgain() {
		createAndShow(new ChartBoostNetWork(startActivity(), "app-id", "signature"));

		assertEquals("[error]", events.toString());
		// The Chartboost stub fails every cache with NO_AD_FOUND, and the wrapper logs that
		// failure once.
		assertEquals(1, logs("CHARTBOOST", "DID FAIL TO LOAD INTERSTITIAL"));
	}

	@Test
	public void adColonyRetriesAnUnavailableZoneThreeTimesAndShowsOnlyWhenAvailable() {
		Logger.isDebug = true;
		try {
			AdColonyNetWork adColonyNetWork = new AdColonyNetWork(startActivity(), "app-id", "zone-1");
			// Thirty seconds of idling lets the wrapper retry: four failed readiness checks are
			// the first try plus three retries.
			adColonyNetWork.init(0);
			idleFor(30000);
			assertEquals(4, logs("AdColony", "isReady Erorr"));

			// While the zone is unavailable, show logs nothing. After the availability callback
			// reports true for zone-1 it shows once, and isShow is still false afterwards.
			adColonyNetWork.show();
			idle();
			assertEquals(0, logs("AdColony", "show.........."));
			adColonyNetWork.onAdColonyAdAvailabilityChange(true, "zone-1");
			adColonyNetWork.show();
			idle();
			assertEquals(1, logs("AdColony", "show.........."));
			assertFalse(adColonyNetWork.isShow);

			// A later false for the same zone stops showing again, so the count stays at 1.
			adColonyNetWork.onAdColonyAdAvailabilityChange(false, "zone-1");
			adColonyNetWork.show();
			idle();
			assertEquals(1, logs("AdColony", "show.........."));
		} finally {
			Logger.isDebug = false;
		}
	}

	@Test
	public void unityAdsGetsTheIdAndListenerOnlyWhenActive() {
		// gameId is a static field, so it is cleared before the checks.
		UnityAds.gameId = null;
		Activity activity = startActivity();
		// An empty game id, and then a real id with Unity Ads switched off by "0", both leave
		// gameId unset.
		new AdUnityAdNetWork(activity, "").init(0);
		Configure.saveUnityads(app, "0");
		new AdUnityAdNetWork(activity, "game-1").init(0);
		idle();
		assertNull(UnityAds.gameId);

		Configure.saveUnityads(app, "1");
		AdUnityAdNetWork adUnityAdNetWork = new AdUnityAdNetWork(activity, "game-1");
		adUnityAdNetWork.init(0);
		idle();
		assertEquals("game-1", UnityAds.gameId);
		// Firing the listener's onShow marks the wrapper as showing.
		UnityAds.listener.onShow();
		assertTrue(adUnityAdNetWork.isShow);
	}

	@Test
	public void mobileCoreKeepsItsDevHashAndShowFlag() {
		Activity activity = startActivity();
		// The show flag is stored as text: "1" reads back as true, while "yes" reads back as
		// false.
		MobileCoreAdNetWork.updateDataStatic(activity, "dev-hash", "1");
		MobileCoreAdNetWork.getDataStatic(activity);
		assertEquals("dev-hash", MobileCoreAdNetWork.DEVHASH);
		assertTrue(MobileCoreAdNetWork.IS_SHOW);

		MobileCoreAdNetWork.updateDataStatic(activity, "dev-hash", "yes");
		MobileCoreAdNetWork.getDataStatic(activity);
		assertFalse(MobileCoreAdNetWork.IS_SHOW);
	}

	@Test
	public void mobileCoreShowAdHandsItsCallbackToTheSdk() {
		MobileCoreAdNetWork mobileCoreAdNetWork = new MobileCoreAdNetWork();
		mobileCoreAdNetWork.init(startActivity(), "dev-hash", MobileCore.LOG_TYPE.PRODUCTION,
				MobileCore.AD_UNITS.INTERSTITIAL);
		CallbackResponse callbackResponse = new CallbackResponse() {
		};

		// showAd has to pass the very same callback object on to MobileCore.
		mobileCoreAdNetWork.showAd(callbackResponse);

		assertSame(callbackResponse, MobileCore.lastCallbackResponse);
	}
}
