package com.nathaniel.lib.view.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

/**
 * Stand-in for the maker's com.nathaniel.lib status-bar helper (not served): one ongoing
 * notification per helper (show replaces it, cancel removes it); a tap opens the given activity.
 */
public class NotificationHelper {

	private static int nextId = 41000;

	private final Context context;
	private final NotificationManager manager;
	private final int id;

	public NotificationHelper(Context context) {
		this.context = context;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		synchronized (NotificationHelper.class) {
			this.id = nextId++;
		}
	}

	public void show(int smallIcon, int largeIcon, String ticker, String title, String text, Class<?> activity) {
		Intent intent = new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent content = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(content)
				.setOngoing(true)
				.build();
		manager.notify(id, notification);
	}

	public void cancel() {
		manager.cancel(id);
	}
}
