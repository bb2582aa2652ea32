// Stand-in for the maker's com.core.io helper library (not served): preference writes this library uses.
package com.core.io;

import android.content.SharedPreferences;

public class PreferenceUtils {

	public static void storeValueToSharePreference(SharedPreferences preferences, String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public static void storeValueToSharePreference(SharedPreferences preferences, String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
