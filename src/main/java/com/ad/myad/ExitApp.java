/*
 * requestWindowFeature has to run before any content is set, so it runs in the constructor;
 * callers add the exit screen afterwards.
 */
package com.ad.myad;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The dialog that EngineSDK builds the exit screen in, without a title bar.
 */
public class ExitApp extends Dialog {

	public ExitApp(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
