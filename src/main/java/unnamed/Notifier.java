package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.telrovik.my.call.BaseApplication;
import com.telrovik.my.call.R;

/**
 * One progress notification of a background job: notify sets its ticker, title, text and the
 * screen a tap opens; show posts it; cancel removes it.
 */
public class Notifier {

    private static final int NOTIFICATION_ID = 1339;

    private final Context context;
    private final NotificationManager manager;
    private NotificationCompat.Builder builder;

    public Notifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(String ticker, String title, String text, Class<?> activity) {
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, activity),
                PendingIntent.FLAG_IMMUTABLE);
        builder = new NotificationCompat.Builder(context, BaseApplication.NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_stat_notify_launcher)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open);
    }

    public void show() {
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}
