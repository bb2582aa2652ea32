/*
 * The host picks one through getTypeAttachBanner; GameActivity uses the content view.
 */
package com.ad.libad;

/**
 * Where AdvBanner attaches itself: the activity's content view, an overlay window, or nowhere.
 */
public enum TypeAttachBanner {
	TYPE_CONTENT_VIEW, TYPE_DRAW_OVER_VIEW, TYPE_NOT_ACTIVE
}
