/*
 * Wraps android.util.Log for debug, info and warning calls, printing only while the static isDebug
 * flag is true, which it is not by default.
 */
package com.ad.myad;

import android.util.Log;

public class Logger {
	public static boolean isDebug = false;
	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDebug) {
			Log.w(tag, msg);
		}
	}
}
