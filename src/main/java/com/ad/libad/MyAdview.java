/*
 * Shows a one-row promotional banner: an icon and a two-line app name over an asset background,
 * which opens a store link when tapped. loadAd is the entry point. It builds the child views if
 * initView has not finished. It then either draws at once from EngineSDK.infAppCurrent or first
 * reads and parses a cached JSON file on a single worker thread. Drawing always goes through
 * handler posts, so it runs on the thread that created the view. It repeats about once a minute
 * until onDestroy clears the handler, which happens on detach from the window.
 */
package com.ad.libad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.myad.EngineSDK;
import com.ad.myad.InfApp;
import com.ad.myad.Utils;
import com.core.io.DeviceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyAdview extends FrameLayout {

	public interface AdListenerMyAdview {

		void onError();
	}

	private ImageView icon;
	private TextView name;
	private LinearLayout viewContent;
	private Context context;
	private Handler handler;
	private AdListenerMyAdview adListenerMyAdview;
	private ImageLoader imageLoader;
	/**
	 * Set only when initView has built every child; loadAd calls initView again while it is false.
	 */
	private boolean isinited = false;

	/**
	 * True once EngineSDK has a current app, which lets loadAd skip reading the cache file.
	 */
	private boolean isDataExist = false;

	private boolean isActive = false;

	public MyAdview(Context context) {
		super(context);
		isActive = true;
		this.context = context;
		isDataExist = false;
		// The Handler binds to the creating thread's looper, so every loadImage post, including
		// ones made from the worker thread, runs there.
		handler = new Handler();
		init(context);
	}

	/**
	 * If the image loader cannot be set up, no children are built and isinited stays false, so the
	 * next loadAd retries the build.
	 */
	private void init(Context context) {
		try {
			Utils.initImageLoader(context);
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		initView();
	}

	private void initView() {
		try {
			// Without a network the view is hidden and no children are created. loadAd calls
			// initView again once the network is back.
			if (!DeviceUtils.isAvaliableNetwork(context)) {
				this.setVisibility(View.GONE);
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Assumes the context is an Activity. A zero width or height stops the build and reports
		// an error, leaving isinited false.
		DisplayMetrics dm = DeviceUtils.getDisplayMetrics((Activity) context);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		if (screenWidth <= 0 || screenHeight <= 0) {
			if (adListenerMyAdview != null) {
				adListenerMyAdview.onError();
			}

			return;
		}

		setOnClickListener(onAdvClick);

		// 50dp high with wrap-content width, centered in a FrameLayout parent.
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dpToPx(context, 50), Gravity.CENTER);
		setLayoutParams(layoutParams);
		setBackgroundColor(Color.TRANSPARENT);

		viewContent = new LinearLayout(context);
		LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		viewContent.setLayoutParams(contentParams);
		viewContent.setOrientation(LinearLayout.HORIZONTAL);

		// Add component for MyAppView
		// icon
		icon = new ImageView(context);
		LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(Utils.dpToPx(context, 50),
				Utils.dpToPx(context, 50));
		paramsIcon.gravity = Gravity.CENTER_VERTICAL;
		icon.setPadding(Utils.dpToPx(context, 4), Utils.dpToPx(context, 4), Utils.dpToPx(context, 4),
				Utils.dpToPx(context, 4));
		viewContent.addView(icon, paramsIcon);

		// name
		name = new TextView(context);
		// dpToPx already gives pixels, so the size is passed as COMPLEX_UNIT_PX to keep the text
		// at 16dp.
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dpToPx(context, 16));
		name.setTextColor(Color.rgb(236, 154, 0));
		name.setLines(2);
		LinearLayout.LayoutParams paramsName = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the name take the width left after the 50dp icon and its 10dp and 20dp
		// margins.
		paramsName.weight = 1;
		paramsName.gravity = Gravity.CENTER_VERTICAL;
		paramsName.setMargins(Utils.dpToPx(context, 10), 0, Utils.dpToPx(context, 20), 0);
		viewContent.addView(name, paramsName);

		this.addView(viewContent);

		isinited = true;
	}

	/**
	 * Waits 500 ms, redraws from EngineSDK.infAppCurrent and schedules itself again 60 s later,
	 * giving one refresh about every 60.5 s. The no-network, missing-app and exception paths
	 * return before that reschedule, so any of them ends the cycle until loadAd runs again.
	 */
	private void loadImage() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					if (!DeviceUtils.isAvaliableNetwork(context)) {
						setVisibility(View.GONE);
						return;
					} else {
						setVisibility(View.VISIBLE);
					}

					// Refreshes the static EngineSDK.infAppCurrent, which is read on the next
					// line.
					EngineSDK.getInfAppCurrent(context);
					final InfApp infAppCurrent = EngineSDK.infAppCurrent;
					if (infAppCurrent == null) {
						if (adListenerMyAdview != null) {
							adListenerMyAdview.onError();
						}
						return;
					}

					if (viewContent != null) {
						viewContent.setBackgroundDrawable(Utils.getDrawableFromAsset(context, EngineSDK.directCurrent
								+ "bg_item.png"));
					}

					name.setText(infAppCurrent.name);

					// Icons are cached in memory and on disk, so the minute refresh of the same
					// URL can be served from cache.
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true)
							.cacheInMemory(true).build();

					if (imageLoader != null) {
						imageLoader.displayImage(infAppCurrent.icon, icon, options);
					} else {
						if (adListenerMyAdview != null) {
							adListenerMyAdview.onError();
						}
					}

					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							loadImage();
						}
					}, 60 * 1000);
				} catch (Exception e) {
					if (adListenerMyAdview != null) {
						adListenerMyAdview.onError();
					}
				}
			}
		}, 500);
	}

	/**
	 * Runs on the executor thread. It reads the cached config file and parses it into apps. It
	 * fills EngineSDK.listInfApps only if that list is still null, so a list loaded earlier is
	 * kept. A missing file ends the task with no error callback.
	 */
	private Runnable loadConfig = new Runnable() {

		@Override
		public void run() {

			try {
				File fileConfig = Utils.getFilePathCacheDirMySDK(context, Utils.getNameFileMore(context));
				if (fileConfig != null && fileConfig.exists()) {
					String content = Utils.readDataFromFile(fileConfig);
					ArrayList<InfApp> listInfApps = Utils.parseJsonMore(context, content);

					if (EngineSDK.listInfApps == null) {
						EngineSDK.listInfApps = listInfApps;
						EngineSDK.caculatorSize();
					}

					EngineSDK.getInfAppCurrent(context);
					if (EngineSDK.infAppCurrent != null) {
						isDataExist = true;

						// Only posts to the handler, so the drawing moves back to the view's
						// thread.
						loadImage();
					}

					if (!isDataExist) {
						if (adListenerMyAdview != null) {
							adListenerMyAdview.onError();
						}

					}

				}
			} catch (Exception e) {

				e.printStackTrace();

				if (adListenerMyAdview != null) {
					adListenerMyAdview.onError();
				}
			}
		}
	};

	private OnClickListener onAdvClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			openAdvLink();
		}
	};

	/**
	 * Without network the view is hidden and nothing loads. The executor is recreated after
	 * onDestroy has shut it down, so loadAd still works after a detach.
	 */
	public void loadAd() {
		try {
			if (!DeviceUtils.isAvaliableNetwork(context)) {
				this.setVisibility(View.GONE);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isinited) {
			initView();
		}

		if (EngineSDK.infAppCurrent != null) {
			isDataExist = true;
		}

		if (isDataExist) {
			loadImage();
		} else {
			if (executorService == null || executorService.isShutdown() || executorService.isTerminated()) {
				executorService = Executors.newSingleThreadExecutor();
			}
			executorService.submit(loadConfig);
		}
	}

	/**
	 * Falls back to Utils.PKG_CURRRENT when no current app is known.
	 */
	private void openAdvLink() {

		if (EngineSDK.infAppCurrent != null) {
			Utils.openMakert(context, EngineSDK.infAppCurrent.link);

		} else {
			Utils.openMakert(context, Utils.PKG_CURRRENT);
		}
	}

	private ExecutorService executorService;

	/**
	 * Removing every callback and message stops both a pending first draw and the minute refresh.
	 * shutdown lets a running config task finish but accepts no new ones.
	 */
	public void onDestroy() {
		try {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}

			if (executorService != null) {
				executorService.shutdown();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Fixes the width at 200dp, where initView uses wrap-content.
		LayoutParams layoutParams = new LayoutParams(Utils.dpToPx(context, 200), Utils.dpToPx(context, 50),
				Gravity.CENTER);
		setLayoutParams(layoutParams);
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		onDestroy();
	}
}
