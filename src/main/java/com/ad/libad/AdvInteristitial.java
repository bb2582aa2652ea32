/*
 * Picks and shows full-screen interstitial ads from several networks, falling back from one to the
 * next when a network fails. show() maps a type to one network, choosing at random for TYPE_AUTO.
 * Each network reports back through a listener field. Failure listeners clear that network's
 * enable flag and call switchInteristitialadv, which tries Admob, then MobileCore, then
 * MyInteristital, skipping networks already tried in the current round. Per-network error counters
 * decide whether reset() may turn a network back on, and the host Activity's lifecycle calls must
 * be forwarded here for Chartboost and cleanup.
 */
package com.ad.libad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.ad.myad.Configure;
import com.ad.myad.Logger;
import com.ironsource.mobilcore.MobileCore;

import java.util.Random;

/**
 * Network ids come from the getters called in init, such as getIdPopupAdomb and
 * getDevHashMobileCore. An empty Chartboost id or signature, or an empty MobileCore dev hash,
 * leaves that network disabled from the start.
 */
public abstract class AdvInteristitial implements AbsAdBase{
	
	/**
	 * reset() turns a network back on while its error count is at most 5. After a sixth counted
	 * error, for example countErrorAdmob = 6, that network stays off for the life of this object,
	 * since the counters only grow.
	 */
	private static final int MAX_ERROR = 5;
	
	/**
	 * Enable flags say a network may be used right now. Failure listeners clear them and reset()
	 * sets them again.
	 */
	private boolean isEnableAdmob = true;
	private boolean isEnableMobileCore = true;
	private boolean isEnableMyApp = true;
	private boolean isEnableCharboost = true;
	
	/**
	 * Show flags mark networks already tried in the current fallback round, so
	 * switchInteristitialadv does not pick one twice. Admob and MyApp are marked when an attempt
	 * starts, while MobileCore and Chartboost are marked only when their listener reports success.
	 */
	private boolean isShowMobileCore = false;
	private boolean isShowMyapp = false;
	private boolean isShowAdmob = false;
	private boolean isShowChartboost = false;
	
	private MyInteristital myInteristital;
	private AdmobAdNetWork admobAdNetWork;
	private Handler handler;
	private Activity context;
	
	private int countErrorMobieCore = 0;
	private int countErrorAdmob = 0;
	private int countErrorChartboost = 0;
	
	private String idAdmobPopup;
	
	private AdvInteristitialType advInteristitialType;

	private ChartBoostNetWork chartBoostNetWork;
	
	/**
	 * Uses TYPE_MOBILDECORE as the type that the no-argument show() will use.
	 */
	public AdvInteristitial(Activity context){
		init(context, AdvInteristitialType.TYPE_MOBILDECORE);
	}
	
	/**
	 * Maps the configured type code to a type. Any other value, including null, gives
	 * TYPE_DISABLE.
	 */
	public static AdvInteristitialType getAdvInteristitialStartTypeConfigure(Context context){
		String typeInteristitial = Configure.getTypeInteristialStart(context);
		AdvInteristitialType advInteristitialType = AdvInteristitialType.TYPE_DISABLE;
		if(Configure.TYPE_INTERTISTITAL_ADMOB.equals(typeInteristitial)){
			advInteristitialType = AdvInteristitialType.TYPE_ADMOB;
		}else if(Configure.TYPE_INTERTISTITAL_AUTO.equals(typeInteristitial)){
			advInteristitialType = AdvInteristitialType.TYPE_AUTO;
		}else if(Configure.TYPE_INTERTISTITAL_MYADV.equals(typeInteristitial)){
			advInteristitialType = AdvInteristitialType.TYPE_MYADV;
		}else if(Configure.TYPE_INTERTISTITAL_STARTAPP.equals(typeInteristitial)){
			advInteristitialType = AdvInteristitialType.TYPE_STARTAPP;
		}
		return advInteristitialType;
	}
	
