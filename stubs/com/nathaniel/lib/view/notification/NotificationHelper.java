package com.nathaniel.lib.view.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Stand-in for the maker's com.nathaniel.lib notification helper (not served): one ongoing
 * notification per helper (id 7301) that opens the given activity, and its cancel.
 */
public class NotificationHelper {

	public static final int ID = 7301;
	private static final String CHANNEL = "old_services";
	private final Context context;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	public void show(int icon, int largeIcon, String ticker, String title, String text, Class<?> activity) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Background work",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, activity),
				Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		builder.setSmallIcon(icon).setTicker(ticker).setContentTitle(title).setContentText(text)
				.setContentIntent(open).setOngoing(true);
		manager.notify(ID, builder.build());
	}

	public void cancel() {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ID);
	}
}
