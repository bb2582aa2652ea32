/*
 * Shows a rate-this-app dialog after a delay. show posts makeDialog on a Handler. makeDialog
 * builds the dialog only while TimerApp.getDurationDayAppInstall() is greater than zero and the
 * "isRate" flag in the "rate" preferences is false. Either button sets that flag, so once the user
 * answers the dialog is not built again. The rate button also opens the market page for this app's
 * own package.
 */
package com.ad.myad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import com.core.io.PreferenceUtils;
import com.core.io.TimerApp;

public class Rate {

	private Context context;
	private String title, msg, rate, cancle;
	private String currentPkg;
	private boolean isEnglish;

	/**
	 * Marks the app as rated before opening the market page for currentPkg.
	 */
	private DialogInterface.OnClickListener onClickRate = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			storeRate(true);
			Utils.openMakert(context, currentPkg);

		}
	};
	/**
	 * The refusal also sets "isRate" to true, so declining stops future prompts just as rating
	 * does.
	 */
	private DialogInterface.OnClickListener onClickCancle = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			storeRate(true);
		}
	};

	private Handler handler;
	private TimerApp timerApp;
	private SharedPreferences preferences;

	/**
	 * Creates a Handler, so it must run on a thread with a Looper, such as the main thread.
	 */
	public Rate(Context context) {
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		handler = new Handler();
		timerApp = new TimerApp(context);

		preferences = context.getSharedPreferences("rate",
				Context.MODE_PRIVATE);

	}

	/**
	 * time is the delay in milliseconds before makeDialog runs.
	 */
	public void show(long time) {

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				makeDialog();
			}
		}, time);

	}

	private void makeDialog() {
		try {
			// Ask only from the day after install and until the user has answered
			if (timerApp.getDurationDayAppInstall() > 0) {
				if (!getRate()) {
					currentPkg = context.getPackageName();
					title = "Rate Application";
					msg = "If you enjoy using Application\nPlease take a comment to rate it 5***** stars and help further development.Thanks for your support! :) ";
					rate = "Rate";
					cancle = "No, Thanks!";

					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setCancelable(false);
					builder.setIcon(context.getApplicationInfo().icon);
					builder.setTitle(title);
					builder.setMessage(msg);
					builder.setPositiveButton(rate, onClickRate);
					builder.setNegativeButton(cancle, onClickCancle);
					builder.show();
				}

			}

		} catch (Exception e) {
			// Failures, such as a BadTokenException when context is not a live activity, are
			// printed and the prompt is skipped.
			e.printStackTrace();

		}

	}

	/**
	 * False until either dialog button has been pressed.
	 */
	private boolean getRate() {
		return preferences.getBoolean("isRate", false);
	}

	private void storeRate(boolean value) {
		PreferenceUtils.storeValueToSharePreference(preferences, "isRate",
				value);
	}
}
