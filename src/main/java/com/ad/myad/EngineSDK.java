/*
 * Keeps a rotating list of promoted apps and shows an exit dialog that displays either one app's
 * promo image or a list of all of them. startEngine posts init after a delay. init prepares the
 * image loader, executor and rating prompt, registers the receiver, starts ServiceEngenie and
 * queues loadConfig to read the cached JSON. Both loadConfig and the broadcast receiver replace
 * the shared static list and then call caculatorSize, getInfAppCurrent and
 * setupDataMyInteristitial in that order. showDialogExit builds the dialog once and reuses it, and
 * switchDisplay picks image or list each time the dialog is shown. onDestroy resets the static
 * state so a later init starts from scratch.
 */
package com.ad.myad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.io.DeviceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static fields hold the app list and rotation state shared by every instance and by the static
 * helpers. Instance fields hold the context, the views of the exit dialog and the threading
 * objects.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class EngineSDK {
	/**
	 * The intentFilter matches this action and the receiver checks for it again, so only
	 * broadcasts carrying it replace the list.
	 */
	public static final String ACTION_ENGINESDK = "ACTION_ENGINESDK";
	/**
	 * Caps how many leading entries take part in rotation and random picks: a list of 9 gives
	 * sizeCurrent 6, a list of 4 gives 4.
	 */
	private static final int MAX_SIZE_EXIT = 6;

	/**
	 * Set by getInfAppExit each time switchDisplay runs. The promo image click opens its link.
	 */
	public static InfApp infAppExit;
	/**
	 * The app currently advertised: the first not-installed app found by getInfAppCurrent. It
	 * keeps its old value when every app is installed.
	 */
	public static InfApp infAppCurrent;
	public static ArrayList<InfApp> listInfApps;
	/**
	 * Index into listInfApps, kept in [0, sizeCurrent) by the wrap checks in caculatorSize and
	 * getInfAppCurrent.
	 */
	public static int positionCurrentApp = 0;
	/**
	 * Stays 0 until caculatorSize sees a list, and random picks fail while it is 0.
	 */
	private static int sizeCurrent = 0;
	/**
	 * While true, the next getInfAppCurrent starts from a random slot. init and onDestroy set it
	 * back to true.
	 */
	public static boolean isFirst = true;
	private Context context;
	/**
	 * Becomes true once infAppCurrent is set after loading. showDialogExit shows the plain
	 * AlertDialog until then.
	 */
	public boolean isDataExist = false;
	private Rate rate;
	private ExecutorService executorService;
	/**
	 * Asset folder prefixed to every drawable name of the exit dialog.
	 */
	public static String directCurrent = "exitadv/";
	private ImageLoader imageLoader;
	private long startTimeApp =0;
	private long endTimeApp =0;
	/**
	 * load config adv tu file cache
	 */
	private Runnable loadConfig = new Runnable() {

		@Override
		public void run() {
			// Runs on the single executor thread. It reads the JSON cached by earlier runs and
			// feeds it through the same steps the receiver uses.
			try {
				String nameFile = Utils.getNameFileMore(context);

				File fMore = Utils.getFilePathCacheDirMySDK(context,
						nameFile);
				// With no cached file, only Configure.resetDefaultVersion runs and the list stays
				// as it was.
				if (fMore != null && fMore.exists()) {
					String data = Utils.readDataFromFile(fMore);
					listInfApps = Utils.parseJsonMore(context, data);
					// caculatorSize must run first, because getInfAppCurrent and
					// setupDataMyInteristitial draw random indices below sizeCurrent.
					caculatorSize();
					getInfAppCurrent(context);
					setupDataMyInteristitial(context);
					if (infAppCurrent != null) {
						isDataExist = true;
					}

				} else {
					Configure.resetDefaultVersion(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * tinh size
	 */
	public static void caculatorSize() {
		// A null list leaves sizeCurrent and the position unchanged.
		if (listInfApps != null) {
			sizeCurrent = Math.min(MAX_SIZE_EXIT, listInfApps.size());
			// A shorter list restarts the rotation.
			if (positionCurrentApp >= sizeCurrent) {
				positionCurrentApp = 0;
			}
		}

	}

	/**
	 * lay ten thu muc - theo country
	 * 
	 * @param ct
	 * @return
	 */
	private String detectDirectorExitByCountry(Context ct) {
		// Returns the same folder whatever the context, so directCurrent always ends as
		// "exitadv/".
		return "exitadv/";
	}

	/**
	 * hien thi hinh anh adv neu khi dang cosn du lieu
	 */
	private void getImageDisplayAdv() {
		// Loads the current app's icon into imageView with disk and memory caching. It does
		// nothing without a view or a current app.
		if (imageView != null) {
			if (infAppCurrent != null) {
				try {
					ImageLoader imageLoader = ImageLoader.getInstance();
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheOnDisc(true).cacheInMemory(true).build();
					if (imageLoader != null) {
						imageLoader.displayImage(infAppCurrent.icon,
								imageView, options);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * Listener for the exit promo image. It acts only on failure: while the dialog is showing, it
	 * hides the image and reveals the app list behind it.
	 */
	private ImageLoadingListener imageLoadingListenerExit = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			if (dialog != null && dialog.isShowing()) {
				imageExit.setVisibility(View.INVISIBLE);
				listViewExit.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	/**
	 * hien thi ten trong adv text
	 */
	private void getTextDisplayAdv() {
		// Puts the current app's name into textView when both exist.
		if (textView != null) {
			if (infAppCurrent != null) {
				textView.setText(infAppCurrent.name);
			}
		}

	}

	/**
	 * lay infadv hien thi cur
	 * 
	 * @param context
	 */
	public static void getInfAppCurrent(Context context) {
		// When isFirst is set, it picks a random start in [0, sizeCurrent). It then scans for an
		// app that is not installed and advances the rotation. With sizeCurrent 0, nextInt throws,
		// the catch swallows it, and nothing changes.
		try {

			Random rd = new Random();
			if (listInfApps != null) {

				if (isFirst) {
					int pos = rd.nextInt(sizeCurrent);
					if (pos < 0) {
						pos = 0;
					} else {
						if (pos >= sizeCurrent) {
							pos = sizeCurrent - 1;
						}
					}
					isFirst = false;
					positionCurrentApp = pos;
				}

				// kiem tra app da dc install or chua
				for (int i = 0; i < sizeCurrent; i++) {
					// positionCurrentApp does not change inside the loop, so its app is rechecked
					// every pass before index i is tried. Example: size 3, position 1 installed,
					// index 0 not installed gives index 0.
					InfApp app = listInfApps.get(positionCurrentApp);
					if (!Utils.isAppExist(context, app.link)) {
						infAppCurrent = app;
						break;
					} else {
						app = listInfApps.get(i);
						if (!Utils.isAppExist(context, app.link)) {
							infAppCurrent = app;
							break;
						}
					}

				}
				// The step happens whichever index won. Example: size 3, position 2 becomes 3,
				// which wraps to 0, so the next call starts from slot 0.
				positionCurrentApp++;
				if (positionCurrentApp >= sizeCurrent) {
					positionCurrentApp = 0;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * lay infapp hien thi   sau
	 * 
	 * @param context
	 */
	private void getInfAppExit(Context context) {
		InfApp app = null;
		// While the exit-show flag is false, the dialog uses the link and image stored for the
		// interstitial. Otherwise it advances the rotation and uses the new current app.
		if (!MyInteritialAdvData.isShowExit(context)) {
			app = new InfApp();
			app.link = MyInteritialAdvData.getLinkApp(context);
			app.promote = MyInteritialAdvData.getUrlImage(context);
		} else {
			getInfAppCurrent(context);
			app = infAppCurrent;
		}
		infAppExit = app;

	}
	/**
	 * tao listview cho dialog exit
	 * @return
	 */
	private View getViewContentExit() {
		
		// Builds a full-size list that reuses one adapter across calls and scrolls to the current
		// rotation slot. It also stores the list in listViewExit.
		ListView view = new ListView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundColor(Color.rgb(246, 245, 237));
		if(listInfApps!=null){
			if(adapterList2D==null){
				adapterList2D = new AdapterList2D(context,listInfApps);
			}
			view.setAdapter(adapterList2D);
			view.setSelection(positionCurrentApp);
		}
		listViewExit = view;
		return view;
	}

	/**
	 * init cac data
	 * 
	 * @param context
	 */
	private void init(Context context){
		try {
			// Resets the static rotation state so each init picks a fresh random start, even when
			// the class was used before.
			isFirst =true;
			this.context = context;
			sizeCurrent = 0;
			directCurrent = "exitadv/";
			startTimeApp = System.currentTimeMillis();
			Utils.fixNetwork();
			Utils.initImageLoader(context);
			imageLoader = ImageLoader.getInstance();
			// Recreates the executor after onDestroy shut it down, so a second init can still
			// queue loadConfig.
			if (executorService == null || executorService.isShutdown()) {
				// neu chua co
				executorService = Executors.newSingleThreadExecutor();
			}
			Utils.PKG_CURRRENT = context.getPackageName();
			rate = new Rate(context);
			// Creates the rating helper and calls show with 100L.
			rate.show(100L);
			directCurrent = detectDirectorExitByCountry(context);
			// The receiver is registered before the service starts and before the cache load is
			// queued.
			registerReciceData();
			Intent serviceIntent = new Intent(context, ServiceEngenie.class);
			context.startService(serviceIntent);
			// Queues the cache read. It runs on the executor thread, not on the handler's thread.
			loadData();
		} catch (Exception e) {
			// Any failure here skips every remaining step, including the cache load.
			e.printStackTrace();
		}

	}
	/**
	 * kiil process
	 */
	public static void killProcessCurrent() {
		// Kills this app's own process at once, without finishing activities.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	private void loadData() {
		// Once the executor has been shut down, no load is queued.
		if (executorService != null && !executorService.isShutdown()) {
			executorService.submit(loadConfig);
		}
	}

	private ImageView imageView;
	private TextView textView;
	private OnEngineSDKListenner onEngineSDKListenner;

	/**
	 * The constructor sets nothing. startEngine supplies the context and runs init later.
	 */
	public EngineSDK() {
	}

	public void start() {
	}
	/**
	 * mo link adv
	 */
	private void openAdvLink(){
		// Does nothing without a network. With no current app it opens this app's own store page.
		if (DeviceUtils.isAvaliableNetwork(context)) {
			if (infAppCurrent != null) {
				Utils.openMakert(context, infAppCurrent.link);
			} else {
				Utils.openMakert(context, Utils.PKG_CURRRENT);
			}
		}
	}

	public void stop() {
	}

	public void onDestroy() {
		try {
			// Before init has registered the receiver, unRegisterReciceData only logs its
			// exception, and the pending init is still removed below.
			unRegisterReciceData();
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			if (executorService != null) {
				// shutdownNow interrupts a loadConfig that is still running and drops one not yet
				// started.
				executorService.shutdownNow();
			}
			if (listInfApps != null) {
				listInfApps.clear();
			}
			// Clearing the static fields makes a later init behave like a first start.
			listInfApps = null;
			infAppCurrent = null;
			positionCurrentApp = 0;
			isFirst = true;
			sizeCurrent = 0;
			// Tears down the shared ImageLoader. init calls Utils.initImageLoader again before
			// using it.
			ImageLoader.getInstance().destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setup data cho my interistitial cho cac status shwo-----
	 * 
	 * @param context
	 */
	public static boolean setupDataMyInteristitial(Context context) {
		// Writes one app's icon, title, link and promo image into MyInteritialAdvData for the
		// interstitial. It returns true only when something was written.
		boolean result = false;
		try {

			if (listInfApps != null) {
				boolean isShow = false;
				Random rd = new Random();
				// Only when both show flags are set does it prefer the current app. Otherwise it
				// goes straight to the random search below.
				if (MyInteritialAdvData.isShowExit(context)
						&& MyInteritialAdvData.isShowStart(context)) {

					if (infAppCurrent.promote == null) {
						// show app
						for (int i = 0; i < 5; i++) {
							int index = rd.nextInt(sizeCurrent);
							InfApp app = listInfApps.get(index);
							if (!TextUtils.isEmpty(app.promote)) {
								 if (!Utils.isAppExist(context, app.link)) {
									MyInteritialAdvData.saveIconApp(context, app.icon);
									MyInteritialAdvData.saveTitleApp(context, app.name);
									MyInteritialAdvData.saveLinkApp(context, app.link);
									MyInteritialAdvData.saveUrlImage(context, app.promote);
									Log.d("MyInteristital", "write data to  show----................");
									isShow = true;
									result = true;
									break;
								 }
							}
						}
					} else {

						// voi truong hop show anh=> show theo thu tu
						MyInteritialAdvData.saveTitleApp(context,
								infAppCurrent.name);
						MyInteritialAdvData.saveIconApp(context,
								infAppCurrent.icon);
						MyInteritialAdvData.saveLinkApp(context,
								infAppCurrent.link);

						MyInteritialAdvData.saveUrlImage(context,
								infAppCurrent.promote);
						isShow = true;
						// Clears both show flags after storing the current app, so later calls
						// take the random search.
						MyInteritialAdvData.saveShowStart(context, false);
						MyInteritialAdvData.saveShowExit(context, false);
						result = true;
						
						Log.d("MyInteristital", "write data to  show................");
					}

				}
				// Used when the current-app branch stored nothing. The iterator only sets the
				// number of tries to the list size: a list of 8 with sizeCurrent 6 gets 8 random
				// draws from indices 0 to 5.
				if (!isShow) {
					// khi chi la show link
					InfApp app = null;
					Iterator<InfApp> iterator = listInfApps.iterator();
					while (iterator.hasNext()) {
						// lay ngau nhien
						iterator.next();
						int index = rd.nextInt(sizeCurrent);
						// Cleared each pass so a failed get cannot reuse the app from the previous
						// pass.
						app = null;
						try {
							app = listInfApps.get(index);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (app == null)
							continue;
						// Only apps with a promo image qualify, and installed apps are skipped.
						if (!TextUtils.isEmpty(app.promote)) {
							if (!Utils.isAppExist(
									context, app.link)) {
								MyInteritialAdvData.saveIconApp(context,
										app.icon);
								MyInteritialAdvData.saveTitleApp(context,
										app.name);
								MyInteritialAdvData.saveLinkApp(context,
										app.link);
								MyInteritialAdvData.saveUrlImage(context,
										app.promote);
								result = true;
								Log.d("MyInteristital", "write data to  show++++................");
								break;
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * register receiver
	 */
	public void registerReciceData() {
		// On Android 13 and later the receiver is registered as not exported, so only broadcasts
		// from this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(broadcastReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(broadcastReceiver, intentFilter);
		}

	}

	/**
	 * remove receiver
	 */
	public void unRegisterReciceData() {
		// unregisterReceiver throws when the receiver is not registered. The exception is printed
		// and ignored, so onDestroy can call this at any time.
		try {
			context.unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public IntentFilter intentFilter = new IntentFilter(ACTION_ENGINESDK);
	private ImageView imageExit;
	private ListView listViewExit; // listview exit
	private AdapterList2D adapterList2D;
	/**
	 * Registered without a handler, so it runs on the main thread, while loadConfig writes the
	 * same static fields on the executor thread.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String action = intent.getAction();
				if (action.equals(ACTION_ENGINESDK)) {
					Bundle data = intent.getBundleExtra("data_engine");
					if (data != null) {
						// The new list read from the bundle replaces the shared one. The steps
						// then follow the same order as loadConfig.
						listInfApps = data.getParcelableArrayList("data");

						// bindata
						caculatorSize();
						getInfAppCurrent(context);
						setupDataMyInteristitial(context);
						if (infAppCurrent != null) {
							isDataExist = true;
						}
						// Pushes the new list into the adapter when the dialog or list view has
						// already built one.
						if (adapterList2D !=null ){
							adapterList2D.setListInfapp(listInfApps);
						}
					}
				}
			}
		}
	};

	/**
	 * register listeneer cho enginesdk
	 * 
	 * @param onEngineSDKListenner
	 */
	public void setOnEngineSDKListenner(
			OnEngineSDKListenner onEngineSDKListenner) {
		this.onEngineSDKListenner = onEngineSDKListenner;
	}

	/**
	 * set up data va  start engine
	 * 
	 * @param context
	 * @param timeDelay
	 *            : delay truoc khi load engine
	 */
	public void startEngine(final Context context, long timeDelay) {
		
		// init runs on the handler's thread after timeDelay milliseconds. onDestroy removes it if
		// it is still pending.
		if (handler != null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					init(context);
				}
			}, timeDelay);

		}

	}
	/**
	 * Created when the instance is built, so it posts to the Looper of the constructing thread.
	 */
	private Handler handler = new Handler();

	/**
	 * hi thi show exit default
	 */
	public void showDialogExitDefault(){
		// Plain AlertDialog used before data exists and when building the custom dialog fails.
		// "No" reports onClose and "Yes" finishes the activity.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					context);
			builder.setTitle("Exit Application");
			builder.setMessage("Are you exit ?");
			builder.setNegativeButton(android.R.string.no,
					new DialogInterface.OnClickListener() {
						
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (onEngineSDKListenner != null) {
								onEngineSDKListenner.onClose();
							}

						}

					});

			builder.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							onExit();
						}
					});
			
			builder.show();
		} catch (Exception e2) {
			// If even this dialog cannot be built, the process is killed.
			killProcessCurrent();
		}
	}
	/**
	 * Show dailog exit for device Lanscape
	 */
	public void showDialogExitLanscape(){
		// Both orientation variants show the same dialog, and the argument is not read.
		showDialogExit(0);
	}
	/**
	 * Show dailog exit for device Potrait
	 */
	public void showDialogExitPotrait(){
		showDialogExit(0);
	}
	/**
	 * Built on the first showDialogExit and reused afterwards.
	 */
	private ExitApp dialog;

	/**
	 * 
	 * @param orientation
	 * 			: khong dung
	 */
	private void showDialogExit(final int orientation) {
		
		// Posted to the handler so the dialog is built on its thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!isDataExist) {
					showDialogExitDefault();
				} else {
					try {
						/*
						 * khai bao layout
						 */
						endTimeApp = System.currentTimeMillis();
						
						// The view tree is built only on the first call. Later calls refresh the
						// content with switchDisplay and show again.
						if (dialog == null) {
							// Every dismiss, including those from the quit, more, rate and close
							// buttons, reports onClose to the listener.
							dialog = new ExitApp(context) {

								@Override   
								public void dismiss() {
									super.dismiss();
									if (onEngineSDKListenner != null) {
										onEngineSDKListenner.onClose();
									}
								}
							};

							LinearLayout layout = new LinearLayout(context);
							LayoutParams params = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);
							int padding = Utils.dpToPx(context, 20);
							layout.setOrientation(LinearLayout.VERTICAL);
							layout.setLayoutParams(params);
							layout.setBackgroundDrawable(Utils
									.getDrawableFromAsset(context, directCurrent
											+ "bg_transparent.png"));
							layout.setPadding(padding, padding, padding,
									padding);
							/*
							 * add layout header
							 */
							LinearLayout layoutHeader = new LinearLayout(
									context);
							layoutHeader.setLayoutParams(new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
							layoutHeader.setOrientation(LinearLayout.HORIZONTAL);
							{
								ImageView imageNotice = new ImageView(context);
								imageNotice.setImageDrawable(Utils
										.getDrawableFromAsset(context,
												directCurrent
														+ "ad_exit_notice.png"));
								// Weight 1 lets the notice take the width the 39dp close button
								// leaves.
								LayoutParams paramsNotice = new LayoutParams(
										LayoutParams.WRAP_CONTENT,
										Utils.dpToPx(context, 39), 1.0f);
								int paddingHor = Utils.dpToPx(context, 30);
								paramsNotice.setMargins(paddingHor, 0, paddingHor,
										0);
								paramsNotice.gravity = Gravity.CENTER_HORIZONTAL;
								imageNotice.setLayoutParams(paramsNotice);
								layoutHeader.addView(imageNotice, paramsNotice);
							}
							/*
							 * close 39x39
							 */
							{
								ImageButton btnClose = new ImageButton(context);
								btnClose.setBackgroundDrawable(Utils
										.getDrawableFromAsset(context,
												directCurrent
														+ "ad_close_n.png"));
								btnClose.setOnClickListener(onCloseClick);
								LayoutParams paramsClose = new LayoutParams(
										Utils.dpToPx(context, 39),
										Utils.dpToPx(context, 39));
								paramsClose.gravity = Gravity.TOP
										| Gravity.RIGHT;
								layoutHeader.addView(btnClose, paramsClose);
							}

							layout.addView(layoutHeader);
							/*
							 * layout body
							 */
							LinearLayout layoutBodyContainer = new LinearLayout(
									context);
							LayoutParams paramsBodyContainer = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							// Weight 1 makes the body fill the height between the header and the
							// button row.
							paramsBodyContainer.weight = 1;
							layoutBodyContainer.setLayoutParams(paramsBodyContainer);
							layoutBodyContainer
									.setOrientation(LinearLayout.VERTICAL);
							layoutBodyContainer
									.setBackgroundDrawable(Utils
											.getDrawableFromAsset(context,
													directCurrent
															+ "banner_ad_dialog_bg.png"));
							int paddingLayout = Utils.dpToPx(context, 10);
							layoutBodyContainer.setPadding(paddingLayout,
									paddingLayout, paddingLayout, paddingLayout);
							/*
							 * add view element start listview adv
							 */
							{

								RelativeLayout layoutBody = new RelativeLayout(
										context);
								RelativeLayout.LayoutParams paramsbody = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT);
								 layoutBody.setBackgroundDrawable(Utils
										 .getDrawableFromAsset(context,
												 directCurrent
												 + "banner_ad_dialog_bg.png"));
								// list view
								listViewExit = new ListView(context);
								listViewExit.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
								listViewExit.setBackgroundColor(Color.rgb(246, 245, 237));
								// Always true here, since the list was created just above.
								if (listViewExit != null) {
									ViewGroup.LayoutParams paramsList = listViewExit.getLayoutParams();
									if (paramsList == null) {
										paramsList = new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT);
									}
									layoutBody.addView(
											listViewExit,
											paramsList);
								}
								/*
								 * image viewexit
								 */
								{
									// Added after the list in the RelativeLayout, so it covers the
									// list when visible. A click opens infAppExit's store link.
									imageExit = new ImageView(context);
									imageExit
											.setLayoutParams(new ViewGroup.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.MATCH_PARENT));
									imageExit
											.setBackgroundDrawable(Utils
													.getDrawableFromAsset(context,
															"exitadv/bg_transparent.png"));
									imageExit
											.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													if (infAppExit!=null) {
														Utils.openMakert(context, infAppExit.link);
													}
													
												}
											});
									
									layoutBody.addView(imageExit);
								}

								/**
								 * end view adv
								 */
								layoutBodyContainer.addView(layoutBody,
										paramsbody);
								
								
							}
							layout.addView(layoutBodyContainer);// so view

							/*
							 * add view layout buttons
							 * */
							LinearLayout layoutButtons = new LinearLayout(context);
							LayoutParams paramsButtons = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							layoutButtons.setOrientation(LinearLayout.HORIZONTAL);
							layoutButtons.setLayoutParams(paramsButtons);
							/*
							 * quit
							 */
							ImageButton buttonQuit = new ImageButton(context);
							buttonQuit
									.setBackgroundDrawable(Utils
											.getDrawableFromAsset(context,
													directCurrent
															+ "ad_quit_n.png"));
							buttonQuit.setOnClickListener(onExitClick);
							LayoutParams paramsQuit = new LayoutParams(
									Utils.dpToPx(context, 90),
									Utils.dpToPx(context, 39));
							// Equal weights split the button row into three equal parts.
							paramsQuit.weight = 1;
							layoutButtons.addView(buttonQuit, paramsQuit);
							/*
							 * more
							 */
							ImageButton buttonMore = new ImageButton(context);
							buttonMore
									.setBackgroundDrawable(Utils
											.getDrawableFromAsset(context,
													directCurrent
															+ "ad_more_n.png"));
							buttonMore.setOnClickListener(onMoreClick);
							LayoutParams paramsMore = new LayoutParams(
									Utils.dpToPx(context, 90),
									Utils.dpToPx(context, 39));
							paramsMore.weight = 1;
							paramsMore.setMargins(
									Utils.dpToPx(context, 10),
									0,
									Utils.dpToPx(context, 10),
									0);

							layoutButtons.addView(buttonMore, paramsMore);
							/*
							 * rate
							 */
							ImageButton buttonRate = new ImageButton(context);
							buttonRate
									.setBackgroundDrawable(Utils
											.getDrawableFromAsset(context,
													directCurrent
													+ "ad_rate_n.png"));
							buttonRate.setOnClickListener(onRateClick);
							LayoutParams paramsRate = new LayoutParams(
									Utils.dpToPx(context, 90),
									Utils.dpToPx(context, 39));
							paramsRate.weight = 1;
							layoutButtons.addView(buttonRate, paramsRate);
							
							/*
							 * add view o cuoi
							 */
							layout.addView(layoutButtons);
							// Starts hidden. switchDisplay then shows either the image or the
							// list.
							imageExit.setVisibility(View.INVISIBLE);
							dialog.show();
							dialog.setCancelable(true);
							dialog.setContentView(layout);
							switchDisplay();
							
						} else {
							switchDisplay();
							dialog.show();
						}

					} catch (Exception e) {
						// Falls back to the plain dialog when any step of building or showing
						// fails.
						e.printStackTrace();
						showDialogExitDefault();
					}

				}

			}
		});

	}
	/**
	 * onExit app
	 */
	public void onExit() {
		// The context passed to startEngine must be an Activity, or this cast throws.
		Activity activity = (Activity) context;
		activity.finish();
	}

	/**
	 * onClick adv
	 */
	private OnClickListener onAdvClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the current app's store page when a network is available.
			openAdvLink();
		}
	};

	/**
	 * onClick exit
	 */
	private OnClickListener onExitClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reports onExit, then dismissing reports onClose, then the activity finishes.
			if (onEngineSDKListenner != null) {
				onEngineSDKListenner.onExit();
			}
			dialog.dismiss();
			onExit();
		}
	};
	/**
	 * + show more + 
	 */
	private OnClickListener onMoreClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if (onEngineSDKListenner != null) {
				// Opens the full list screen with the shared list, then closes the dialog.
				onEngineSDKListenner.onMore();
			}
			showMore(context, listInfApps);
			dialog.dismiss();

		}
	};
	/**
	 * rate us
	 */
	private OnClickListener onRateClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (onEngineSDKListenner != null) {
				// Opens this app's own store page so the user can rate it.
				onEngineSDKListenner.onRate();
			}
			Utils.openMakert(context, Utils.PKG_CURRRENT);
			dialog.dismiss();

		}
	};

	/**
	 * close adv
	 */
	private OnClickListener onCloseClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Dismissing also reports onClose through the overridden dismiss.
			dialog.dismiss();
		}
	};

	/**
	 * hien thi ng adv - from notify
	 * 
	 * @param context
	 */
	public static void showMore(Context context, ArrayList<InfApp> listInfApps) {
		// Passes the list under the same "data_engine" and "data" keys the receiver reads. A
		// non-Activity context fails the cast and is only logged.
		if (context != null) {
			try {
				Intent intent = new Intent(context, ListApp2DActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("data", listInfApps);
				intent.putExtra("data_engine", bundle);
				Activity activity = (Activity) context;
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * chuyen giua hien thi anh adv va listview
	 */
	private void switchDisplay() {
		try {
			// Each showing may advance the rotation through getInfAppExit, so repeated exits can
			// present different apps.
			getInfAppExit(context);
			String urlImage =null;
			if (infAppExit!=null) {
				urlImage = infAppExit.promote;
			}
			// The adapter is created and attached only once, whichever shows first, so the list
			// that replaces a failed image has it too. Later data changes reach it through
			// setListInfapp in the receiver.
			if (adapterList2D ==null) {
				adapterList2D = new AdapterList2D(context, listInfApps);
				listViewExit.setAdapter(adapterList2D);
			}
			// With no promo image it shows the list scrolled to the rotation slot.
			if (TextUtils.isEmpty(urlImage)) {
				//init dua list
				imageExit.setVisibility(View.INVISIBLE);
				listViewExit.setVisibility(View.VISIBLE);
				if (listViewExit != null) {
					listViewExit.setSelection(positionCurrentApp);
				}
				
			} else {
				imageExit.setVisibility(View.VISIBLE);
				listViewExit.setVisibility(View.INVISIBLE);
				///load anh neu la show adv
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(false).build();
				// Memory caching is off for this large image. A failed load switches to the list
				// through imageLoadingListenerExit.
				imageLoader.displayImage(urlImage, imageExit, options, imageLoadingListenerExit);
				//set show cho exit
				MyInteritialAdvData.saveShowExit(context, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
