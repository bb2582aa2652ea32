/*
 * The banner sources a host can request, including automatic choice and none.
 */
package com.ad.libad;

public enum AdvBannerType {
	TYPE_MYADV, TYPE_STARTAPP, TYPE_ADMOB, TYPE_AUTO_DETECT, TYPE_DISABLE
}
