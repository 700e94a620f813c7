/*
 * Shows a floating tray over other apps during a call so the user can choose whether to record it.
 * When the device preference selects the second manual mode, or the overlay cannot be added, it
 * posts a notification instead. Start and stop requests arrive as intents in onStartCommand, and a
 * start stores the two recorder settings that later go to CallRecorderService. Touches reach
 * handleTouch through onTrayTouch and move the window by editing layoutParams; on release, a
 * Timer-driven AnimationTask posts frames to the main-thread handler until the tray reaches its
 * target. An ended flag in temporary preferences decides whether destroying the service relaunches
 * the tray.
 */
package com.telrovik.my.call.common.view.service.record;

import com.telrovik.my.call.BaseApplication;
import android.animation.LayoutTransition;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrovik.my.call.R;
import com.telrovik.my.call.lib.recoder.call.CallRecorderSetting;
import com.telrovik.my.call.lib.recoder.voice.VoiceRecorderSetting;
import com.telrovik.my.call.common.view.service.base.BaseService;

import java.util.Timer;

import unnamed.IntentLauncher;
import unnamed.BitmapDecoder;
import unnamed.CancelClickListener;
import unnamed.ContactLookup;
import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.RecordClickListener;
import unnamed.TrayShowTask;
import unnamed.TrayTouchListener;
import unnamed.AnimationTask;

public class TrayRecordingService extends BaseService {
    /**
     * Static, so every instance of the service serialises its onStartCommand handling on the same
     * monitor.
     */
    private static final Object LOCK = new Object();
    /**
     * True while the record and cancel options are inserted in the tray; only showOption changes
     * it.
     */
    private boolean trayOpen = false;

    /**
     * Stored by startRecord and reused by the notification intents, the record click and the
     * relaunch in destroyTray; null until a start intent arrives.
     */
    private CallRecorderSetting recorderSetting;
    private VoiceRecorderSetting voiceSetting;

    private WindowManager windowManager;

    private RelativeLayout rootLayout;

    private LinearLayout optionLayout;

    private LinearLayout contentContainer;

    /**
     * The tray window's position; with TOP|LEFT gravity, x and y are pixel offsets from the
     * screen's top-left corner, and a negative x pushes part of the tray past the left edge.
     */
    private WindowManager.LayoutParams layoutParams;

    private NotificationManager notificationManager;

    /**
     * Created when the service object is constructed, so it posts to that thread's looper;
     * animation frames computed on the Timer thread reach the views through it.
     */
    private Handler handler = new Handler();

    /**
     * Pointer position at ACTION_DOWN, used on release to tell a tap from a drag.
     */
    private int startX;

    private int startY;

    /**
     * Pointer position at the previous event, so each ACTION_MOVE applies only the movement since
     * then.
     */
    private int lastX;

    private int lastY;

    /**
     * Both are replaced on each startTrayAnimation and cancelled on ACTION_DOWN, so a new press
     * stops any slide in progress.
     */
    private Timer timer;

    private AnimationTask animationTask;

    private ImageView iconImageView;

