/*
 * The interstitial sources, from the library's own ad through each network, automatic or disabled.
 */
package com.ad.libad;

public enum AdvInteristitialType {
	TYPE_MYADV, TYPE_STARTAPP, TYPE_ADMOB, TYPE_MOBILDECORE, TYPE_AUTO, TYPE_DISABLE
}
