/*
 * The library calls these getters for each ad network's settings: two AdMob unit ids plus size and
 * test device, MobileCore's hash, unit and log type, ChartBoost's id and signature, StartApp's two
 * ids, and the category.
 */
package com.ad.libad;

import com.google.android.gms.ads.AdSize;
import com.ironsource.mobilcore.MobileCore;

/**
 * The ad network ids and settings that a host supplies. An empty id turns its network off.
 */
public interface AbsAdBase {

	public String getidAdmob();

	public String getIdPopupAdomb();

	public AdSize getAdSizeAdmob();

	public String getidDeviceTest();

	public String getDevHashMobileCore();

	public MobileCore.AD_UNITS getAdUnitsMobileCore();

	public MobileCore.LOG_TYPE getLogTypeMobileCore();

	public String getChartBoostAppId();

	public String getChartBoostAppSignature();

	public String getIdAppStartapp();

	public String getIdDevStartapp();

	public String getCategory();
}