    /**
     * Binding is not offered; the service is only driven by start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        synchronized (LOCK) {
            Logger.log("===TrayRecorderService===");
            Logger.log(intent);
            Logger.log("flags: %s, startId: %s", flags, startId);
            // A null intent or action means a restart without a usable request, which stops the
            // service rather than showing a tray with no settings.
            if (intent == null || intent.getAction() == null) {
                handleRestart();
            } else {
                handleIntent(intent);
            }
            // Asks the system to redeliver the last intent if the process is killed, so a start
            // request comes back with its settings.
            return START_REDELIVER_INTENT;
        }
    }

    private void handleRestart() {
        Logger.log("Service is restarted");
        stopSelf();
    }

    private void handleIntent(Intent intent) {
        // Actions are matched literally against the strings put on intents elsewhere, including
        // showNotification's stop intent; any other action stops the service.
        switch (intent.getAction()) {
            case "StmK2qsQEg":
                CallRecorderSetting recorderSetting = intent.getParcelableExtra("9v402jPVPM");
                VoiceRecorderSetting voiceSetting = intent.getParcelableExtra("0kTN4201u7");
                // Every later step needs both settings, so a start missing either one is treated
                // like a restart.
                if (recorderSetting == null || voiceSetting == null) {
                    handleRestart();
                } else {
                    startRecord(recorderSetting, voiceSetting);
                }
                break;
            case "sPMjo2T3wa":
                stopRecord();
                break;
            default:
                handleRestart();
                break;
        }
    }

    private void startRecord(CallRecorderSetting recorderSetting, VoiceRecorderSetting voiceSetting) {
        Logger.log("startRecord number: %s, outgoing: %s", recorderSetting.getPhoneNumber(), recorderSetting.isOutgoingCall());
        // Clears the ended flag so that if the service is destroyed before the user chooses,
        // destroyTray brings the tray back.
        getHelper().getTempPreferences().setEnded(false);
        this.recorderSetting = recorderSetting;
        this.voiceSetting = voiceSetting;
        // The second manual mode uses only the notification; otherwise the overlay tray is tried
        // first.
        if (getHelper().getDevicePreferences().isManualModeTwo()) {
            showNotification();
        } else {
            showTrayView();
        }
    }

    private void stopRecord() {
        // The flag must be set before stopSelf, because onDestroy calls destroyTray, which
        // relaunches the tray whenever the flag is still false.
        getHelper().getTempPreferences().setEnded(true);
        stopSelf();
    }

    private void showTrayView() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // If inflating or adding the overlay throws, the user gets a toast and the notification
        // path instead, so recording can still be started from there.
        try {
            createTrayView();
        } catch (Exception e) {
            Logger.log(e);
            ToastUtils.showShortToastRes(getContext(), R.string.error_record_service_open_tray_record);
            showNotification();
        }
    }

    private void createTrayView() {
        // Inflated with no parent because it becomes a top-level window added through the
        // WindowManager.
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_tray_manual_recording, null);
        contentContainer = (LinearLayout) rootLayout.findViewById(R.id.content_container);
        contentContainer.setOnTouchListener(new TrayTouchListener(this));

        // Animates the option layout's insertion and removal inside contentContainer.
        LayoutTransition transition = new LayoutTransition();
        contentContainer.setLayoutTransition(transition);

        // Inflated once and kept; showOption inserts and removes this same instance.
        optionLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_tray_option, null);

        iconImageView = (ImageView) rootLayout.findViewById(R.id.icon_image_view);
        // The caller's contact photo is looked up by phone number at thumbnail height; when none
        // is found, a generated placeholder of that size is used.
        String photoUri = ContactLookup.getLookupKeyFromPhone(getContext(), recorderSetting.getPhoneNumber());
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.height_icon_thumbnail);
        Bitmap icon = ContactLookup.getContactPhoto(getContext(), photoUri, size);
        if (icon == null) {
            icon = BitmapDecoder.createPlaceholder(getContext().getResources(), size);
        }
        iconImageView.setImageBitmap(icon);

        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and FLAG_LAYOUT_NO_LIMITS
        // lets the window sit partly off screen, which the negative snap positions rely on.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                // (From Android 8 an app targeting it may only use TYPE_APPLICATION_OVERLAY.)
                android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowManager.addView(rootLayout, layoutParams);

        // TrayShowTask runs 30 ms after the window is added, once the view is attached.
        rootLayout.postDelayed(new TrayShowTask(this), 30);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // Only the tray mode has a window to move; after a rotation the tray is re-snapped to the
        // left edge and clamped to the new screen height.
        if (!getHelper().getDevicePreferences().isManualModeTwo()) {
            try {
                layoutParams.x = getSnapX();
                layoutParams.y = getClampedY();
                updateTrayLayout();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    private void handleTouch(int event, int x, int y) {
        switch (event) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops any running slide so the finger takes over the window
                // position.
                if (animationTask != null) {
                    animationTask.cancel();
                    timer.cancel();
                }
                startX = x;
                startY = y;
                lastX = x;
                lastY = y;
                logDebug("MotionEvent.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Measured from the press point, not from the last move, so small jitter over a
                // long press still counts as a tap.
                float deltaX = Math.abs(x - startX);
                float deltaY = Math.abs(y - startY);
                Logger.log("mStartDragX: %d - x: %d - deltaX: %s", startX, x, deltaX);
                Logger.log("mStartDragY: %d - y: %d - deltaY: %s", startY, y, deltaY);
                Logger.log("mIsTrayOpen: %b - mRootLayoutParams.x: %d", trayOpen, layoutParams.x);
                // A tap opens the options only when the tray is closed, parked with x below zero,
                // and moved less than 10 px on both axes; every other release closes them.
                if (!trayOpen && layoutParams.x < 0 && deltaX < 10 && deltaY < 10) {
                    showOption(true);
                } else {
                    showOption(false);
                }
                // The target is the -5 dp snap x unless the pointer ended further left of the
                // press point than that, in which case it is -47 dp. For example, if 5 dp is 10 px
                // and the finger went from 300 to 250, endX is -50, below -10, so the tray slides
                // to the -47 dp point; y is always clamped.
                int snapX = getSnapX();
                int endX = x - startX;
                if (endX < snapX) {
                    snapX = getOptionX();
                }
                startTrayAnimation(snapX, getClampedY());
                logDebug("MotionEvent.ACTION_CANCEL");
                break;
            case MotionEvent.ACTION_MOVE:
                // The float deltas are narrowed back to int by the compound assignments below.
                deltaX = x - lastX;
                deltaY = y - lastY;
                layoutParams.x += deltaX;
                layoutParams.y += deltaY;
                lastX = x;
                lastY = y;
                updateTrayLayout();
                // Dragging an open tray right of the screen edge closes its options.
                if (trayOpen && layoutParams.x > 0) {
                    showOption(false);
                }
                logDebug("MotionEvent.ACTION_MOVE");
                break;
        }
    }

    private void startTrayAnimation(int x, int y) {
        try {
            animationTask = new AnimationTask(this, x, y);
            // A fresh Timer each time; the task runs immediately and then every 30 ms until
            // cancelled.
            timer = new Timer();
            timer.schedule(animationTask, 0, 30);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * The parked x: the tray sits 5 dp past the left edge.
     */
    private int getSnapX() {
        return (int) -BitmapDecoder.dpToPx(getContext(), 5.0F);
    }