	/**
	 * Uses the same mapping as getAdvInteristitialStartTypeConfigure but reads
	 * Configure.getTypeInteristial. No configured value maps to TYPE_MOBILDECORE.
	 */
	public static AdvInteristitialType getAdvInteristitialTypeConfigure(Context context){
		String typeInteristitial = Configure.getTypeInteristial(context);
		AdvInteristitialType advInteristitialType = AdvInteristitialType.TYPE_DISABLE;
		if(Configure.TYPE_INTERTISTITAL_ADMOB.equals(typeInteristitial)){
			advInteristitialType = AdvInteristitialType.TYPE_ADMOB;
		}else if(Configure.TYPE_INTERTISTITAL_AUTO.equals(typeInteristitial)){
			advInteristitialType = AdvInteristitialType.TYPE_AUTO;
		}else if(Configure.TYPE_INTERTISTITAL_MYADV.equals(typeInteristitial)){
			advInteristitialType = AdvInteristitialType.TYPE_MYADV;
		}else if(Configure.TYPE_INTERTISTITAL_STARTAPP.equals(typeInteristitial)){
			advInteristitialType = AdvInteristitialType.TYPE_STARTAPP;
		}
		return advInteristitialType;
	}
	
	public AdvInteristitial(Activity context, AdvInteristitialType advInteristitialType){
		init(context, advInteristitialType);
	}
	
	private void hideInteristitialMyAdv(){
		if(myInteristital != null){
			myInteristital.hide();
		}
	}
	
