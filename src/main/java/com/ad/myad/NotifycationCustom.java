package com.ad.myad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.studio.libadvbanner.R;

public class NotifycationCustom {
	/**
	 * id is the notification id, and posting again with the same id replaces the earlier
	 * notification. A null app returns without posting anything.
	 */
	public static void showNotifycation(final Context context, InfApp app,
			int id) {
		if (app == null)
			return;
		try {
			Logger.d("SDK_TEST", "notify........");
			NotificationManager notificationmanager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent nIntent = new Intent(Intent.ACTION_VIEW);

			nIntent.setData(Uri
					.parse("market://details?id=" + app.link));

			// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent. The data
			// URI changes with app.link, so each promoted app gets its own intent.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					nIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification;
			// Stays null when building the options throws, and is then passed to loadImageSync as
			// it is.
			DisplayImageOptions options = null;
			try {
				Utils.initImageLoader(context);
				// Scale the loaded icon to the launcher icon size
				BitmapProcessor processor = new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap bmp) {

						try {
							// getDimension returns pixels, so a 48dp icon size on a 3x screen
							// gives a 144x144 bitmap, stretched without keeping the aspect ratio.
							int size = getSizeIconLagre(context);
							Bitmap scaled = Bitmap.createScaledBitmap(bmp,
									size, size, false);
							// createScaledBitmap hands back bmp itself when it already has the size.
							if (bmp != null && bmp != scaled) {
								bmp.recycle();
							}
							return scaled;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached only when scaling throws, and hands back the unscaled bitmap so
						// the icon still shows.
						return bmp;
					}
				};
				options = new DisplayImageOptions.Builder().postProcessor(
						processor).build();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// getNotification is the older name for build(). If loadImageSync returns null, the
			// notification is posted without a large icon.
			notification = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.icon_noti)
					.setAutoCancel(true)
					.setLargeIcon(
							ImageLoader.getInstance().loadImageSync(
									app.icon, options))
					.setSound(
							RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					.setDefaults(Notification.DEFAULT_VIBRATE)
					.setContentIntent(pIntent).setContentTitle(app.name + "")
					.setContentText("Try it game " + app.name).getNotification();

			notificationmanager.notify(id, notification);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Casts the pixel size to int, so any fractional pixel is dropped.
	 */
	public static int getSizeIconLagre(Context context) {
		return (int) context.getResources().getDimension(
				android.R.dimen.app_icon_size);
	}

}
