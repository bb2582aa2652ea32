/*
 * Shows a full-screen promotional dialog with one image loaded from a stored URL and a close
 * button in the top-right corner; tapping the image opens the stored app link. showAd checks the
 * activity and network and loads the link and image URL through MyInteritialAdvData. It then hands
 * off to loadAd, which enforces the show cap shared through the static countShow and posts the
 * image load. The dialog only appears when the image loader reports completion; show then counts
 * the display both in countShow and in stored data. Closing runs a slide-out animation whose end
 * dismisses the dialog.
 */
package com.ad.libad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ad.myad.EngineSDK;
import com.ad.myad.MyInteritialAdvData;
import com.ad.myad.Utils;
import com.core.io.DeviceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class MyInteristital extends Dialog {

	public interface AdListenerMyInteristitial {

		public void onError();

		public void onCountMaxShow();
	}

	private static final int MAX_COUNT_SHOW = 3;

	/**
	 * Static, so the cap counts shows from every instance; only resetCountShow sets it back to 0.
	 */
	public static int countShow = 0;

	private FrameLayout frameLayout;
	private Context context;
	private Handler handler;
	private Animation animationShow;
	private Animation animationDissmis;
	private ImageView imageViewPromote;
	private ImageLoader imageLoader;
	private String linkapp;
	private String urlImage;
	private AdListenerMyInteristitial adListenerMyInteristitial;
	private boolean isReady = false;
	private boolean isInit = false;
	/**
	 * Computed from the display metrics at construction; stays true if they cannot be read.
	 */
	private boolean isPotrait = true;

	public MyInteristital(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.context = context;
		urlImage = null;
		isReady = false;
		isInit = false;
		setCancelable(true);

		handler = new Handler();

		try {
			// Setup screen
			DisplayMetrics dm = DeviceUtils.getDisplayMetrics((Activity) context);
			isPotrait = dm.heightPixels > dm.widthPixels;

		} catch (Exception e) {
			e.printStackTrace();
		}

		init();
	}

	/**
	 * Loads fresh values when setupDataMyInteristitial succeeds, then fills any field still empty
	 * from stored data, so a failed setup can still use saved values. Returns true only when both
	 * are non-empty; a stored link with an empty image URL, for example, gives false.
	 */
	private boolean getDataForMyInteristitial() {
		Log.d("MyInteristital", "getDataForMyInteristitial");
		if (EngineSDK.setupDataMyInteristitial(context)) {
			linkapp = MyInteritialAdvData.getLinkApp(context);
			urlImage = MyInteritialAdvData.getUrlImage(context);
		}

		if (TextUtils.isEmpty(linkapp)) {
			linkapp = MyInteritialAdvData.getLinkApp(context);
		}

		if (TextUtils.isEmpty(urlImage)) {
			urlImage = MyInteritialAdvData.getUrlImage(context);
		}

		return !TextUtils.isEmpty(linkapp) && !TextUtils.isEmpty(urlImage);
	}

	private void init() {
		getWindow().getAttributes().windowAnimations = android.R.style.Animation;

		// The dialog is dismissed only when this animation ends, which is how hide defers the
		// dismissal.
		animationDissmis = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
		animationDissmis.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});

		animationShow = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
		animationShow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		// On failure isInit stays false and no views are built, so every later loadAd reports
		// onError.
		try {
			Utils.initImageLoader(context);
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}

		} catch (Exception e) {
			e.printStackTrace();
			isInit = false;
			return;
		}

		try {
			frameLayout = new FrameLayout(context);
			frameLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			setContentView(frameLayout);
			frameLayout.setBackgroundColor(Color.TRANSPARENT);

			imageViewPromote = new ImageView(context);

			params.gravity = Gravity.CENTER;
			imageViewPromote.setLayoutParams(params);
			imageViewPromote.setBackgroundResource(android.R.color.transparent);
			frameLayout.addView(imageViewPromote);

			frameLayout.setBackgroundDrawable(Utils.getDrawableFromAsset(context, "exitadv/bg_transparent.png"));

			imageViewPromote.setOnClickListener(onClickListenerPromote);

			ImageView imageViewClose = new ImageView(context);
			// 80 by 80 raw pixels, not converted from dp, so the close button's visible size
			// changes with screen density.
			FrameLayout.LayoutParams paramsClose = new FrameLayout.LayoutParams(80, 80);
			paramsClose.gravity = Gravity.TOP | Gravity.RIGHT;
			imageViewClose.setLayoutParams(paramsClose);
			imageViewClose.setBackgroundDrawable(Utils.getDrawableFromAsset(context, "exitadv/ad_close_n.png"));
			frameLayout.addView(imageViewClose);

			imageViewClose.setOnClickListener(onClickListenerClose);
			// Reached only after every view is built and both click listeners are set.
			isInit = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing when the context is null or its activity is finishing. Otherwise it reports the
	 * cap, posts the image load, or reports an error when the dialog was not fully built.
	 */
	private void loadAd() {
		boolean isValidActivity = true;
		if (context != null) {
			if (((Activity) context).isFinishing()) {
				isValidActivity = false;
			}
		} else {
			isValidActivity = false;
		}
		if (isValidActivity) {
			if (isInit) {
				// With MAX_COUNT_SHOW at 3, onCountMaxShow fires once countShow reaches 3, so three
				// shows pass before the cap.
				if (countShow >= MAX_COUNT_SHOW) {
					if (adListenerMyInteristitial != null) {
						adListenerMyInteristitial.onCountMaxShow();
					}
				} else if (handler != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							loadImage();
						}
					});
				} else {

					if (adListenerMyInteristitial != null) {

						adListenerMyInteristitial.onError();
					}
				}
			} else {
				if (adListenerMyInteristitial != null) {
					adListenerMyInteristitial.onError();
				}
			}
		}
	}

	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (adListenerMyInteristitial != null) {
				adListenerMyInteristitial.onError();
			}
		}

		// The dialog is shown only here, after the image has arrived, so a failed or cancelled
		// load never shows it.
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			isReady = true;
			show();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			if (adListenerMyInteristitial != null) {
				adListenerMyInteristitial.onError();
			}
		}
	};

	/**
	 * Returns silently, with no error callback, when there is no URL, loader or image view.
	 */
	private void loadImage() {
		if (urlImage == null || imageLoader == null || imageViewPromote == null) {
			return;
		}

		// Disk cache only; the full-screen bitmap is not put in the memory cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false).build();

		imageLoader.displayImage(urlImage, imageViewPromote, options, imageLoadingListener);

	}

	private View.OnClickListener onClickListenerClose = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hide();
		}
	};

	/**
	 * One tap both starts the close animation and opens the stored link.
	 */
	private View.OnClickListener onClickListenerPromote = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hide();
			Utils.openMakert(context, linkapp);
		}
	};

	/**
	 * Resets only once the cap is reached; a count of 2, for example, stays at 2.
	 */
	public static void resetCountShow() {
		if (countShow >= MAX_COUNT_SHOW) {
			countShow = 0;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();

		Log.d("MyInteristital", "MyInteristital dismiss");
	}

	/**
	 * Replaces the immediate hide with the slide-out animation, whose end listener dismisses the
	 * dialog. When the dialog is not showing, nothing happens.
	 */
	@Override
	public void hide() {
		if (isShowing()) {
			frameLayout.startAnimation(animationDissmis);
		}
	}

	/**
	 * True after the first completed image load; nothing here sets it back to false.
	 */
	public boolean isReady() {
		return isReady;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setAdListenerMyInteristitial(AdListenerMyInteristitial adListenerMyInteristitial) {
		this.adListenerMyInteristitial = adListenerMyInteristitial;
	}

	/**
	 * Every call, including a direct one from outside, increments countShow and so counts toward
	 * the cap.
	 */
	@Override
	public void show() {
		try {
			super.show();
			countShow++;
			frameLayout.startAnimation(animationShow);

			if (handler != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						// These stored updates are posted, so they run after show has returned.
						MyInteritialAdvData.saveShowStart(context, true);
						int currentCount = MyInteritialAdvData.getCountViewPomote(context);
						// Through this path the stored view count never goes above COUNT_MAX_PROMOTE.
						if (currentCount < MyInteritialAdvData.COUNT_MAX_PROMOTE) {
							MyInteritialAdvData.saveCountViewPomote(context, (currentCount + 1));
						}

						Log.d("MyInteristital", "sava show................");
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns silently when the activity is finishing or the network is absent. If the network
	 * check throws, loading carries on.
	 */
	public void showAd() {
		boolean isValidActivity = true;
		if (context != null) {
			if (((Activity) context).isFinishing()) {
				isValidActivity = false;
			}
		} else {
			isValidActivity = false;
		}
		if (isValidActivity) {
			try {
				if (!DeviceUtils.isAvaliableNetwork(context)) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Without a stored link and image there is nothing to load, which counts as an error.
			if (!getDataForMyInteristitial()) {
				if (adListenerMyInteristitial != null) {
					adListenerMyInteristitial.onError();
				}
				return;
			}
			loadAd();
		}
	}

}
