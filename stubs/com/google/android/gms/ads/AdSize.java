// Stand-in for Google Mobile Ads (not served on Maven Central): only the members this library uses.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
