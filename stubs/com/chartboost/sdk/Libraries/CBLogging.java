// Stand-in for the Chartboost SDK (not served on Maven Central): only the members this library uses.
package com.chartboost.sdk.Libraries;

public final class CBLogging {
	public enum Level {
		ALL
	}
}
