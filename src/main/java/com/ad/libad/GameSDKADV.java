/*
 * Wires an Activity's ad setup together. The constructor saves the category, builds the
 * interstitial helper and registers a receiver that refreshes the banner whenever an
 * ACTION_ENGINESDK broadcast arrives. Delayed work is posted on a Handler created in the
 * constructor. initAllDefault schedules the MobileCore/Chartboost setup, the banner and the start
 * interstitial, and starts the engine. The lifecycle methods forward to the banner and
 * interstitial helpers. onBackPress and setOnEngineSDKListernner depend on startEngineSDK having
 * created engineSDK first, and onDestroy unregisters the receiver, clears pending posts and resets
 * the static show counters.
 */
package com.ad.libad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ad.myad.Configure;
import com.ad.myad.EngineSDK;
import com.ad.myad.MyInteritialAdvData;
import com.ad.myad.OnEngineSDKListenner;
import com.ad.myad.Promote;
import com.chartboost.sdk.Chartboost;
import com.core.io.TimerApp;
import com.google.android.gms.ads.AdSize;
import com.ironsource.mobilcore.MobileCore;

/**
 * Class tiện ích cho GameSDK. Hỗ trợ các các quảng cáo AdMob/Startapp/Chartboost/MobileCore
 * 
 * @interface <b>AbsGameSDKADV</b> Interface này được các lớp implement
 * để Override lại các phương thức idAdmob, idUnitDefault GameSDK.
 */
public class GameSDKADV {
	
	/**
	 * The same action is used both to build intentFilter and to match incoming intents in
	 * broadcastReceiver.
	 */
	public static final String ACTION_ENGINESDK = "ACTION_ENGINESDK";
	
	private Activity activity;
	
	private AbsGameSDKADV absGameSDKADV;
	
	private EngineSDK engineSDK;
	
	private Handler handler;
	
	private AdvInteristitial advInteristitial;
	
	private AdvBanner advBanner;
	
	private Promote promote;
	
	public IntentFilter intentFilter = new IntentFilter(ACTION_ENGINESDK);
	
	/**
	 * Reacts only once a banner helper exists, so a broadcast that arrives before the first
	 * showBanner run does nothing; the refresh itself is still posted through the handler with
	 * zero delay.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals(ACTION_ENGINESDK)) {
				Log.d("SDK_TEST", "broadcastReceiver++++++++++++++++++++++++++");
				if (advBanner != null) {
					showBanner(0);
				}
			}
		}
	};
	
	/**
	 * Host callback; beyond the AbsAdBase settings it supplies the banner attach type and gravity,
	 * read only by the banner helper created in showBanner.
	 */
	public interface AbsGameSDKADV extends AbsAdBase {
		
		public TypeAttachBanner getTypeAttachBanner();
		
		public int getGravity();
	}
	
	/**
	 * Constructor
	 * ex: GameSDKADV gameSDKADV = new GameSDKADV(this,this)
	 */
	public GameSDKADV(Activity activity,AbsGameSDKADV absGameSDKADV) {
		this.activity = activity;
		this.absGameSDKADV = absGameSDKADV;
		// A Handler built without a Looper argument binds to the constructing thread's looper, so
		// this object must be constructed on a looper thread (normally the UI thread), and every
		// delayed runnable runs there.
		this.handler = new Handler();
		init();
		// The receiver registered here stays registered until onDestroy calls
		// unRegisterReciceData.
		registerReciceData();
	}
	
	/**
	 * Saves the category on every call but creates the interstitial helper only once; the show
	 * runnables call this again so the helper exists before use. The anonymous subclass forwards
	 * each getter to absGameSDKADV, so settings are read at call time.
	 */
	private void init() {
		//save category
		Configure.saveCategory(activity, absGameSDKADV.getCategory());
		if (advInteristitial == null) {
			// The type comes from the stored configuration when the helper is built; later calls
			// to show can pass their own type.
			AdvInteristitialType advInteristitialType = AdvInteristitial.getAdvInteristitialTypeConfigure(activity);
			advInteristitial = new AdvInteristitial(activity,advInteristitialType) {
				
				@Override
				public String getidAdmob() {
					return absGameSDKADV.getidAdmob();
				}
				
				@Override
				public String getDevHashMobileCore() {
					return absGameSDKADV.getDevHashMobileCore();
				}
				
				@Override
				public MobileCore.AD_UNITS getAdUnitsMobileCore() {
					return absGameSDKADV.getAdUnitsMobileCore();
				}

				@Override
				public MobileCore.LOG_TYPE getLogTypeMobileCore() {
					return absGameSDKADV.getLogTypeMobileCore();
				}
				
				@Override
				public String getidDeviceTest() {
					return absGameSDKADV.getidDeviceTest();
				}

				@Override
				public String getChartBoostAppId() {
					return absGameSDKADV.getChartBoostAppId();
				}

				@Override
				public String getChartBoostAppSignature() {
					return absGameSDKADV.getChartBoostAppSignature();
				}
				
				@Override
				public String getIdAppStartapp() {
					return absGameSDKADV.getIdAppStartapp();
				}
				
				@Override
				public String getIdDevStartapp() {
					return absGameSDKADV.getIdDevStartapp();
				}
				
				@Override
				public String getCategory() {
					return absGameSDKADV.getCategory();
				}
				
				@Override
				public String getIdPopupAdomb() {
					return absGameSDKADV.getIdPopupAdomb();
				}
				
				@Override
				public AdSize getAdSizeAdmob() {
					return absGameSDKADV.getAdSizeAdmob();
				}
			};
		}
	}
	
