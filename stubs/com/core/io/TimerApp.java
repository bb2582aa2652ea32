// Stand-in for the maker's com.core.io helper library (not served): time since this app was installed.
package com.core.io;

import android.content.Context;

public class TimerApp {
	private static final long DAY = 24L * 60 * 60 * 1000;

	private Context context;

	public TimerApp(Context context) {
		this.context = context;
	}

	/**
	 * @return milliseconds since the package's first install
	 */
	public long getDurationTimerAppInstall() {
		try {
			long firstInstall = context.getPackageManager().getPackageInfo(context.getPackageName(),
					0).firstInstallTime;
			return System.currentTimeMillis() - firstInstall;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * @return whole days since the package's first install
	 */
	public long getDurationDayAppInstall() {
		return getDurationTimerAppInstall() / DAY;
	}
}
