package com.google.android.vending.expansion.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for Google Play's expansion-file downloader. Its download sits behind Play's licence
 * check, and Play's licence server is not here: the stand-in of that server refuses every app. So
 * each download ends unlicensed, the downloader's notification says so and leads back to the game
 * through the PendingIntent given, and no file arrives.
 */
public class DownloaderClientMarshaller {
	private static final int NOTIFICATION_ID = "DownloadNotification".hashCode();

	public static void startDownloadServiceIfRequired(Context context, PendingIntent notificationClient) {
		// Play's licence server always refuses here, so the download ends unlicensed at once.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_warning)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText("Download failed because you may not have purchased this app")
				.setContentIntent(notificationClient)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID,
				notification);
	}
}
