/*
 * Keeps the ad SDK's remote settings on the device and reads them back with fixed fallbacks.
 * ischeckUpdateConfigure is the central path. It fetches a JSON response through getDataFromSever
 * and compares configure.version with the copy that saveVersionToStorage keeps in a cache file. On
 * a new version it stores the whole response and copies single fields into the shared preferences
 * file named "Configure". Every other save/get pair reads or writes one key of that preferences
 * file, and FixData reads getCategory to build request paths. Nearly every method prints and
 * swallows its exceptions, so callers get a default or null instead of an error.
 */
package com.ad.myad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.core.io.DeviceUtils;
import com.core.io.NetworkUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Configure {
	/**
	 * Category names; Global is the value getCategory falls back to when none is saved, and the
	 * chosen category ends up in the turn-3 request paths built by FixData.
	 */
	public static final String Action = "Action";
	public static final String Adventure = "Adventure";
	public static final String Arcade = "Arcade";
	public static final String Board = "Board";

	public static final String Card = "Card";
	public static final String Casino = "Casino";
	public static final String Casual = "Casual";
	public static final String Educational = "Educational";
	public static final String Family = "Family";
	public static final String Global = "Global";
	public static final String Music = "Music";
	public static final String Other = "Other";
	public static final String Puzzle = "Puzzle";
	public static final String Racing = "Racing";
	public static final String RolePlaying = "RolePlaying";
	public static final String Simulation = "Simulation";
	public static final String Sports = "Sports";
	public static final String Strategy = "Strategy";
	public static final String Trivia = "Trivia";
	public static final String Word = "Word";

	public static final String VERSION_DEFAULT = "0";
	/*
	 * 0: myad;
	 * 1: start app;
	 * 2: admob;
	 * 3: auto;
	 * 4: disable
	 */
	public static final String TYPE_BANNER_MYADV = "0";
	public static final String TYPE_BANNER_STARTAPP = "1";
	/**
	 * ADMOB ("2") is what getTypeBanner returns when a context is given but no banner key has been
	 * saved.
	 */
	public static final String TYPE_BANNER_ADMOB = "2";
	public static final String TYPE_BANNER_AUTO = "3";
	public static final String TYPE_BANNER_DISABLE = "4";

	/*
	 * 0: myad;
	 * 1: start app;
	 * 2: admob;
	 * 3: auto;
	 * 4: disable
	 */
	public static final String TYPE_INTERTISTITAL_MYADV = "0";
	public static final String TYPE_INTERTISTITAL_STARTAPP = "1";
	public static final String TYPE_INTERTISTITAL_ADMOB = "2";
	/**
	 * AUTO ("3") is the fallback of both interstitial getters for a null context and for an unset
	 * key.
	 */
	public static final String TYPE_INTERTISTITAL_AUTO = "3";
	public static final String TYPE_INTERTISTITAL_DISABLE = "4";

	/**
	 * File name requested for turns 0 to 2 in FixData.getUrlConfigure; turn 3 requests a
	 * category-based name instead.
	 */
	public static final String URL_EN = "configure_en.json";

	/**
	 * Writes the whole server response, not just the version, into the configure cache file, and
	 * getVersionStorage later parses it back. Null or empty data is ignored, so an older file
	 * survives a failed fetch, and write errors are only printed.
	 */
	public static void saveVersionToStorage(Context context, String data) {
		try {
			if (!TextUtils.isEmpty(data)) {
				File fileVersion = Utils.getFilePathCacheDirMySDK(context,
						Utils.getNameFileConfigure(context));
				Utils.writeDataToFile(fileVersion, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns configure.version from the cached response, or null when the file is missing, is not
	 * JSON, lacks a configure object or lacks version; all such failures are caught. A null result
	 * makes the next ischeckUpdateConfigure treat any server version as new.
	 */
	public static String getVersionStorage(Context context) {
		String version = null;
		File fileVersion = null;
		String dataFile = null;
		try {
			fileVersion = Utils.getFilePathCacheDirMySDK(context,
					Utils.getNameFileConfigure(context));
			if (fileVersion != null && fileVersion.exists()) {
				dataFile = Utils.readDataFromFile(fileVersion);
				JSONObject obj = new JSONObject(dataFile);
				obj = obj.getJSONObject("configure");
				if (obj.has("version")) {
					version = obj.getString("version");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	public static void resetDefaultVersion(Context context){
		try{
			// Deleting the cached response makes getVersionStorage return null, so the next check
			// saves the server response again; preferences written earlier are kept. A null file
			// from the path helper ends in a caught exception.
			File f=Utils.getFilePathCacheDirMySDK(context, Utils.getNameFileConfigure(context));
			f.delete();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @param context
	 * @return the first JSON response, otherwise the last response; null without context or network
	 */
	public static String getDataFromSever(Context context) {
		String data = null;
		if (context == null) {
			return data;
		}
		try {
			// Without a network the method returns null at once instead of making eight failing
			// requests.
			if (!DeviceUtils.isAvaliableNetwork(context)) {
				return data;
			} else {
				// Up to 8 attempts, each with a freshly built URL whose host is picked at random,
				// so retries may reach different hosts or repeat one. The stop test only checks
				// for a non-empty JSON body, not for a configure object inside it.
				for (int i = 0; i < 8; i++) {
					String url = FixData.getUrlConfigure(context,
							FixData.getTurn());
					data = NetworkUtils.getDataFromServer(url);
					if (!TextUtils.isEmpty(data) && Utils.isJson(data)) {
						Log.d("ServiceEngenie", "url configue ok:" + url);
						break;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;

	}

	/**
	 * 
	 * @param context
	 * @return false is same, true is change version.
	 */
	public static boolean ischeckUpdateConfigure(Context context) {
		// Traced cases: no response, or a response without a version, returns true and saves
		// nothing. A response without a configure object throws JSONException, which is caught
		// below, so true is returned. A version equal to the stored one gives false unless the
		// "more" file is missing. A differing version, including one compared against a null
		// stored version, saves everything and returns true.
		String data = getDataFromSever(context);
		boolean isChangeConfigure = true;
		if (TextUtils.isEmpty(data)) {
			return isChangeConfigure;
		} else {
			Log.d("Configure", "respone:" + data);
			try {

				JSONObject objResponse = new JSONObject(data);
				JSONObject objConfigure = objResponse.getJSONObject("configure");
				String version = null;
				if (objConfigure.has("version")) {
					version = objConfigure.getString("version");
				}

				if (TextUtils.isEmpty(version)) {
					return true;
				}
				// getVersionStorage runs before saveVersionToStorage, so the comparison is against
				// the previous response; doing the save first would always find the versions
				// equal.
				if (!version.equals(Configure.getVersionStorage(context))) {
					isChangeConfigure = true;
					// save configuer
					Configure.saveVersionToStorage(context, data);
					// A new version's "Promote" is stored and shown again
					if (objResponse.has("Promote")) {
						Promote.storePromote(Promote.getPromote(data), context);
						Promote.writeShow(context, true);
					}
					// Each field below is written only when present in configure, and the save
					// methods also skip empty strings, so an absent or blank key keeps the value
					// saved from an older version.
					if (null != objConfigure && objConfigure.has("banner")) {
						Configure.saveTypeBanner(context, objConfigure.getString("banner"));
					}
					if (null != objConfigure && objConfigure.has("interis_start")) {
						Configure.saveTypeInteristialStart(context, objConfigure.getString("interis_start"));
					}
					if (null != objConfigure && objConfigure.has("interis")) {
						Configure.saveTypeInteristial(context, objConfigure.getString("interis"));
					}

					// The app's own package name is a key whose value holds ad unit ids separated
					// by ";". For example "a;b" saves a as banner and b as interstitial, ";b"
					// saves only the interstitial, and pieces after the second are ignored.
					String packageName = context.getPackageName();
					if (null != objConfigure && objConfigure.has(packageName)) {
						String listIds = objConfigure.getString(packageName);
						if (!TextUtils.isEmpty(listIds)) {
							try {
								String[] ids = listIds.split(";");
								int index = 0;
								for (String str : ids) {
									if (index == 0 && !TextUtils.isEmpty(str)) {
										Configure.saveIdAdmobBanner(context,
												str);
									}
									if (index == 1 && !TextUtils.isEmpty(str)) {
										Configure.saveIdAdmobInteristial(
												context, str);
									}
									index++;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

					// The remaining keys are copied as plain strings; their getters supply
					// defaults for any key never saved.
					if (null != objConfigure && objConfigure.has("chartboost")) {
						Configure.saveChartBoost(context, objConfigure.getString("chartboost"));
					}

					if (null != objConfigure && objConfigure.has("autolink")) {
						Configure.saveAutoLink(context, objConfigure.getString("autolink"));
					}

					if (null != objConfigure && objConfigure.has("countautolink")) {
						Configure.saveCountAutoLink(context, objConfigure.getString("countautolink"));
					}

					if (null != objConfigure && objConfigure.has("unityads")) {
						Configure.saveUnityads(context, objConfigure.getString("unityads"));
					}

					if (null != objConfigure && objConfigure.has("popup")) {
						Configure.savePopup(context, objConfigure.getString("popup"));
					}

					if (null != objConfigure && objConfigure.has("countpopup")) {
						Configure.saveCountPopup(context, objConfigure.getString("countpopup"));
					}

				} else {
					// the same configure
					isChangeConfigure = false;
				}

				// check and if null has file
				File f = Utils.getFilePathCacheDirMySDK(context,
						Utils.getNameFileMore(context));
				// Runs for both version outcomes, so the result is true whenever the file named by
				// Utils.getNameFileMore is absent, even if the version is unchanged.
				if (null == f || !f.exists()) {
					// has no data more app
					isChangeConfigure = true;
				}

			} catch (JSONException e) {
				// Every call that can throw JSONException runs while isChangeConfigure is still
				// true, so a malformed response yields true.
				e.printStackTrace();
			}
		}

		return isChangeConfigure;
	}

	/**
	 * A null context or empty category is ignored. The stored value becomes part of the turn-3
	 * request paths built by FixData.
	 */
	public static void saveCategory(Context context, String category) {
		try {
			if (context == null || TextUtils.isEmpty(category)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("category", category);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the string savers, any boolean, false included, is written; commit writes
	 * synchronously.
	 */
	public static void saveInstallFromMarket(Context context,
			boolean checkMarket) {
		if (context != null) {
			try {
				SharedPreferences pref = context.getSharedPreferences(
						"Configure", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("isInstallFromMarket", checkMarket);
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void saveCheckAvaiableGooglePlay(Context context,
			boolean checkGoogleplay) {
		if (null != context) {
			try {
				SharedPreferences pref = context.getSharedPreferences(
						"Configure", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("isAvaiableGooglePlay",
						checkGoogleplay);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true both when the key is unset and when context is null, since the resulting
	 * NullPointerException is caught.
	 */
	public static boolean isInstallFromMarket(Context context) {
		boolean isInstallFromMarket = true;
		try {
			SharedPreferences pref = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			isInstallFromMarket = pref.getBoolean(
					"isInstallFromMarket", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInstallFromMarket;
	}

	/**
	 * Same fallback rule as isInstallFromMarket: true when unset or when the read throws.
	 */
	public static boolean isAvaiableGooglePlay(Context context) {
		boolean check = true;
		try {
			SharedPreferences pref = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			check = pref.getBoolean("isAvaiableGooglePlay", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return check;
	}

	/**
	 * Writes the "popup" key, which is separate from "countpopup".
	 */
	public static void savePopup(Context context, String popup) {
		// Like every string saver here, a blank value returns early, so a key cannot be cleared
		// through these methods.
		try {
			if (context == null || TextUtils.isEmpty(popup)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("popup", popup);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null only for a null context; otherwise "1" when the key is unset.
	 */
	public static String getPopup(Context context) {
		String popup = null;
		try {
			if (context == null) {
				return popup;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			popup = pre.getString("popup", "1");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}

	public static void saveUnityads(Context context, String unityads) {
		try {
			if (context == null || TextUtils.isEmpty(unityads)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("unityads", unityads);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as getPopup: null for a null context, "1" when unset.
	 */
	public static String getUnityads(Context context) {
		String unityads = null;
		try {
			if (context == null) {
				return unityads;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			unityads = pre.getString("unityads", "1");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return unityads;
	}

	public static void saveCountAutoLink(Context context, String countautolink) {
		try {
			if (context == null || TextUtils.isEmpty(countautolink)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("countautolink", countautolink);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts are stored and returned as strings, with "2" as the fallback, so callers parse the
	 * number themselves.
	 */
	public static String getCountAutoLink(Context context) {
		String countautolink = null;
		try {
			if (context == null) {
				return countautolink;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			countautolink = pre.getString("countautolink", "2");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return countautolink;
	}

	public static void saveCountPopup(Context context, String countpopup) {
		try {
			if (context == null || TextUtils.isEmpty(countpopup)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("countpopup", countpopup);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kept under its own key, apart from popup; "2" when unset, null for a null context.
	 */
	public static String getCountPopup(Context context) {
		String countpopup = null;
		try {
			if (context == null) {
				return countpopup;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			countpopup = pre.getString("countpopup", "2");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return countpopup;
	}

	public static void saveAutoLink(Context context, String autolink) {
		try {
			if (context == null || TextUtils.isEmpty(autolink)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("autolink", autolink);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "1" when unset, null for a null context.
	 */
	public static String getAutoLink(Context context) {
		String autolink = null;
		try {
			if (context == null) {
				return autolink;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			autolink = pre.getString("autolink", "1");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return autolink;
	}

	public static void saveChartBoost(Context context, String chartBoost) {
		try {
			if (context == null || TextUtils.isEmpty(chartBoost)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("chartboost", chartBoost);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * No fallback: null both when unset and for a null context, so callers must handle null.
	 */
	public static String getChartBoost(Context context) {
		String chartBoost = null;
		try {
			if (context == null) {
				return chartBoost;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			chartBoost = pre.getString("chartboost", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return chartBoost;
	}

	public static void saveIdAdmobBanner(Context context, String idAdmobBanner) {
		try {
			if (context == null || TextUtils.isEmpty(idAdmobBanner)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("idAdmobBanner", idAdmobBanner);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null until an id has been saved, either from the package-name entry in
	 * ischeckUpdateConfigure or by a direct call to saveIdAdmobBanner.
	 */
	public static String getIdAdmobBanner(Context context) {
		String idAdmobBanner = null;
		try {
			if (context == null) {
				return idAdmobBanner;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			idAdmobBanner = pre.getString("idAdmobBanner", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return idAdmobBanner;
	}

	/**
	 * Stores under the key idAdmobPopup, which getIdAdmobInteristial reads; renaming one side
	 * alone would lose the saved id.
	 */
	public static void saveIdAdmobInteristial(Context context,
			String idAdmobInteristial) {
		try {
			if (context == null || TextUtils.isEmpty(idAdmobInteristial)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("idAdmobPopup", idAdmobInteristial);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getIdAdmobInteristial(Context context) {
		String idAdmobInteristial = null;
		try {
			if (context == null) {
				return idAdmobInteristial;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			idAdmobInteristial = pre.getString("idAdmobPopup",
					null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return idAdmobInteristial;
	}

	public static void saveTypeInteristialStart(Context context,
			String typeInteristialStart) {
		try {
			if (context == null || TextUtils.isEmpty(typeInteristialStart)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("interis_start",
					typeInteristialStart);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getTypeInteristialStart(Context context) {
		String typeInteristialStart = Configure.TYPE_INTERTISTITAL_AUTO;
		try {
			if (context == null) {
				return typeInteristialStart;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			typeInteristialStart = pre.getString(
					"interis_start",
					Configure.TYPE_INTERTISTITAL_AUTO);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeInteristialStart;
	}

	public static void saveTypeInteristial(Context context,
			String typeInteristial) {
		try {
			if (context == null || TextUtils.isEmpty(typeInteristial)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("interis", typeInteristial);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same fallback as getTypeInteristialStart, applied to the interis key.
	 */
	public static String getTypeInteristial(Context context) {
		String typeInteristial = Configure.TYPE_INTERTISTITAL_AUTO;
		try {
			if (context == null) {
				return typeInteristial;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			typeInteristial = pre.getString("interis",
					Configure.TYPE_INTERTISTITAL_AUTO);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeInteristial;
	}

	public static void saveTypeBanner(Context context, String typeBanner) {
		try {
			if (context == null || TextUtils.isEmpty(typeBanner)) {
				return;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pre.edit();
			edit.putString("banner", typeBanner);
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The two fallbacks differ: a null context returns TYPE_BANNER_AUTO ("3"), while a context
	 * with no saved banner returns TYPE_BANNER_ADMOB ("2").
	 */
	public static String getTypeBanner(Context context) {
		String typeBanner = Configure.TYPE_BANNER_AUTO;
		try {
			if (context == null) {
				return typeBanner;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			typeBanner = pre.getString("banner",
					Configure.TYPE_BANNER_ADMOB);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeBanner;
	}

	/**
	 * Fallbacks differ here too: "3" for a null context, Global when no category is saved. With
	 * the default turn this value names the files FixData requests, so Global gives
	 * Global_configure.json.
	 */
	public static String getCategory(Context context) {
		String category = "3";
		try {
			if (context == null) {
				return category;
			}
			SharedPreferences pre = context.getSharedPreferences(
					"Configure", Context.MODE_PRIVATE);
			category = pre.getString("category", Configure.Global);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return category;
	}
}