    /**
     * The further-left target used after a leftward drag.
     */
    private int getOptionX() {
        return (int) -BitmapDecoder.dpToPx(getContext(), 47.0F);
    }

    // Keeps the tray inside the band between 1/20 and 19/20 of the screen height
    private int getClampedY() {
        // Example: screen height 2000 and tray height 200. y 50 gives max(100, 50) = 100, then
        // min(1700, 100) = 100; y 1800 gives 1800, then min(1700, 1800) = 1700.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int topBoundary = Math.max(screenHeight / 20, layoutParams.y);
        int bottomBoundary = Math.min(screenHeight * 19 / 20 - rootLayout.getHeight(), topBoundary);
        return bottomBoundary;
    }

    private void showOption(boolean show) {
        Logger.log("showOption: %b", show);
        trayOpen = show;
        try {
            // Removing first keeps the layout from being added twice, since addView refuses a view
            // that already has a parent; the exception when it is not a child is ignored.
            contentContainer.removeView(optionLayout);
        } catch (Exception e) {

        }
        if (show) {
            // Index 1 places the options right after the container's first child.
            contentContainer.addView(optionLayout, 1);
            ImageView recordButton = (ImageView) optionLayout.findViewById(R.id.record_button);
            // Listeners are set again on every show, on the same button views.
            recordButton.setOnClickListener(new RecordClickListener(this));
            ImageView cancelButton = (ImageView) optionLayout.findViewById(R.id.cancel_button);
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    private void updateTrayLayout() {
        try {
            // Guards the window call made from touch, configuration and animation paths, which can
            // run before the tray exists.
            if (rootLayout != null && windowManager != null && layoutParams != null) {
                windowManager.updateViewLayout(rootLayout, layoutParams);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private static void logDebug(String content) {
        Logger.log(content);
    }

    private void showNotification() {
        Logger.log("Start notification bar");
        String notificationTitle;
        String notificationContent = getString(R.string.pref_record_manual_notification_content);
        String defaultTitle = getString(R.string.app_name);
        Bitmap iconSource;
        // When the app is hidden, the notification shows only the app name and launcher icon,
        // without the number or contact.
        if (!getHelper().getSecurityPreferences().isApplicationHidden()) {
            notificationTitle = recorderSetting.getPhoneNumber();
            iconSource = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
            String photoUri = ContactLookup.getLookupKeyFromPhone(getContext(), notificationTitle);
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.height_icon_thumbnail);
            Bitmap icon = ContactLookup.getContactPhoto(getContext(), photoUri, size);
            if (icon == null) {
                iconSource = BitmapDecoder.createPlaceholder(getContext().getResources(), size);
            } else {
                iconSource = BitmapDecoder.circularBitmap(icon);
            }
            // Title order: the contact's display name, otherwise the phone number, otherwise the
            // app name.
            String name = ContactLookup.getDisplayNameByPhone(getContext(), notificationTitle);
            if (!TextUtils.isEmpty(name)) {
                notificationTitle = name;
            } else if (TextUtils.isEmpty(notificationTitle)) {
                notificationTitle = defaultTitle;
            }
        } else {
            iconSource = BitmapFactory.decodeResource(getContext().getResources(), R.drawable
                    .ic_launcher);
            notificationTitle = defaultTitle;
        }

        long when = System.currentTimeMillis();

        // Tapping the notification starts CallRecorderService with the same start action and both
        // settings; FLAG_UPDATE_CURRENT replaces the extras of an earlier matching pending intent.
        Intent startIntent = new Intent(getContext(), CallRecorderService.class);
        startIntent.setAction("StmK2qsQEg");
        startIntent.putExtra("9v402jPVPM", recorderSetting);
        startIntent.putExtra("0kTN4201u7", voiceSetting);
        Logger.log(startIntent);
        PendingIntent pendingStartIntent = PendingIntent.getService(getContext(), 59877, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Swiping the notification away sends the stop action back here, which sets the ended flag
        // and stops the service.
        Intent stopIntent = new Intent(getContext(), TrayRecordingService.class);
        stopIntent.setAction("sPMjo2T3wa");
        // The two pending intents share a request code but name different services, so they do not
        // replace each other.
        PendingIntent pendingStopIntent = PendingIntent.getService(getContext(), 59877, stopIntent, 0);


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(getContext(), BaseApplication.NOTIFICATION_CHANNEL)
                .setWhen(when)
                .setContentText(notificationContent)
                .setContentTitle(notificationTitle)
                .setSmallIcon(R.drawable.ic_stat_notify_launcher)
                .setAutoCancel(true)
                .setTicker(notificationTitle)
                .setLargeIcon(iconSource)
                .setDeleteIntent(pendingStopIntent)
                .setContentIntent(pendingStartIntent)
                .build();
        // cancelNotification removes it by this same id.
        notificationManager.notify(55494, notification);
        Logger.log("finish notification bar");
    }

    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(55494);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyTray();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        destroyTray();
    }

    /**
     * Runs from both onDestroy and onTaskRemoved. It removes the overlay and cancels the
     * notification, then relaunches the tray with the stored settings unless stopRecord has set
     * the ended flag. For example, removing the task before tapping record or cancel leaves the
     * flag false, so the tray is started again.
     */
    private void destroyTray() {
        setReady(false);
        Logger.log("Destroying tray");
        try {
            if (rootLayout != null && windowManager != null) {
                Logger.log("removeView");
                windowManager.removeView(rootLayout);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        cancelNotification();
        if (!getHelper().getTempPreferences().isEnded()) {
            Logger.log("Start manual service again");
            IntentLauncher.startTrayRecording(getContext(), recorderSetting, voiceSetting);
        }
    }

    // Bridges for the tray's helper classes (TrayTouchListener, TrayShowTask, AnimationTask,
    // RecordClickListener, CancelClickListener), which reach the private members through these.

    public void onTrayTouch(int event, int x, int y) {
        handleTouch(event, x, y);
    }

    /** Slides the new tray to its parked place at the left edge. */
    public void parkTray() {
        startTrayAnimation(getSnapX(), getClampedY());
    }

    /**
     * One animation frame, on the main thread: moves the tray a third of the way to (x, y); the
     * animation stops once the tray is there.
     */
    public void postAnimationFrame(final AnimationTask task, final int x, final int y) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The frame is dropped when no tray window was ever set up.
                if (layoutParams == null) {
                    return;
                }
                // Each frame keeps two thirds of the remaining distance, with integer division
                // truncating toward zero. For example, moving from x -200 to target -10: 2 *
                // (-190) / 3 = -126, so x becomes -136, then -94, then -66, and so on until within
                // 2 px.
                layoutParams.x = (2 * (layoutParams.x - x)) / 3 + x;
                layoutParams.y = (2 * (layoutParams.y - y)) / 3 + y;
                updateTrayLayout();
                if (Math.abs(layoutParams.x - x) < 2 && Math.abs(layoutParams.y - y) < 2) {
                    task.cancel();
                    // The timer is cancelled only if this task is still the current animation, so
                    // an older task finishing late cannot stop a newer slide.
                    if (task == animationTask) {
                        timer.cancel();
                    }
                }
            }
        });
    }

    /** Record tapped: CallRecorderService records the call and the tray goes. */
    public void onRecordClick() {
        // Recording is handed over before stopRecord sets the ended flag, so destroying this
        // service does not bring the tray back.
        IntentLauncher.startCallRecorder(getContext(), recorderSetting, voiceSetting);
        stopRecord();
    }

    /** Cancel tapped: the call is not recorded and the tray goes. */
    public void onCancelClick() {
        stopRecord();
    }
}
