/*
 * Callbacks carry no arguments, so the host learns only which action the player chose.
 */
package com.ad.myad;

/**
 * Told about the exit dialog's buttons. onClose follows every dismissal of the dialog.
 */
public interface OnEngineSDKListenner {

	public void onClose();

	public void onExit();

	public void onMore();

	public void onRate();
}
