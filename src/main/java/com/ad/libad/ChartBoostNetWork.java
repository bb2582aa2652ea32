/*
 * Wraps the static Chartboost SDK for one Activity. init decides once whether Chartboost is
 * active, and the lifecycle methods pass calls to the SDK only while it is. Interstitials are
 * cached and shown at the "Default" location. SDK callbacks reach the delegate field, which
 * reports to an OnChartBoostNetWorkListener and counts displays in the static countShow shared by
 * all instances. onCreate starts the SDK and installs the delegate, so call it before loadAdv or
 * showAdv.
 */
package com.ad.libad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ad.myad.Configure;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class ChartBoostNetWork {
	 private static String TAG = "CHARTBOOST";
	 /**
	  * Stays false when the id or signature is empty or Configure turns Chartboost off, and every
	  * SDK call below is then skipped.
	  */
	 private boolean isActive = true;
	 private String appId;
	 private String appSignature;
	 private Activity mActivity;
	 private OnChartBoostNetWorkListener onChartBoostNetWorkListener;
	 
	 /**
	  * Static, so displays from every instance add to one count.
	  */
	 public static int countShow = 0;
	 public static final int COUNT_MAX_SHOW = 3;
	 
	 /**
	  * Clears the count only once the cap is reached. A count of 1 or 2 is kept, so a reset in the
	  * middle of a run grants no extra displays.
	  */
	 public static void resetCountShow(){
		 if(countShow >= COUNT_MAX_SHOW){
			 countShow = 0;
		 }
	 }
	 
   public ChartBoostNetWork(Activity activity, String appId, String appSignature) {
	   this.mActivity = activity;
	   this.appId = appId;
	   this.appSignature = appSignature;
	   init();
   }
   
	private void init() {
		try {
			isActive = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
			// A configured value of "0" turns Chartboost off even when both credentials are
			// present.
			if ("0".equals(Configure.getChartBoost(mActivity)))
				isActive = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the SDK to cache an interstitial for "Default" so that showAdv finds one ready later.
	 */
	public void loadAdv(){
		if(isActive){
			Chartboost.cacheInterstitial("Default");
		}
	}
	
   /**
    * Starts the SDK with the credentials and installs the delegate before passing on onCreate.
    */
   public void onCreate() {
	   if(isActive){
			Chartboost.startWithAppId(mActivity, appId, appSignature);
			Chartboost.setDelegate(delegate);
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			Chartboost.onCreate(mActivity);
	   }
	}
   
    /**
     * The lifecycle methods catch SDK exceptions, so a Chartboost error does not reach the host
     * Activity.
     */
    public void onDestroy() {
		try {
			if(isActive){
				Chartboost.onDestroy(mActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public void onPause() {
		try {
			if(isActive){
				Chartboost.onPause(mActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
    
    
    public void onResume() {
		try {
			if(isActive){
				Chartboost.onResume(mActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 public void onStart() {
		try {
			if(isActive){
				Chartboost.onStart(mActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	
	public void onStop() {
		try {
			if(isActive){
				Chartboost.onStop(mActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	
	
	 public void setOnChartBoostNetWorkListener(OnChartBoostNetWorkListener listener) {
			this.onChartBoostNetWorkListener = listener;
	 }
	
	/**
	 * Reports every outcome to the listener. Reaching the cap, a cache miss, being inactive or an
	 * exception each produce a callback instead of a display.
	 */
	public void showAdv() {
		try {
			if (isActive) {
				Log.d("SDK_TEST","ChartBoostNetWork .........showAdv......");
				// Reinstalls this instance's delegate, because setDelegate is global and another
				// instance may have replaced it.
				Chartboost.setDelegate(delegate);
				// Showing continues while countShow is 0 to 2. With COUNT_MAX_SHOW at 3, three
				// displays happen before onCountMaxShow is reported.
				if(countShow >= COUNT_MAX_SHOW){
					if(this.onChartBoostNetWorkListener != null){
						this.onChartBoostNetWorkListener.onCountMaxShow();
					}
				}else if (Chartboost.hasInterstitial("Default")) {
					Chartboost.showInterstitial("Default");
				} else {
					if(this.onChartBoostNetWorkListener != null){
						this.onChartBoostNetWorkListener.onError();
					}
					// On a cache miss the error is reported first, and then a new cache request is
					// made for the next call.
					loadAdv();
				}
			}else{
				if(this.onChartBoostNetWorkListener != null){
					this.onChartBoostNetWorkListener.onError();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(this.onChartBoostNetWorkListener != null){
				this.onChartBoostNetWorkListener.onError();
			}
		}
	}

	/**
	 * Most callbacks only log. shouldDisplayInterstitial and didDisplayInterstitial feed the
	 * listener and the show count, and returning true from the should methods lets the SDK go
	 * ahead.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {

            @Override
			public boolean shouldRequestInterstitial(String location) {
				Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
				return true;
			}

            @Override
			public void didCacheInterstitial(String location) {
				Log.i(TAG, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null") );
			}

            @Override
			public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
				Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location :"null") + " Error: " + error.name());
			}

            /*
             * Notifies the listener that an interstitial is about to be shown.
             */
            @Override
			public boolean shouldDisplayInterstitial(String location) {
				Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));

				// onSuccess fires before the ad is on screen, so AdvInteristitial marks Chartboost
				// as shown at this point.
				if(onChartBoostNetWorkListener != null){
					onChartBoostNetWorkListener.onSuccess();
				}
				return true;
			}

            @Override
			public void didDismissInterstitial(String location) {
				Log.i(TAG, "DID DISMISS INTERSTITIAL: " + (location!= null ? location : "null"));
			}

            @Override
			public void didCloseInterstitial(String location) {
				 Log.i(TAG, "DID CLOSE INTERSTITIAL: " + (location!= null ? location : "null"));
			}

            @Override
			public void didClickInterstitial(String location) {
				Log.i(TAG, "DID CLICK INTERSTITIAL: " + (location!= null ? location : "null"));
			}

            /*
             * Counts each interstitial shown on the screen.
             */
            @Override
			public void didDisplayInterstitial(String location) {
				 Log.i(TAG, "DID DISPLAY INTERSTITIAL: " + (location!= null ? location : "null"));
				 countShow++;
			}

			@Override
			public boolean shouldRequestMoreApps(String location) {
				Log.i(TAG, "SHOULD REQUEST MORE APPS: " + (location!= null ? location : "null"));
				return true;
			}

			@Override
			public void didCacheMoreApps(String location) {
				Log.i(TAG, "DID CACHE MORE APPS: " + (location!= null ? location : "null"));
			}

			@Override
			public boolean shouldDisplayMoreApps(String location) {
				Log.i(TAG, "SHOULD DISPLAY MORE APPS: " + (location!= null ? location : "null"));
				return true;
			}

			@Override
			public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
				Log.i(TAG, "DID FAIL TO LOAD MOREAPPS " + (location!= null ? location : "null") + " Error: " + error.name());
				// A failed More Apps load is also shown to the user as a short Toast on the
				// wrapped Activity.
				Toast.makeText(mActivity, "MORE APPS REQUEST FAILED - " + error.name(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void didDismissMoreApps(String location) {
				Log.i(TAG, "DID DISMISS MORE APPS " + (location!= null ? location : "null"));
			}

			@Override
			public void didCloseMoreApps(String location) {
				Log.i(TAG, "DID CLOSE MORE APPS: " + (location!= null ? location : "null"));
			}

			@Override
			public void didClickMoreApps(String location) {
				Log.i(TAG, "DID CLICK MORE APPS: " + (location!= null ? location : "null"));
			}

			@Override
			public void didDisplayMoreApps(String location) {
				Log.i(TAG, "DID DISPLAY MORE APPS: " + (location!= null ? location : "null"));
			}
			
			@Override
			public void didFailToRecordClick(String uri, CBError.CBClickError error) {
				Log.i(TAG, "DID FAILED TO RECORD CLICK " + (uri!= null ? uri : "null") + ", error: " + error.name());
			}
			
			// The rewarded video callbacks only log, and nothing in this class requests rewarded
			// video.
			@Override
			public boolean shouldDisplayRewardedVideo(String location) {
				Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location != null) ? location : "null"));
				return true;
			}

			@Override
			public void didCacheRewardedVideo(String location) {
				Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", (location != null) ? location : "null"));

			}

			@Override
			public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
				Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null) ? location : "null",  error.name()));
			}

			@Override
			public void didDismissRewardedVideo(String location) {
				Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", (location != null) ? location : "null"));

			}

			@Override
			public void didCloseRewardedVideo(String location) {
				Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", (location != null) ? location : "null"));

			}

			@Override
			public void didClickRewardedVideo(String location) {
				Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", (location != null) ? location : "null"));

			}

			@Override
			public void didCompleteRewardedVideo(String location, int reward) {
				Log.i(TAG, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location != null) ? location : "null", reward));
			}

			@Override
			public void didDisplayRewardedVideo(String location) {
				Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
			}
	        
			@Override
			public void willDisplayVideo(String location) {
					Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
			}
			
			
    };
    
    /**
     * onSuccess comes from the delegate just before a display, while onError and onCountMaxShow
     * come from showAdv.
     */
    public static interface OnChartBoostNetWorkListener{
 	   public void onSuccess();
 	   public void onError();
 	   public void onCountMaxShow();
    }
 
}
