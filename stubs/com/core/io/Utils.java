// Stand-in for the maker's com.core.io helper library (not served): opening a link.
package com.core.io;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

	/**
	 * Opens the link with ACTION_VIEW.
	 */
	public static void openLink(Context context, String link) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
