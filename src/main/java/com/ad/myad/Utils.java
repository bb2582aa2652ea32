/*
 * Static helpers used across the library: cache paths on external storage, UTF-8 file I/O, JSON
 * checks, app-list parsing, package and store helpers, ImageLoader setup and dp conversion. The
 * file helpers swallow their errors; readDataFromFile signals failure by returning null, so
 * callers check for null instead of catching. Cache paths depend on FixData.getTurn and on
 * Configure's stored category, so the same call can point to another file once either changes.
 */
package com.ad.myad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import com.core.io.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class Utils {

	/**
	 * The host app's package, set by EngineSDK.
	 */
	public static String PKG_CURRRENT;

	/**
	 * @return the file name in this turn's cache folder on external storage, the folder that
	 *         FixData.fixALLData refills; null when external storage is not mounted
	 */
	public static File getFilePathCacheDirMySDK(Context context, String name) {
		// This check comes first, so nothing is created on unmounted storage.
		if (!DeviceUtils.isExistExternalStorage(context)) {
			return null;
		}
		// The folder sits at the storage root and is named by FixData for the current turn, so
		// each turn has its own folder.
		File dirCache = new File(Environment.getExternalStorageDirectory(),
				FixData.getNameDirDevice(FixData.getTurn()));
		if (!dirCache.exists()) {
			dirCache.mkdirs();
		}
		return new File(dirCache, name);
	}

	/**
	 * Mirrors the remote name of the stored category's configuration, e.g. "Puzzle_configure.json".
	 */
	public static String getNameFileConfigure(Context context) {
		return Configure.getCategory(context) + "_configure.json";
	}

	/**
	 * Mirrors the remote name of the stored category's app list, e.g. "Puzzle.json".
	 */
	public static String getNameFileMore(Context context) {
		return Configure.getCategory(context) + ".json";
	}

	public static void writeDataToFile(File file, String data) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// A FileOutputStream opened without append replaces the file's previous contents with
			// the new UTF-8 bytes.
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the file's text, or null for a missing or unreadable file
	 */
	public static String readDataFromFile(File file) {
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 4096-byte chunks until read returns -1, so files of any length are read in
			// full.
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			// Decodes as UTF-8, matching writeDataToFile.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return true when data parses as a JSON object or array
	 */
	public static boolean isJson(String data) {
		try {
			// Tries an object first, then an array. For example, "[1]" fails as an object and
			// passes as an array, while plain text fails both and gives false.
			new JSONObject(data);
			return true;
		} catch (Exception e) {
		}
		try {
			new JSONArray(data);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The app list is a JSON array with one object per app: name, icon (URL), link (the app's
	 * package, its store id) and promote (URL of a promotion image, may be absent).
	 * 
	 * @return the apps, or null when data is not such an array
	 */
	public static ArrayList<InfApp> parseJsonMore(Context context, String data) {
		try {
			JSONArray array = new JSONArray(data);
			ArrayList<InfApp> listInfApps = new ArrayList<InfApp>();
			for (int i = 0; i < array.length(); i++) {
				// A single element that is not an object throws, and the whole list is dropped
				// with null.
				JSONObject obj = array.getJSONObject(i);
				InfApp app = new InfApp();
				// With a null fallback, a missing key yields null rather than an empty string, so
				// an app without promote has a null promote.
				app.name = obj.optString("name", null);
				app.icon = obj.optString("icon", null);
				app.link = obj.optString("link", null);
				app.promote = obj.optString("promote", null);
				listInfApps.add(app);
			}
			return listInfApps;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return true when the package is installed; false for an empty name
	 */
	public static boolean isAppExist(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return false;
		}
		try {
			// Flags 0 asks only whether the package exists; a missing package throws and gives
			// false.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Opens the store page of the package.
	 */
	public static void openMakert(Context context, String pkg) {
		// Builds the store details URI from the package id and hands it to the core openLink
		// helper.
		com.core.io.Utils.openLink(context, "market://details?id=" + pkg);
	}

	/**
	 * Lets network calls run on the calling thread.
	 */
	public static void fixNetwork() {
		// Replaces the thread policy of the calling thread only.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}

	/**
	 * Initialises ImageLoader's singleton unless it already is.
	 */
	public static synchronized void initImageLoader(Context context) {
		// synchronized so that two threads cannot both see the loader uninitialised and init it
		// twice.
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel; for example, 50 dp at density 1.5 gives 75 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * @return the asset at path as a Drawable, or null when it is missing
	 */
	public static Drawable getDrawableFromAsset(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			// The stream has no source name, so the Drawable carries none.
			Drawable drawable = Drawable.createFromStream(in, null);
			in.close();
			return drawable;
		} catch (Exception e) {
			return null;
		}
	}
}
