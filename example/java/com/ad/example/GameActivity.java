/*
 * Shows the smallest host of the library. The activity creates one GameSDKADV bound to itself,
 * both as the Activity and as the supplier of ids, and forwards each lifecycle callback to it.
 * Forwards follow super on the way up (onStart, onResume) and come before super on the way down
 * (onPause, onStop, onDestroy). Back presses go only to the library and never to super, so back
 * alone does not finish the activity; the library's exit dialog handles it.
 */
package com.ad.example;

import android.app.Activity;
import android.os.Bundle;

import com.ad.libad.AdvBanner;
import com.ad.libad.GameSDKADV;
import com.ad.libad.TypeAttachBanner;
import com.ad.myad.Configure;
import com.google.android.gms.ads.AdSize;
import com.ironsource.mobilcore.MobileCore;

/**
 * What a game's Activity does with the library: hands in its ids, starts everything with the
 * default delays, forwards its lifecycle and shows the exit dialog on back.
 */
public class GameActivity extends Activity implements GameSDKADV.AbsGameSDKADV {

	private GameSDKADV gameSDKADV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSDKADV = new GameSDKADV(this, this);
		// Starts banner, engine and interstitials with their default delays; the engine's service
		// request comes 6 s later.
		gameSDKADV.initAllDefault();
	}

	@Override
	protected void onStart() {
		super.onStart();
		gameSDKADV.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameSDKADV.onResume();
	}

	@Override
	protected void onPause() {
		gameSDKADV.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		gameSDKADV.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		gameSDKADV.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		gameSDKADV.onBackPress();
	}

	public String getCategory() {
		return Configure.Puzzle;
	}

	public TypeAttachBanner getTypeAttachBanner() {
		return TypeAttachBanner.TYPE_CONTENT_VIEW;
	}

	public int getGravity() {
		return AdvBanner.GRAVITY_DEFAULT;
	}

	public String getidAdmob() {
		return "ca-app-pub-3940256099942544/6300978111";
	}

	public String getIdPopupAdomb() {
		return "ca-app-pub-3940256099942544/1033173712";
	}

	public AdSize getAdSizeAdmob() {
		return AdSize.BANNER;
	}

	/**
	 * No test device is registered.
	 */
	public String getidDeviceTest() {
		return null;
	}

	public String getDevHashMobileCore() {
		return "EXAMPLE-DEV-HASH";
	}

	public MobileCore.AD_UNITS getAdUnitsMobileCore() {
		return MobileCore.AD_UNITS.INTERSTITIAL;
	}

	public MobileCore.LOG_TYPE getLogTypeMobileCore() {
		return MobileCore.LOG_TYPE.PRODUCTION;
	}

	public String getChartBoostAppId() {
		return "example-chartboost-app-id";
	}

	public String getChartBoostAppSignature() {
		return "example-chartboost-signature";
	}

	/**
	 * Both StartApp ids are empty, which by AbsAdBase's rule switches that network off.
	 */
	public String getIdAppStartapp() {
		return "";
	}

	public String getIdDevStartapp() {
		return "";
	}
}