	/**
	 * Init ads, engine SDK, banner and start interstitial with default delays
	 */
	public void initAllDefault() {
		// Default schedule: MobileCore/Chartboost setup at 1000 ms, banner at 1300 ms and start
		// interstitial at 1500 ms, while 6000 is passed on to startEngine. Promote is created only
		// here, so promote cleanup in onDestroy applies only after this method has run.
		initMobileCoreAndStartApp(1000);
		startEngineSDK(6000);
		showBanner(1300);
		showInteristitialStart(1500);
		promote = new Promote(activity);
		promote.onPromoteStart();
	}
	
	/**
	 * first init, request Admob interstitial, init MobileCore, preload chartboost
	 * @param delay delay tính bằng mili giây.
	 */
	public void initMobileCoreAndStartApp(int delay) {
		// The outer try guards only the scheduling; the actual work runs later inside the
		// runnable's own try.
		try {
			if (handler != null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (advInteristitial != null) {	
								advInteristitial.requestInterisAdmob();
							}
							// MobileCore init is skipped when no dev hash is set. An exception
							// from the Admob request or MobileCore init skips the Chartboost
							// preload, while a Chartboost failure is caught separately and logged.
							if (!TextUtils.isEmpty(absGameSDKADV.getDevHashMobileCore())) {
								MobileCore.init(activity,absGameSDKADV.getDevHashMobileCore(),absGameSDKADV.getLogTypeMobileCore(),absGameSDKADV.getAdUnitsMobileCore());
							}
							//preload chartboost khi init MobileCoreAndStartApp
							try {
								if (!TextUtils.isEmpty(absGameSDKADV.getChartBoostAppId())) {
									Log.d("SDK_TEST", "preloading chartboost:Default");
									Chartboost.cacheInterstitial("Default");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, delay);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gọi hàm này trong onBackPress 
	 * Phải gọi hàm startEngineSDK trước
	 */
	public void onBackPress() {
		// The decision runs after anything already queued on the handler. If startEngineSDK was
		// never called, engineSDK is null and the process is killed instead of showing the exit
		// dialog.
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (engineSDK != null) {
						engineSDK.showDialogExitPotrait();
					} else {
						EngineSDK.killProcessCurrent();
					}
				}
			});
		} else {
			EngineSDK.killProcessCurrent();
		}
	}

