/*
 * Abstract banner container that attaches itself to an activity, either as an extra content view
 * or as an overlay window, and then hosts one ad view at a time chosen by banner type.
 * Construction reads the subclass hooks and configuration and builds an AdmobAdNetWork when an
 * AdMob id is available. show schedules attachView with the current delay; it takes its view from
 * getAdView and falls back to switchBanner when that yields null. switchBanner prefers the AdMob
 * banner while it stays enabled and otherwise uses a MyAdview; an AdMob error or reaching the
 * click cap disables AdMob for this instance. All view work goes through one Handler, so construct
 * and call it on the UI thread, and detaching from the window tears everything down through
 * onDestroy.
 */
package com.ad.libad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ad.myad.Configure;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public abstract class AdvBanner extends FrameLayout implements AbsAdBase {
    public static final int TIMER_DELAY_ATTACHVIEW_DEFAULT = 5000;
    public static final int GRAVITY_DEFAULT = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public static final int GRAVITY_TOP_LEFT = Gravity.TOP | Gravity.LEFT;
    public static final int GRAVITY_TOP_CENTER = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    public static final int GRAVITY_TOP_RIGHT = Gravity.TOP | Gravity.RIGHT;
    public static final int GRAVITY_BOTTOM_LEFT = Gravity.BOTTOM | Gravity.LEFT;
    public static final int GRAVITY_BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public static final int GRAVITY_BOTTOM_RIGHT = Gravity.BOTTOM | Gravity.RIGHT;
    private Activity activity;
    private AdvBannerType advBannerType;
    private TypeAttachBanner typeAttachBanner;
    private WindowManager windowManager;
    private String idDevTest;
    private String idAdmob;
    private AdView bannerAdmob;
    /**
     * The ad view most recently attached; onHidden and onVisible act on it.
     */
    private View bannCurrent;
    private AdmobAdNetWork admobAdNetWork;
    /**
     * Delay in ms before show attaches. It starts at 0, so show() and show(type) attach on the
     * next handler pass until show(type, delay) sets it.
     */
    private int timer_delay_attachview = 0;
    private Handler handler = new Handler();
    /**
     * Set once the container itself is in the content view or overlay, so later attaches only add
     * the ad view.
     */
    private boolean isInited = false;
    private int gravity;
    private MyAdview myAdview;
    private AdSize adSize;
    /**
     * Cleared for good by an AdMob error or the click cap, or at init when there is no AdMob id or
     * the platform is below Gingerbread.
     */
    private boolean isEnableAdmob = true;
    private boolean isEnableStartapp = true;
    private boolean isEnableMyAdv = true;

    public AdvBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AdvBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdvBanner(Context context) {
        super(context);
        init(context);
    }

    /**
     * hiện banner  sau một thời gian call đến method show
     */
    private void attachAdvBanner() {
        // Runs the getAdView and attachView pair after the delay on the handler's thread; repeated
        // show calls queue one attach each.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                attachView(getAdView());
            }
        }, timer_delay_attachview);
    }

    /***
     * attach view vào UI
     */

    private void attachView(View bannCurrent) {
        // A null view means the current type has nothing new to attach, for example AdMob already
        // attached or disabled, so switchBanner picks what to show. Example: a second
        // show(TYPE_ADMOB) gets null from getAdView and ends in showBanner on the existing banner.
        if (bannCurrent == null) {
            switchBanner();
            return;
        }
        try {
            // TYPE_NOT_ACTIVE attaches nothing, neither the container nor the ad view.
            if (typeAttachBanner == TypeAttachBanner.TYPE_NOT_ACTIVE)
                return;
            this.bannCurrent = bannCurrent;
            if (!isInited) {
                // The container fills its parent and stays transparent, so only the gravity-placed
                // ad view shows.
                ViewGroup.LayoutParams layoutParamsRoot = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.setLayoutParams(layoutParamsRoot);
                this.setBackgroundColor(Color.TRANSPARENT);
                if (typeAttachBanner == TypeAttachBanner.TYPE_CONTENT_VIEW) {
                    activity.addContentView(this, layoutParamsRoot);
                } else if (typeAttachBanner == TypeAttachBanner.TYPE_DRAW_OVER_VIEW) {
                    // The overlay window is added at most once, through the application context's
                    // window manager, which is kept only once the window is added. Both overlay
                    // types need the system overlay permission; Android 8 and up refuse
                    // TYPE_SYSTEM_ALERT to apps that target it.
                    if (windowManager == null) {
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        params.gravity = gravity;
                        params.x = 0;
                        params.y = 0;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        params.format = PixelFormat.TRANSLUCENT;
                        params.windowAnimations = 0;
                        WindowManager manager = (WindowManager) activity.getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);
                        if (manager != null) {
                            manager.addView(this, params);
                        }
                        windowManager = manager;
                    }
                }
                // Set after whichever attach branch ran, so the container is added at most once
                // per instance.
                isInited = true;
            }
            if (bannCurrent != null) {
                LayoutParams layoutParams;
                if (advBannerType == AdvBannerType.TYPE_STARTAPP) {
                    layoutParams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                } else if (advBannerType == AdvBannerType.TYPE_MYADV) {
                    // MyAdview keeps any width and height it already carries; every other type
                    // wraps its content.
                    LayoutParams layoutParamsOld = (LayoutParams) bannCurrent.getLayoutParams();
                    layoutParams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    if (layoutParamsOld != null) {
                        layoutParams.width = layoutParamsOld.width;
                        layoutParams.height = layoutParamsOld.height;
                    }
                } else {
                    layoutParams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // All types take the gravity from getGravity, read once at init.
                layoutParams.gravity = gravity;
                bannCurrent.setLayoutParams(layoutParams);
                addView(bannCurrent, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * get type of Banner by configure
     */
    public static AdvBannerType getAdvBannerTypeConfigure(Context context) {
        // A code other than these four, including null, disables the banner.
        String sTypeBanner = Configure.getTypeBanner(context);
        // The result can be passed to show(type), which returns without attaching for
        // TYPE_DISABLE.
        if (Configure.TYPE_BANNER_ADMOB.equals(sTypeBanner)) {
            return AdvBannerType.TYPE_ADMOB;
        } else if (Configure.TYPE_BANNER_AUTO.equals(sTypeBanner)) {
            return AdvBannerType.TYPE_AUTO_DETECT;
        } else if (Configure.TYPE_BANNER_MYADV.equals(sTypeBanner)) {
            return AdvBannerType.TYPE_MYADV;
        } else if (Configure.TYPE_BANNER_STARTAPP.equals(sTypeBanner)) {
            return AdvBannerType.TYPE_STARTAPP;
        } else {
            return AdvBannerType.TYPE_DISABLE;
        }


    }

    private void init(Context context) {
        // Only an Activity works, since attaching needs addContentView or its application context;
        // any other context makes the constructor throw UnknownError.
        if (!(context instanceof Activity)) {
            throw new UnknownError("Context must activiy");
        }
        // Every instance starts as TYPE_ADMOB until a show call passes another type.
        advBannerType = AdvBannerType.TYPE_ADMOB;
        activity = (Activity) context;
        typeAttachBanner = getTypeAttachBanner();
        if (typeAttachBanner == null)
            typeAttachBanner = TypeAttachBanner.TYPE_CONTENT_VIEW;
        idAdmob = getidAdmob();
        // A hook id that is empty or null falls back to the configured AdMob banner id.
        if (TextUtils.isEmpty(idAdmob)) {
            idAdmob = Configure.getIdAdmobBanner(activity);
        }
        adSize = getAdSizeAdmob();
        if (adSize == null)
            adSize = AdmobAdNetWork.ADSIZE_DEFAULT;
        idDevTest = getidDeviceTest();
        gravity = getGravity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Without an AdMob id, or below Gingerbread, no AdmobAdNetWork exists and AdMob stays
            // disabled, so switchBanner goes straight to MyAdview.
            if (!TextUtils.isEmpty(idAdmob)) {
                admobAdNetWork = new AdmobAdNetWork(activity, adSize, idAdmob, this.getIdPopupAdomb(), idDevTest);
                // Routes banner errors and the click cap back into this class's fallback.
                admobAdNetWork.setAdListernerBannerAdmob(adListenerBannerAdmob);
            } else {
                isEnableAdmob = false;
            }
        } else {
            isEnableAdmob = false;
        }
        // Requires both StartApp ids to be non-empty.
        isEnableStartapp = !TextUtils.isEmpty(getIdDevStartapp()) && !TextUtils.isEmpty(getIdAppStartapp());
        Log.d("StartApp", "isEnableStartapp :" + isEnableStartapp);
    }


    private Runnable taskTypeAutoDetect = new Runnable() {
        @Override
        public void run() {
            switchBanner();
        }
    };

    private void switchBanner() {
        // Posted, so it always runs on the handler's thread, even when reached from an SDK
        // callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    if (isEnableAdmob) {
                        if (myAdview != null)
                            myAdview.setVisibility(GONE);
                        // An attached AdMob banner is just made visible again; without one, the
                        // banner is built and attached.
                        if (admobAdNetWork != null && bannerAdmob != null) {
                            admobAdNetWork.showBanner();
                        } else if (bannerAdmob == null && admobAdNetWork != null) {
                            bannerAdmob = admobAdNetWork.getBanner();
                            attachView(bannerAdmob);
                        }

                    } else {
                        if (isEnableMyAdv) {
                            // Fallback path: the AdMob view is hidden with GONE, and the MyAdview
                            // is created, loaded and attached on first use, then only made
                            // visible.
                            if (admobAdNetWork != null)
                                admobAdNetWork.hideBaner();
                            if (myAdview == null) {
                                myAdview = new MyAdview(activity);
                                myAdview.loadAd();
                                attachView(myAdview);
                            } else {
                                myAdview.setVisibility(VISIBLE);
                            }

                        }
                    }

                }

            }
        });

    }

    private AdmobAdNetWork.AdListenerBannerAdmob adListenerBannerAdmob = new AdmobAdNetWork.AdListenerBannerAdmob() {
        @Override
        public void onError(int errorCode) {
            // An error and the click cap both switch this instance to MyAdview for the rest of its
            // life; nothing here turns AdMob back on.
            isEnableAdmob = false;
            switchBanner();

        }

        @Override
        public void onReceiveAd() {

        }

        @Override
        public void onClickCountMax() {
            isEnableAdmob = false;
            switchBanner();
        }

        @Override
        public void onFailReciveAd() {

        }
    };


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching the container cancels pending posts, removes the overlay window and destroys
        // both ad views.
        onDestroy();
    }

    /**
     * GET AdView theo KieuQuangCao
     */
    public View getAdView() {
        if (activity == null) return null;
        // AdMob yields its banner only on the first call while enabled; later calls return null,
        // so attachView hands over to switchBanner rather than adding the same view twice.
        if (advBannerType == AdvBannerType.TYPE_ADMOB) {
            if (admobAdNetWork != null && bannerAdmob == null && isEnableAdmob) {
                bannerAdmob = admobAdNetWork.getBanner();
                return bannerAdmob;
            } else {
                return null;
            }
        } else {

            // Other types return the MyAdview on every call, reloading an existing one.
            if (myAdview == null) {
                myAdview = new MyAdview(activity);
                myAdview.loadAd();
            } else {
                myAdview.loadAd();
            }
            return myAdview;

        }
    }

    /**
     * get type attach banner
     */
    public abstract TypeAttachBanner getTypeAttachBanner();

    /**
     * get Gravity
     */
    public abstract int getGravity();

    /**
     * destroy Banner
     */
    public void onDestroy() {
        try {
            // A null token removes every pending post, including delayed attaches.
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            // Removes the overlay window only when it was added through the window manager.
            if (windowManager != null)
                windowManager.removeView(this);
            if (admobAdNetWork != null) {
                admobAdNetWork.onDestroy();
            }
            if (myAdview != null) {
                myAdview.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onHidden() {
        if (handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bannCurrent != null) {
                        // INVISIBLE keeps the banner's layout space, unlike the GONE used when
                        // switching networks.
                        if (bannCurrent.getVisibility() == VISIBLE)
                            bannCurrent.setVisibility(INVISIBLE);
                    }
                }
            });

    }

    public void onPause() {
        // Only AdMob is paused; the MyAdview receives no lifecycle calls here.
        if (admobAdNetWork != null) {
            admobAdNetWork.onPause();
        }
    }

    public void onResume() {
        if (admobAdNetWork != null) {
            admobAdNetWork.onResume();
        }
    }

    public void onVisible() {
        if (handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bannCurrent != null) {
                        if (bannCurrent.getVisibility() != VISIBLE)
                            bannCurrent.setVisibility(VISIBLE);
                    }
                }
            });

    }

    /**
     * show banner cuar Advertisiment
     */
    public void show() {
        // Reuses the current type and delay.
        attachAdvBanner();
    }

    /**
     * show banner
     */
    public void show(AdvBannerType advBannerType) {
        // Removes a pending taskTypeAutoDetect when the type changes, before the null and
        // TYPE_DISABLE check, so switching to TYPE_DISABLE still cancels it while the previous
        // type stays set.
        if (handler != null && this.advBannerType != advBannerType) {
            handler.removeCallbacks(taskTypeAutoDetect);
        }
        if (advBannerType == null || advBannerType == AdvBannerType.TYPE_DISABLE)
            return;
        this.advBannerType = advBannerType;
        attachAdvBanner();
    }

    /**
     * show banner
     */
    public void show(AdvBannerType advBannerType, int timer_delay_attachview) {
        // As in show(type), a null or TYPE_DISABLE type returns without attaching. The delay also
        // applies to later show calls.
        if (advBannerType == null || advBannerType == AdvBannerType.TYPE_DISABLE)
            return;
        this.advBannerType = advBannerType;
        this.timer_delay_attachview = timer_delay_attachview;
        attachAdvBanner();
    }

}
