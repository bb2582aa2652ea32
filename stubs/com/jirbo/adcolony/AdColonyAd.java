// Stand-in for the AdColony SDK (not served on Maven Central): only the members this library uses.
package com.jirbo.adcolony;

public class AdColonyAd {
	boolean shown;

	public boolean shown() {
		return shown;
	}
}
