/*
 * Drives one AdColony zone: init schedules SDK configuration on a Handler, the availability
 * callback sets the ready flag and schedules a limited number of re-inits, and show posts a video
 * ad that reports back to this same listener. The Handler binds to the Looper of the constructing
 * thread, so build the object on a thread with one, normally the UI thread, and call onDestroy to
 * drop pending runs. onPause and onResume forward the activity lifecycle to the SDK.
 */
package com.ad.libad;

import android.app.Activity;
import android.os.Handler;

import com.ad.myad.Logger;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

/**
 * Wraps one AdColony zone. isReady follows the availability callbacks, and show() does nothing
 * while the zone is unavailable.
 */
public class AdColonyNetWork implements AdColonyAdAvailabilityListener, AdColonyAdListener {
    private boolean isReady = false;
    public boolean isShow = false;
    private String zoneID;
    private String appID;
    private Activity activity;
    /**
     * Counts unavailable reports for the whole life of the object, since nothing here resets it;
     * it caps the retries in onAdColonyAdAvailabilityChange.
     */
    private int countError = 0;
    Handler handler;

    public AdColonyNetWork(Activity pActivity, String appID, String zoneID) {
        this.activity = pActivity;
        this.appID = appID;
        this.zoneID = zoneID;
        this.handler = new Handler();

    }

    /**
     * <p>
     * khởi tạo AdColony với time delay
     */
    public void init(long timedelay) {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both flags are cleared before configuring, so a retry also withdraws any
                        // earlier ready state until the SDK reports availability again.
                        isReady = false;
                        isShow = false;
                        AdColony.configure(activity, "version:1.0,store:google", appID, zoneID);
                        AdColony.addAdAvailabilityListener(AdColonyNetWork.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, timedelay);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * trả về trạng thái của Quảng cáo
     */
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        Logger.d("AdColony", "onAdColonyAdAttemptFinished");
        if (ad != null) {
            // A null ad leaves the flag unchanged, so it keeps the previous attempt's result.
            isShow = ad.shown();
        }
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String studioZoneId) {
        Logger.d("AdColony", "onAdColonyAdAvailabilityChange....");
        if (available) {
            isReady = true;
            Logger.d("AdColony", "isReady..........");
        } else {
            Logger.d("AdColony", "isReady Erorr..........");
            isReady = false;
            // A retry after 3000 ms is scheduled while countError is 0, 1 or 2 before its
            // increment: the first three unavailable reports each schedule one, and the fourth and
            // later do not.
            if (!isReady() && countError <= 2) {
                init(3000);
            }
            countError++;
        }
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad

    ) {
        Logger.d("AdColony", "onAdColonyAdStarted");

    }

    public void onDestroy() {
        try {
            if (handler != null) {
                // A null token removes every pending runnable on this handler, including delayed
                // init retries and queued show calls.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void onPause() {
        try {
            AdColony.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onResume() {
        try {
            AdColony.resume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        try {
            // Readiness is checked when show is called, not when the posted runnable runs.
            if (isReady) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("AdColony", "show..........");
                        new AdColonyVideoAd(zoneID).withListener(AdColonyNetWork.this).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
