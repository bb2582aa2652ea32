// Stand-in for the Chartboost SDK (not served on Maven Central): only the members this library uses.
package com.chartboost.sdk.Model;

public final class CBError {
	public enum CBImpressionError {
		NO_AD_FOUND
	}

	public enum CBClickError {
		INTERNAL
	}
}
