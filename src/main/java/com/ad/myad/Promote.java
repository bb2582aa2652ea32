/*
 * Reads a promotion from JSON, keeps it in the "PROMOTE" preferences file, and shows it during an
 * activity's lifecycle. When the config arrives, the static getPromote(json) and storePromote
 * parse it and store the fields. A Promote built with an Activity then calls onPromoteStart, which
 * waits getTimeDelayPromote milliseconds, reloads the stored fields and shows a dialog for
 * TYPE_DIALOG. onPromoteDestroy cancels that pending run and opens the link at once for
 * TYPE_DIRECT. Both paths run only while the "show" flag is true, and following the link clears
 * that flag so the promotion stops.
 */
package com.ad.myad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.core.io.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Promote {
	// type = 0 shows a dialog
	// type = 1 opens the link directly
	public final static String TYPE_DIALOG = "0";
	public final static String TYPE_DIRECT = "1";
	/**
	 * Filled either from JSON or from preferences. thumb is only set by the JSON parser, because
	 * getPromote(SharedPreferences) does not read it back.
	 */
	public String icon, thumb, title, positive, negative, link, msg, pkg, type;
	public static final String PROMOTE = "PROMOTE";
	/**
	 * Copy of the stored "show" flag, refreshed on each onPromoteStart run and on
	 * onPromoteDestroy.
	 */
	public boolean isShow = false;

	/**
	 * Used only by the JSON parser. Its instances have no Activity or Handler, so they serve for
	 * parsing and storing only.
	 */
	private Promote() {

	}

	private Activity context;
	private Handler handler;

	/**
	 * new Handler() binds to the calling thread's Looper, so the constructor must run on a thread
	 * with one, such as the main thread.
	 */
	public Promote(Activity activity) {

		this.context = activity;
		handler = new Handler();
	}

	/**
	 * The JSON must contain a "Promote" object. Otherwise the JSONException is caught and every
	 * field stays null, type included, because parseType is never reached.
	 */
	public static Promote getPromote(String json) {
		Promote p = new Promote();
		try {
			JSONObject main = new JSONObject(json);
			JSONObject jpromote = main.getJSONObject("Promote");

			p.icon = parseIcon(jpromote);
			p.thumb = parseThumb(jpromote);
			p.title = parseTitle(jpromote);
			p.positive = parsePositive(jpromote);
			p.negative = parseNegative(jpromote);
			p.msg = parseMsg(jpromote);
			p.link = parseLink(jpromote);
			p.pkg = parsePkg(jpromote);
			p.type = parseType(jpromote);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return p;
	}

	/**
	 * Stores every field under its own key but leaves "show" alone, so storing a promotion does
	 * not by itself make it appear.
	 */
	public static void storePromote(Promote p, Context context) {
		if (context == null)
			return;
		if (p == null)
			return;

		SharedPreferences pre = context.getSharedPreferences(PROMOTE,
				Context.MODE_PRIVATE);

		PreferenceUtils.storeValueToSharePreference(pre, "icon", p.icon);
		PreferenceUtils.storeValueToSharePreference(pre, "thumb", p.thumb);

		PreferenceUtils.storeValueToSharePreference(pre, "msg", p.msg);
		PreferenceUtils.storeValueToSharePreference(pre, "link", p.link);
		PreferenceUtils.storeValueToSharePreference(pre, "pkg", p.pkg);
		PreferenceUtils.storeValueToSharePreference(pre, "title", p.title);
		PreferenceUtils.storeValueToSharePreference(pre, "positive", p.positive);
		PreferenceUtils.storeValueToSharePreference(pre, "negative", p.negative);
		PreferenceUtils.storeValueToSharePreference(pre, "type", p.type);

	}

	/**
	 * Defaults type to TYPE_DIALOG like parseType does, so a stored promotion without a type shows
	 * as a dialog.
	 */
	private void getPromote(SharedPreferences pre) {
		icon = pre.getString("icon", null);
		title = pre.getString("title", null);
		positive = pre.getString("positive", null);
		negative = pre.getString("negative", null);
		msg = pre.getString("msg", null);
		link = pre.getString("link", null);
		pkg = pre.getString("pkg", null);
		type = pre.getString("type", TYPE_DIALOG);
	}

	/**
	 * Returns null when the key is absent or getString throws, and each parse method below follows
	 * the same pattern.
	 */
	public static String parseIcon(JSONObject object) {
		if (object.has("icon")) {
			try {
				return object.getString("icon");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String parseTitle(JSONObject object) {
		if (object.has("title")) {
			try {
				return object.getString("title");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String parsePositive(JSONObject object) {
		if (object.has("positive")) {
			try {
				return object.getString("positive");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String parseNegative(JSONObject object) {
		if (object.has("negative")) {
			try {
				return object.getString("negative");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String parseLink(JSONObject object) {
		if (object.has("link")) {
			try {
				return object.getString("link");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String parsePkg(JSONObject object) {
		if (object.has("pkg")) {
			try {
				return object.getString("pkg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String parseMsg(JSONObject object) {
		if (object.has("msg")) {
			try {
				return object.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Unlike the other parsers, it falls back to TYPE_DIALOG instead of null.
	 */
	public static String parseType(JSONObject object) {
		if (object.has("type")) {
			try {
				return object.getString("type");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return TYPE_DIALOG;
	}

	public static String parseThumb(JSONObject object) {
		if (object.has("thumb")) {
			try {
				return object.getString("thumb");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Only TYPE_DIALOG is handled after the delay, and a TYPE_DIRECT promotion waits for
	 * onPromoteDestroy. The isFinishing check skips the dialog if the activity is already closing.
	 */
	public void onPromoteStart() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isShow = isShow(context);
				if (isShow && !context.isFinishing()) {
					// The stored promotion is read first, so the installed check has its pkg.
					SharedPreferences pre = context.getSharedPreferences(
							Promote.PROMOTE, Context.MODE_PRIVATE);
					getPromote(pre);
					// Nothing is shown when Utils.isAppExist reports pkg as present.
					if (!Utils.isAppExist(context, pkg)) {
						if (TYPE_DIALOG.equalsIgnoreCase(type)) {
							showDialogPromote();
						}
					}

				}

			}
		}, getTimeDelayPromote());

	}

	/**
	 * Each button is added only when its text is non-empty. The positive button clears the flag
	 * and opens the link, while the negative one only dismisses, leaving the flag set so the
	 * dialog comes back next time.
	 */
	public void showDialogPromote() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		if (!TextUtils.isEmpty(positive))
			builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					writeShow(context, false);
					com.core.io.Utils.openLink(context, link);
				}
			});
		if (!TextUtils.isEmpty(negative))
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		builder.show();
	}

	public static void writeShow(Context context, Boolean isShow) {
		PreferenceUtils.storeValueToSharePreference(
				context.getSharedPreferences(PROMOTE, Context.MODE_PRIVATE),
				"show", isShow);
	}

	/**
	 * False when "show" was never written, so nothing is promoted until some code calls
	 * writeShow(context, true).
	 */
	public static boolean isShow(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PROMOTE,
				Context.MODE_PRIVATE);
		return preferences.getBoolean("show", false);
	}

	/**
	 * Removing callbacks first stops the delayed dialog from running against a finished activity.
	 * The direct branch needs type already loaded by onPromoteStart, and it reloads the fields
	 * when link is still empty.
	 */
	public void onPromoteDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		isShow = isShow(context);
		if (isShow) {
			if (TYPE_DIRECT.equalsIgnoreCase(type)) {
				if (TextUtils.isEmpty(link)) {
					SharedPreferences pre = context.getSharedPreferences(
							PROMOTE, Context.MODE_PRIVATE);
					getPromote(pre);
				}
				// The flag is cleared before opening, so the direct link opens only once.
				writeShow(context, false);
				com.core.io.Utils.openLink(context, link);
			}
		}

	}

	/**
	 * 1 * 60 * 1000 = 60000 ms.
	 */
	public final static long TIME_DELAY_PROMOTE_DEFAULT = 1 * 60 * 1000;// 1 min

	/**
	 * A subclass can override this to change the delay onPromoteStart uses.
	 */
	public long getTimeDelayPromote() {
		return TIME_DELAY_PROMOTE_DEFAULT;
	}
}
