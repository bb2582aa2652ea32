/*
 * Wraps the MobileCore SDK and keeps its settings in private SharedPreferences under
 * NAME_PREFRENCE. The dev hash and the show flag are stored as strings and loaded into the static
 * DEVHASH and IS_SHOW fields. A static counter caps how many interstitials
 * showInteristitilaMobileCore will display until resetCountShow clears it. The instance methods
 * mirror the static ones but remember an activity, which showAd needs, so init must run first.
 */
package com.ad.libad;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnReadyListener;

public class MobileCoreAdNetWork implements OnReadyListener {
	
	public static String NAME_PREFRENCE = "MOBILE_CORE";
	public static String KEY_SHOW = "KEY_SHOW";
	public static String KEY_DEVHASH = "KEY_DEVHASH";
	/**
	 * Starts as null; loading keeps the current value when no hash has been saved.
	 */
	public static String DEVHASH = null;
	public static boolean IS_SHOW = true;
	public static final int COUNT_MAX_SHOW = 6;
	
	private Activity activity;
	
	/**
	 * Shared by all callers. Only showInteristitilaMobileCore increments it, and only
	 * resetCountShow clears it.
	 */
	public static int countShow = 0;
	
	public static void initStatic(Activity activity) {
		if (activity != null) {
			try {
				getDataStatic(activity);
				// Passes whatever DEVHASH holds after loading, which is null if no hash was ever
				// stored.
				MobileCore.init(activity, DEVHASH, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * getDataStatic still loads the stored hash into DEVHASH, but init uses devHash.
	 */
	public static void initStatic(Activity activity, String devHash, MobileCore.LOG_TYPE logType, MobileCore.AD_UNITS adUnits) {
		if (activity != null) {
			try {
				getDataStatic(activity);
				MobileCore.init(activity, devHash, logType, adUnits);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void updateDataStatic(Activity activity, String devHash, String show) {
		if (activity != null) {
			try {
				SharedPreferences preferences = activity.getSharedPreferences(NAME_PREFRENCE, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(KEY_SHOW, show);
				editor.putString(KEY_DEVHASH, devHash);
				// commit writes both keys synchronously in one edit; the show value must be "1"
				// for IS_SHOW to load as true.
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public static void getDataStatic(Activity activity) {
		if (activity != null) {
			try {
				SharedPreferences preferences = activity.getSharedPreferences(NAME_PREFRENCE, Activity.MODE_PRIVATE);
				DEVHASH = preferences.getString(KEY_DEVHASH, DEVHASH);
				// A stored "1" gives true and "0" gives false; a missing key falls back to "1", so
				// the default is true.
				IS_SHOW = preferences.getString(KEY_SHOW, "1").equals("1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void init(Activity activity, String devHash, MobileCore.LOG_TYPE logType, MobileCore.AD_UNITS adUnits) {
		if (activity != null) {
			try {
				// The activity is kept even if MobileCore.init then throws, and that exception is
				// swallowed silently.
				this.activity = activity;
				MobileCore.init(activity, devHash, logType, adUnits);
			} catch (Exception e) {
			}
		}
	}
	
	public void updateData(Activity activity, String devHash, String show) {
		if (activity != null) {
			try {
				SharedPreferences preferences = activity.getSharedPreferences(NAME_PREFRENCE, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(KEY_SHOW, show);
				editor.putString(KEY_DEVHASH, devHash);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void getData(Activity activity) {
		if (activity != null) {
			try {
				SharedPreferences preferences = activity.getSharedPreferences(NAME_PREFRENCE, Activity.MODE_PRIVATE);
				DEVHASH = preferences.getString(KEY_DEVHASH, DEVHASH);
				IS_SHOW = preferences.getString(KEY_SHOW, "1").equals("1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public  void showAd() {
		if (activity != null) {
			try {
				// Registers this object as the ready listener, whose onReady does nothing.
				MobileCore.setInterstitialReadyListener(this);
				MobileCore.showInterstitial(activity, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public  void showAd(CallbackResponse callBackResponse) {
		if (activity != null) {
			try {
				MobileCore.showInterstitial(activity, callBackResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void resetCountShow() {
		// Clears only once the cap is reached: a count of 6 becomes 0, while a count of 3 stays 3
		// across onDestroy.
		if (countShow >= COUNT_MAX_SHOW) {
			countShow	= 0;
		}
	}
	
	public static void showWall(Activity activity) {
		if (activity != null) {
			try {
				MobileCore.showInterstitial(activity, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void showWall(Activity activity,CallbackResponse callBackResponse) {
		if (activity != null) {
			try {
				MobileCore.showInterstitial(activity, callBackResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onReady(MobileCore.AD_UNITS units) {
		//ready to show 
	}
	
	public interface AdListenerIntertistitialMobileCore {
		void onSuccess();
		void onError();
		void onCountMaxShow();
	}
	
	public static void showInteristitilaMobileCore(Activity activity,AdListenerIntertistitialMobileCore listenerIntertistitialMobileCore) {
		// Counts 0 through 5 pass, so six shows happen before onCountMaxShow fires.
		if (countShow >= COUNT_MAX_SHOW) {
			if (listenerIntertistitialMobileCore != null) {
				listenerIntertistitialMobileCore.onCountMaxShow();
			}
			return;
		}
		try {
			// The count rises only when an ad is ready, before the show call. A not-ready SDK or
			// an exception reports onError without counting, though an exception thrown by
			// showInterstitial after the increment still counts. The listener may be null.
			if (MobileCore.isInterstitialReady()) {
				countShow++;
				MobileCore.showInterstitial(activity, null);
				if (listenerIntertistitialMobileCore != null) {
					listenerIntertistitialMobileCore.onSuccess();
				}
			} else {
				if (listenerIntertistitialMobileCore != null) {
					listenerIntertistitialMobileCore.onError();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listenerIntertistitialMobileCore != null) {
				listenerIntertistitialMobileCore.onError();
			}
		}
	}
}
