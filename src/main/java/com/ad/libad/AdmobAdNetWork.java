/*
 * Serves one AdMob banner view and one interstitial for an activity, reporting outcomes through
 * caller-set listener interfaces. getBanner builds and loads the banner once and hands back the
 * same view afterwards; showBanner, hideBaner and the lifecycle methods act on that view only
 * after it exists. requestInterstitialAd builds the interstitial on first use and reloads it
 * later, and showInterstitialAd either shows a loaded ad or reports failure and requests one. The
 * click and show counters are static, so every instance in the process shares the caps.
 */
package com.ad.libad;

import android.app.Activity;
import android.view.View;

import com.ad.myad.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAdNetWork {
    private Activity activity;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public AdRequest adRequestBanner;
    private AdRequest adRequestInteristitial;
    public AdSize adSize;
    public static final AdSize ADSIZE_DEFAULT = AdSize.BANNER;
    public static final String TEST_DEVICE_DEFAULT = null;
    public String adUnitId = "";
    public String adUnitIdPopUp = "";
    public String testDevice;
    private AdListenerBannerAdmob adListenerBannerAdmob;
    private AdListenerInteristitialAdmob adListenerInteristitialAdmob;
    /**
     * Shows of interstitials across all instances; once it reaches COUNT_CLICK_MAX_INTERISTITIAL
     * (5), further show calls are refused. Nothing in this class resets it.
     */
    public static int countInterstitialAd = 0;
    /**
     * Banner clicks that left the app, across all instances; compared with COUNT_CLICK_MAX_BANNER.
     */
    public static int countClicked = 0;
    public static final int COUNT_CLICK_MAX_INTERISTITIAL = 5;
    public static final int COUNT_CLICK_MAX_BANNER = 3;

    /**
     * constructor khởi tạo admob
     * (param): activity, adSize của VIEW , id Google admob,Id test device
     */
    public AdmobAdNetWork(Activity activity, AdSize adSize, String adUnitId, String adUnitIdPopUp, String testDevice) {
        this.activity = activity;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.adUnitIdPopUp = adUnitIdPopUp;
        this.testDevice = testDevice;

    }

    /**
     * request view ads admob  và trả về
     */
    public AdView getBanner() {
        // Without an activity no view can be built, so callers get null and no listener fires.
        if (activity == null)
            return null;
        if (adView == null) {
            try {
                adView = new AdView(activity);
                adView.setAdSize(adSize);
                adView.setAdUnitId(adUnitId);
                adView.setAdListener(adListenerBanner);
                // Every banner request registers the emulator plus the supplied test device as
                // test devices.
                adRequestBanner = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(testDevice).build();
                adView.loadAd(adRequestBanner);
            } catch (Exception e) {
                e.printStackTrace();
                // Build or load failures surface as error code 0 through the same onError that SDK
                // load failures use.
                if (adListenerBannerAdmob != null)
                    adListenerBannerAdmob.onError(0);
            }

        }
        return adView;

    }

    /**
     * AdListener cho Banner
     */
    private AdListener adListenerBanner = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (adListenerBannerAdmob != null)
                adListenerBannerAdmob.onError(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            // Counted when the SDK reports leaving the app after an ad click. With the cap of 3,
            // the third and each later departure fire onClickCountMax, since the check is >= and
            // the counter keeps growing.
            countClicked++;
            if (countClicked >= AdmobAdNetWork.COUNT_CLICK_MAX_BANNER) {
                if (adListenerBannerAdmob != null)
                    adListenerBannerAdmob.onClickCountMax();
            }
        }

        @Override
        public void onAdLoaded() {
            if (adListenerBannerAdmob != null)
                adListenerBannerAdmob.onReceiveAd();
        }
    };

    /**
     * Ẩn Banner Amdob
     */
    public void hideBaner() {
        if (adView != null)
            adView.setVisibility(View.GONE);
    }

    /**
     * Shutdown admob
     */
    public void onDestroy() {
        try {
            if (adView != null)
                adView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pause admob
     */
    public void onPause() {
        try {
            if (adView != null)
                adView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resume Admob
     */
    public void onResume() {
        try {
            if (adView != null)
                adView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request Popup ads
     */
    public void requestInterstitialAd() {
        // The first call creates the ad and keeps its request; later calls reuse that stored
        // request for a fresh load.
        if (interstitialAd == null) {
            try {
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(adUnitIdPopUp);
                interstitialAd.setAdListener(adListenerInterstitialAd);
                adRequestInteristitial = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(testDevice).build();
                interstitialAd.loadAd(adRequestInteristitial);
            } catch (Exception e) {
                e.printStackTrace();
                if (adListenerInteristitialAdmob != null)
                    adListenerInteristitialAdmob.onError(0);
            }
        } else {
            try {
                interstitialAd.loadAd(adRequestInteristitial);
            } catch (Exception e) {
                e.printStackTrace();
                if (adListenerInteristitialAdmob != null)
                    adListenerInteristitialAdmob.onError(0);
            }
        }
    }

    /**
     * AdListener Popup Ads
     */
    private AdListener adListenerInterstitialAd = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Load failures are only logged, with no onError, so a caller learns of them only when
            // a later showInterstitialAd reports onFailReciveAd.
            Logger.d("SDK_TEST", "onAdFailedToLoad......");
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdLoaded() {
            if (adListenerInteristitialAdmob != null)
                adListenerInteristitialAdmob.onReceiveAd();
            Logger.d("SDK_TEST", "onAdLoaded......");
        }
    };

    /**
     * set Admob Listern Banner
     */
    public void setAdListernerBannerAdmob(AdListenerBannerAdmob adListenerBannerAdmob) {
        this.adListenerBannerAdmob = adListenerBannerAdmob;
    }

    /**
     * set admob listenner popup Ads
     */
    public void setAdListernerInteristitialAdmob(AdListenerInteristitialAdmob adListenerInteristitialAdmob) {
        this.adListenerInteristitialAdmob = adListenerInteristitialAdmob;
    }

    /**
     * hiện Admob Ads
     */
    public void showBanner() {
        if (adView != null)
            adView.setVisibility(View.VISIBLE);
    }

    /**
     * Interface cho Popup Ads Admob
     */
    public interface AdListenerInteristitialAdmob extends AdListenerBannerAdmob {

    }

    /**
     * Listenner cho Admob Banner
     */
    public interface AdListenerBannerAdmob {

        /**
         * Receives SDK error codes, or 0 when building or loading threw.
         */
        public void onError(int errorCode);

        public void onReceiveAd();

        /**
         * For the banner this means the click cap was reached; for the interstitial, the show cap.
         */
        public void onClickCountMax();

        /**
         * Within this class only showInterstitialAd fires it, when there is no activity or no
         * loaded ad.
         */
        public void onFailReciveAd();
    }

    /**
     * hiện popup ads
     */
    public void showInterstitialAd() {
        // Checks run in order: missing activity, then the show cap, then load state. Example:
        // after five shows the sixth call fires onClickCountMax and returns even if an ad is
        // loaded.
        if (activity == null) {
            if (adListenerInteristitialAdmob != null)
                adListenerInteristitialAdmob.onFailReciveAd();
            return;
        }
        if (countInterstitialAd >= COUNT_CLICK_MAX_INTERISTITIAL) {
            if (adListenerInteristitialAdmob != null)
                adListenerInteristitialAdmob.onClickCountMax();

            return;
        }
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            if (adListenerInteristitialAdmob != null)
                adListenerInteristitialAdmob.onFailReciveAd();
            // The failed call still starts a load, so a later call can show the ad once
            // onReceiveAd has fired.
            requestInterstitialAd();
        } else {
            // Counted just before show, so the cap counts shows of loaded ads.
            countInterstitialAd++;
            interstitialAd.show();
        }
    }
}