	/**
	 * Each network is set up in its own try, so a throw in Chartboost or Admob setup leaves the
	 * others usable. The Handler is created first, so the delayed-task methods still work if a
	 * later step throws. new Handler() binds to the calling thread's Looper, so this must run on a
	 * thread that has one, such as the UI thread.
	 */
	private void init(Activity context, AdvInteristitialType advInteristitialType){
		try {
			this.context = context;
			this.advInteristitialType = advInteristitialType;
			
			handler = new Handler();
			
			// Chartboost needs both an app id and a signature, and a throw during its setup turns
			// it off again.
			isEnableCharboost = !TextUtils.isEmpty(getChartBoostAppId()) && !TextUtils.isEmpty(getChartBoostAppSignature());
			try {
				if(isEnableCharboost){
					chartBoostNetWork = new ChartBoostNetWork(context, getChartBoostAppId(), getChartBoostAppSignature());
					chartBoostNetWork.setOnChartBoostNetWorkListener(chartBoostNetWorkListener);
					chartBoostNetWork.onCreate();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isEnableCharboost = false;
			}
			
			try {
				idAdmobPopup = getIdPopupAdomb();
				// An empty popup id from the subclass falls back to the configured one. Admob is
				// created only when some id exists and the device runs Gingerbread or later.
				if(TextUtils.isEmpty(idAdmobPopup)){
					idAdmobPopup = Configure.getIdAdmobInteristial(context);
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !TextUtils.isEmpty(idAdmobPopup)){
					isEnableAdmob = true;
					admobAdNetWork = new AdmobAdNetWork(context, getAdSizeAdmob(), getidAdmob(), idAdmobPopup, getidDeviceTest());
					admobAdNetWork.setAdListernerInteristitialAdmob(adListenerInteristitialAdmob);
				}else{
					isEnableAdmob = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// MobileCore is enabled only by a non-empty dev hash; its SDK itself is started later
			// by initMobileCoreAndStartApp.
			isEnableMobileCore = !TextUtils.isEmpty(getDevHashMobileCore());
			myInteristital = new MyInteristital(context);
			myInteristital.setAdListenerMyInteristitial(adListenerMyInteristitial);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void resetShow(){
		isShowMobileCore = false;
		isShowMyapp = false;
		isShowAdmob = false;
		isShowChartboost = false;
	}
	
	/**
	 * Marks Admob as tried before showing, so a fallback round does not choose it again. With no
	 * Admob instance, or while it is disabled, the attempt goes through the listener's onError,
	 * which counts an error and moves on.
	 */
	private void showInteristitialAdmob(){
		isShowAdmob = true;
		if(admobAdNetWork != null && isEnableAdmob){
			Logger.d("SDK_TEST", "showInteristitialAdmob......");
			admobAdNetWork.showInterstitialAd();
		}else{
			adListenerInteristitialAdmob.onError(0);
		}
	}
	
	private void showInteristitialMyAdv(){
		Logger.d("SDK_TEST", "showInteristitialMyAdv......");
		isShowMyapp = true;
		if(myInteristital != null){
			myInteristital.showAd();
		}
	}
	
	/**
	 * A missing dev hash or a cleared flag is reported as an error, which increments
	 * countErrorMobieCore and moves to the next network.
	 */
	private void showInteristitilaMobileCore(){
		if(!TextUtils.isEmpty(getDevHashMobileCore()) && isEnableMobileCore){
			Logger.d("SDK_TEST", "showInteristitilaMobileCore......");
			MobileCoreAdNetWork.showInteristitilaMobileCore(context, adListenerIntertistitialMobileCore);
		}else{
			adListenerIntertistitialMobileCore.onError();
		}
	}
	
	/**
	 * Takes the first network in the fixed order Admob, MobileCore, MyApp that is enabled and not
	 * yet tried. Example: Admob fails, its onError disables it and calls back here, and MobileCore
	 * is chosen. Choosing MyApp starts a new round, because resetShow and reset clear the show
	 * flags and may re-enable Admob and MobileCore, so a later MyApp failure can lead back to
	 * Admob. When nothing qualifies, the flags are reset and nothing is shown.
	 */
	private void switchInteristitialadv(){
		Logger.d("SDK_TEST", "switchInteristitialadv......");
		try {
			boolean isShow = false;
			if(!isShowAdmob && isEnableAdmob){
				isShow = true;
				showInteristitialAdmob();
			}else if(!isShowMobileCore && isEnableMobileCore){
				isShow = true;
				showInteristitilaMobileCore();
			}else if(!isShowMyapp && isEnableMyApp){
				resetShow();
				reset();
				isShow = true;
				showInteristitialMyAdv();
			} 
			
			if(!isShow){
				Logger.d("SDK_TEST", "error all.................");
				resetShow();
				reset();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the MyInteristital ad 7000 ms after the call.
	 */
	public void disableShowMyInteristial(){
		if(handler != null){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideInteristitialMyAdv();
				}
			}, 7000);
		}
	}
	
	/**
	 * Delays the MobileCore SDK start and Chartboost caching by millis on the handler; onDestroy
	 * cancels the task if it has not yet run.
	 */
	public void initMobileCoreAndStartApp(int millis){
		if(handler != null){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						MobileCore.init(context, getDevHashMobileCore(), getLogTypeMobileCore(), getAdUnitsMobileCore());
						if(chartBoostNetWork != null)chartBoostNetWork.loadAdv();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, millis);
		}
	}
	
	public void onDestroy(){
		if(chartBoostNetWork != null)chartBoostNetWork.onDestroy();
		// Passing null removes every pending runnable, so delayed hide and init tasks cannot run
		// after destroy.
		if(handler != null)handler.removeCallbacksAndMessages(null);
		if(admobAdNetWork != null)admobAdNetWork.onDestroy();
		if(myInteristital != null)myInteristital.dismiss();
	}
	
	public void onPause(){
		if(chartBoostNetWork != null)chartBoostNetWork.onPause();
	}
	
	public void onResume(){
		if(chartBoostNetWork != null)chartBoostNetWork.onResume();
	}
	
	public void onStart(){
		if(chartBoostNetWork != null)chartBoostNetWork.onStart();
	}
	
	public void onStop(){
		if(chartBoostNetWork != null)chartBoostNetWork.onStop();
	}
	
	/**
	 * Loads an Admob interstitial ahead of show, and does nothing when init did not create Admob.
	 */
	public void requestInterisAdmob(){
		if(admobAdNetWork != null)admobAdNetWork.requestInterstitialAd();
	}
	
	/**
	 * Turns back on each created network whose error count is still within MAX_ERROR and resets
	 * its static show counter. MyApp is turned back on every time.
	 */
	public void reset(){
		if(admobAdNetWork != null && countErrorAdmob <= MAX_ERROR){
			isEnableAdmob = true;
		}
		if(!TextUtils.isEmpty(getDevHashMobileCore()) && countErrorMobieCore <= MAX_ERROR){
			isEnableMobileCore = true;
			MobileCoreAdNetWork.resetCountShow();
		}
		if(chartBoostNetWork != null && countErrorChartboost <= MAX_ERROR){
			isEnableCharboost = true;
			ChartBoostNetWork.resetCountShow();
		}
		
		isEnableMyApp = true;
		MyInteristital.resetCountShow();
	}

	public void show(){
		show(advInteristitialType);
	}
	
	/**
	 * A null or TYPE_DISABLE type shows nothing.
	 */
	public void show(AdvInteristitialType advInteristitialType){
		
		if(advInteristitialType == null || advInteristitialType == AdvInteristitialType.TYPE_DISABLE){
			return;
		}
		
		Logger.d("SDK_TEST", "AdvInteristitialType:" + advInteristitialType);
		
		if(advInteristitialType == AdvInteristitialType.TYPE_AUTO){
			// nextInt(6) yields 0 to 5: 0 picks MobileCore, 1 StartApp, 2 MyAdv, and 3 to 5 Admob,
			// so Admob is picked three times in six.
			int type = new Random().nextInt(6);
			if(type == 0){
				advInteristitialType = AdvInteristitialType.TYPE_MOBILDECORE;
			}else if(type == 1){
				advInteristitialType = AdvInteristitialType.TYPE_STARTAPP;
			}else if(type == 2){
				advInteristitialType = AdvInteristitialType.TYPE_MYADV;
			}else{
				advInteristitialType = AdvInteristitialType.TYPE_ADMOB;
			}
		}
		
		if(advInteristitialType == AdvInteristitialType.TYPE_ADMOB){
			showInteristitialAdmob();
		}else if(advInteristitialType == AdvInteristitialType.TYPE_MOBILDECORE){
			showInteristitilaMobileCore();
		}else if(advInteristitialType == AdvInteristitialType.TYPE_MYADV){
			showInteristitialMyAdv();
		}else{
			// StartApp has no network here, so its type goes down the fallback chain.
			switchInteristitialadv();
		}
	}
	
	/**
	 * onReceiveAd turns Admob back on after a load. A failed load and the click cap disable it
	 * without counting; only onError increments countErrorAdmob.
	 */
	private AdmobAdNetWork.AdListenerInteristitialAdmob adListenerInteristitialAdmob = new AdmobAdNetWork.AdListenerInteristitialAdmob() {
		
		@Override
		public void onReceiveAd() {
			isEnableAdmob = true;
		}
		
		@Override
		public void onFailReciveAd() {
			isEnableAdmob = false;
			switchInteristitialadv();
		}
		
		@Override
		public void onError(int errorApi) {
			countErrorAdmob++;
			isEnableAdmob = false;
			switchInteristitialadv();
		}
		
		@Override
		public void onClickCountMax() {
			isEnableAdmob = false;
			switchInteristitialadv();
		}
	};
	
	/**
	 * Both MyInteristital callbacks disable MyApp until the next reset() and move on to the next
	 * network.
	 */
	private MyInteristital.AdListenerMyInteristitial adListenerMyInteristitial = new MyInteristital.AdListenerMyInteristitial() {
		
		@Override
		public void onError() {
			isEnableMyApp = false;
			switchInteristitialadv();
		}
		
		@Override
		public void onCountMaxShow() {
			isEnableMyApp = false;
			switchInteristitialadv();
		}
	};
	
	/**
	 * onSuccess marks MobileCore as tried, and only onError counts toward MAX_ERROR.
	 */
	private MobileCoreAdNetWork.AdListenerIntertistitialMobileCore adListenerIntertistitialMobileCore = new MobileCoreAdNetWork.AdListenerIntertistitialMobileCore() {
		
		@Override
		public void onSuccess() {
			isShowMobileCore = true;
		}
		
		@Override
		public void onError() {
			Logger.d("SDK_TEST", "showInteristitilaMobileCore......error");
			countErrorMobieCore++;
			isEnableMobileCore = false;
			switchInteristitialadv();
		}
		
		@Override
		public void onCountMaxShow() {
			isEnableMobileCore = false;
			switchInteristitialadv();
		}
	};
	
	/**
	 * Reaching the Chartboost show cap moves on without disabling Chartboost, unlike onError.
	 */
	private ChartBoostNetWork.OnChartBoostNetWorkListener chartBoostNetWorkListener = new ChartBoostNetWork.OnChartBoostNetWorkListener() {
		@Override
		public void onSuccess() {
			isShowChartboost = true;
		}
		
		@Override
		public void onError() {
			Logger.d("SDK_TEST", "showInteristitilaChartBoost.....error");
			countErrorChartboost++;
			isEnableCharboost = false;
			switchInteristitialadv();
		}
		
		@Override
		public void onCountMaxShow() {
			switchInteristitialadv();
		}
	};
}
