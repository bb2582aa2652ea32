/*
 * Gates Unity Ads behind an activation flag computed once in the constructor, then schedules SDK
 * init on a Handler and shows a video when the SDK says it can. The shared listener only reacts to
 * onShow, setting the public isShow flag, which nothing here clears. onResume re-binds the SDK to
 * this activity and listener, and onDestroy drops a pending init.
 */
package com.ad.libad;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.ad.myad.Configure;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class AdUnityAdNetWork {
    private Handler handler;
    private Activity activity;
    private boolean isActive = true;
    private String idUnityAd;
    public boolean isShow = false;
    private IUnityAdsListener adsListener = new IUnityAdsListener() {

        @Override
        public void onFetchCompleted() {

        }

        @Override
        public void onFetchFailed() {

        }

        @Override
        public void onHide() {

        }

        @Override
        public void onShow() {
            isShow = true;

        }

        @Override
        public void onVideoCompleted(String rewardItemKey, boolean skipped) {

        }

        @Override
        public void onVideoStarted() {


        }
    };

    public AdUnityAdNetWork(Activity activity, String idUnityAd) {
        this.activity = activity;
        this.idUnityAd = idUnityAd;
        handler = new Handler();
        try {
            // An empty or null id disables the network; if Configure throws afterwards, this
            // result stands.
            isActive = !TextUtils.isEmpty(idUnityAd);

            String sActiveSDK = Configure.getUnityads(activity);
            // A configured "0" turns the network off even when an id is present.
            if ("0".equals(sActiveSDK))
                isActive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * hiện quảng cáo video
     */
    public void ShowVideoUnityAd() {
        if (isActive) {
            try {
                // Both SDK checks must pass; otherwise the call returns silently with no callback.
                if (UnityAds.canShow() && UnityAds.canShowAds()) {
                    UnityAds.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * init UnityAd
     */
    public void init(long delay) {
        if (isActive) {
            // Init runs only when active; even with a delay of 0 it runs on a later pass of the
            // handler's looper, not inline.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        UnityAds.init(activity, idUnityAd, adsListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, delay);
        }
    }

    /**
     * Hủy Handler
     */
    public void onDestroy() {
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {

        }
    }

    /**
     * resume để lấy lại thông tin của  activity
     */
    public void onResume() {
        if (isActive) {
            try {
                UnityAds.changeActivity(activity);
                UnityAds.setListener(adsListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