	public void onDestroy() {
		try {
			// The engine is shut down first, then the receiver is unregistered and the handler
			// queue is cleared, so pending banner and interstitial runnables never fire after
			// destroy. Admob counters are zeroed outright, while the other resetCountShow calls
			// clear their counts only under their own conditions. Because everything sits in one
			// try, a failing step skips all later steps.
			if (engineSDK != null) {
				engineSDK.onDestroy();
			}
			unRegisterReciceData();
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			if (advBanner != null) {
				advBanner.onDestroy();
			}
			if (advInteristitial != null) {
				advInteristitial.onDestroy();
			}
			if (promote != null) {
				promote.onPromoteDestroy();
			}
			AdmobAdNetWork.countClicked = 0;
			AdmobAdNetWork.countInterstitialAd = 0;
			MobileCoreAdNetWork.resetCountShow();
			MyInteristital.resetCountShow();
			ChartBoostNetWork.resetCountShow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onPause() {
		if (advBanner != null) {
			advBanner.onPause();
		}
		if (advInteristitial != null) {
			advInteristitial.onPause();
		}
	}

	public void onResume() {
		if (advBanner != null) {
			advBanner.onResume();
		}
		if (advInteristitial != null) {
			advInteristitial.onResume();
		}
		try {
			// Offers are refreshed only when a dev hash is configured, matching the guard used
			// before MobileCore.init.
			if (!TextUtils.isEmpty(absGameSDKADV.getDevHashMobileCore())) {
				MobileCore.refreshOffers();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onStart() {
		if (advInteristitial != null) {
			advInteristitial.onStart();
		}
	}

	public void onStop() {
		if (advInteristitial != null) {
			advInteristitial.onStop();
		}
	}

	/**
	 * hide banner when banner visible
	 */
	public void hideBanner() {
		if (advBanner != null){
			advBanner.onHidden();
		}
	}
	
	/**
	 * Visible banner ad when banner is hidden
	 */
	public void visibleBanner() {
		if (advBanner != null) {
			advBanner.onVisible();
		}
	}
	
	/**
	 * Show banner quảng cáo
	 */
	public void showBanner(int delay) {
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Does nothing if the activity is finishing. The banner helper is created once
					// and reused; the banner type is reread from configuration on every run, so a
					// broadcast-triggered refresh picks up the current setting.
					if (activity != null && !activity.isFinishing()) {
						if (advBanner == null) {
							advBanner = new AdvBanner(activity) {
								@Override
								public int getGravity() {
									return absGameSDKADV.getGravity();
								}

								@Override
								public String getidAdmob() {
									return absGameSDKADV.getidAdmob();
								}
								
								@Override
								public String getDevHashMobileCore() {
									return absGameSDKADV.getDevHashMobileCore();
								}

								@Override
								public MobileCore.AD_UNITS getAdUnitsMobileCore() {
									return absGameSDKADV.getAdUnitsMobileCore();
								}
								
								@Override
								public MobileCore.LOG_TYPE getLogTypeMobileCore() {
									return absGameSDKADV.getLogTypeMobileCore();
								}
								
								@Override
								public TypeAttachBanner getTypeAttachBanner() {
									return absGameSDKADV.getTypeAttachBanner();
								}
								
								@Override
								public String getidDeviceTest() {
									return absGameSDKADV.getidDeviceTest();
								}

								@Override
								public String getChartBoostAppId() {
									return absGameSDKADV.getChartBoostAppId();
								}

								@Override
								public String getChartBoostAppSignature() {
									return absGameSDKADV.getChartBoostAppSignature();
								}
								
								@Override
								public String getIdAppStartapp() {
									return absGameSDKADV.getIdAppStartapp();
								}
								
								@Override
								public String getIdDevStartapp() {
									return absGameSDKADV.getIdDevStartapp();
								}
								
								@Override
								public String getCategory() {
									return absGameSDKADV.getCategory();
								}
								
								@Override
								public String getIdPopupAdomb() {
									return absGameSDKADV.getIdPopupAdomb();
								}
								
								@Override
								public AdSize getAdSizeAdmob() {
									return absGameSDKADV.getAdSizeAdmob();
								}
							};
						}
						AdvBannerType advBannerType = AdvBanner.getAdvBannerTypeConfigure(activity);
						advBanner.show(advBannerType);
					}
				}
			}, delay);
		}
	}
	
	/**
	 * Start EngineSDK
	 */
	public void startEngineSDK(int delay) {
		try {
			// The engine is created once, and repeated calls restart it with the new delay. Its
			// exit callback tears this wrapper down through onDestroy before killing the process.
			if (engineSDK == null) {
				engineSDK = new EngineSDK() {
					@Override
					public void onExit() {
						onDestroy();
						EngineSDK.killProcessCurrent();
					}
				};
			}
			if (engineSDK != null) {
				engineSDK.startEngine(activity,delay);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Phải gọi startEngineSDK trước phương thức này
	 * @param listenner OnEngineSDKListenner
	 */
	public void setOnEngineSDKListernner(OnEngineSDKListenner listenner) {
		if (engineSDK != null) {
			engineSDK.setOnEngineSDKListenner(listenner);
		}
	}
	
	/**
	 * Start intertistial Admob/MobileCore
	 */
	public void showInteristitialStart(int delay) {
		try {
			if (handler != null) {
				TimerApp timerApp = new TimerApp(activity);
				// show when own interstitial image exists or app installed at least 6 hours ago
				if (!TextUtils.isEmpty(MyInteritialAdvData.getUrlImage(activity)) || timerApp.getDurationTimerAppInstall() >= 21600000L) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// init guarantees the helper exists; the start-specific type is used
							// for this show, and the helper's own interstitial is disabled
							// afterwards.
							init();
							AdvInteristitialType advInteristitialType = AdvInteristitial.getAdvInteristitialStartTypeConfigure(activity);
							advInteristitial.show(advInteristitialType);
							advInteristitial.disableShowMyInteristial();
						}
					}, delay);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hàm này show listApps, nếu không có dữ liệu thì show interstitial.
	 * @return true if listApps is shown, else false
	 */
	public boolean showMore() {
		boolean isDataExist = false;
		// Returns true only when the engine exists and reports data. Otherwise it falls back to an
		// interstitial posted with zero delay and returns false.
		if (engineSDK != null && engineSDK.isDataExist) {
			isDataExist = true;
			EngineSDK.showMore(activity, EngineSDK.listInfApps);
		} else {
			showInteristitial(0);
		}
		return isDataExist;
	}
	
	
	/**
	 * Show interstitital ads random
	 */
	public void showInteristitial(int delay) {
		try {
			if (handler != null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Unlike the start variant, this show passes no type and leaves the
						// helper's own interstitial enabled.
						init();
						advInteristitial.show();
					}
				}, delay);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * register reciever data
	 */
	public void registerReciceData() {
		activity.registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * unregister reciever
	 */
	public void unRegisterReciceData() {
		activity.unregisterReceiver(broadcastReceiver);
	}
}
