// Stand-in for the MobileCore SDK (not served on Maven Central): the callback this library overrides.
package com.ironsource.mobilcore;

public interface OnReadyListener {
	void onReady(MobileCore.AD_UNITS units);
}
