/*
 * Builds and fires every Intent the app uses to open its own screens, drive its background
 * services, set its alarms and reach system apps such as the dialer, contacts and settings. Most
 * screen launches go through startActivitySafely and most service commands through
 * startServiceSafely; both log and swallow any Throwable, while some methods catch only certain
 * exceptions or none. Services receive commands as an action string plus extras, and the record
 * travels under one shared extra key. Two alarms are kept: an hourly cloud upload that depends on
 * a loaded value and a feature check, and a daily service run near 19:00. Callers get results back
 * through onActivityResult with fixed request codes, or through broadcasts from sendAppBroadcast
 * that only this package receives.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.cloud.common.view.service.CloudManualUploadService;
import com.telrovik.my.call.cloud.common.view.service.CloudSyncUploadService;
import com.telrovik.my.call.cloud.drive.view.activity.GoogleDriveAccountActivity;
import com.telrovik.my.call.cloud.drive.view.fragment.GoogleDrivePreferenceFragment;
import com.telrovik.my.call.cloud.dropbox.view.activity.DropboxAccountActivity;
import com.telrovik.my.call.cloud.dropbox.view.fragment.DropboxPreferenceFragment;
import com.telrovik.my.call.common.view.folderpicker.FolderPickerActivity;
import com.telrovik.my.call.ui.main.HomeActivity_;
import com.telrovik.my.call.ui.menu.AboutPreference;
import com.telrovik.my.call.ui.menu.SettingActivity;
import com.telrovik.my.call.ui.menu.TweakPreference;
import com.telrovik.my.call.common.view.service.DailyService;
import com.telrovik.my.call.common.view.service.MoveHomePathService;
import com.telrovik.my.call.common.view.service.RoutineService;
import com.telrovik.my.call.common.view.service.SyncContactService;
import com.telrovik.my.call.common.view.service.SyncRecordService;
import com.telrovik.my.call.common.view.service.record.CallListenerService;
import com.telrovik.my.call.common.view.service.record.CallRecorderService;
import com.telrovik.my.call.common.view.service.record.ManualOutgoingCallService;
import com.telrovik.my.call.common.view.service.record.MediaPlaybackService;
import com.telrovik.my.call.common.view.service.record.TrayRecordingService;
import com.telrovik.my.call.ui.filter.FilterActivity_;
import com.telrovik.my.call.kotlin.record.detail.view.PasscodeValidationReviewActivity;
import com.telrovik.my.call.ui.rename.RenameManagerActivity;
import com.telrovik.my.call.ui.passcode.PasscodeActivity;
import com.telrovik.my.call.kotlin.security.view.passcode.PasscodeValidationActivity;
import com.telrovik.my.call.lib.recoder.call.CallRecorderSetting;
import com.telrovik.my.call.lib.recoder.voice.VoiceRecorderSetting;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.ui.record.detail.RecordDetailActivity;
import com.telrovik.my.call.ui.history.RecordHistoryActivity_;
import com.telrovik.my.call.ui.review.ReviewActivity;
import com.telrovik.my.call.ui.search.SearchActivity;
import com.telrovik.my.call.ui.trash.TrashActivity;

import java.io.File;
import java.util.Calendar;

/**
 * All members are static and the class holds no fields, so calls need no setup and share no state
 * here.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class IntentLauncher {

    // Accepts any Context, so it can be called from services or receivers as well as activities.
    // Any failure, including a missing activity, is only logged.
    public static void openHome(Context context) {
        try {
            Intent intent = new Intent(context, HomeActivity_.class);
            intent.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);
            // NEW_TASK is required when the context is not an activity. CLEAR_TASK removes the
            // existing task, so HomeActivity_ becomes its only activity and Back does not return
            // to earlier screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logDebug(e);
        }
    }

    // Clears the task the same way as openHome. Calling overridePendingTransition(0, 0) straight
    // after the start suppresses the switch animation.
    public static void openHomeFromActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivitySafely(activity, intent);
        activity.overridePendingTransition(0, 0);
    }

    public static void openSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        startActivitySafely(activity, intent);
    }

    // Passes the Record under the extra key that openRecordHistory, openReview,
    // uploadRecordToCloud and playRecord also use. The receiving side must read the same key.
    public static void openRecordDetail(Activity activity, Record record) {
        Intent intent = new Intent(activity, RecordDetailActivity.class);
        intent.putExtra("S89nHAyHb5", record);
        startActivitySafely(activity, intent);
    }

    public static void openRenameManager(Activity activity) {
        Intent intent = new Intent(activity, RenameManagerActivity.class);
        startActivitySafely(activity, intent);
    }

    public static void openContactFilter(Activity activity) {
        Intent intent = new Intent(activity, FilterActivity_.class);
        startActivitySafely(activity, intent);
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        startActivitySafely(activity, intent);
    }

    // Delegates with skipTransition false, so the platform's normal activity animation plays.
    public static void openTweakSettings(Activity activity) {
        openTweakSettings(activity, false);
    }

    public static void openTweakSettings(Activity activity, boolean skipTransition) {
        Intent intent = new Intent(activity, SettingActivity.class);
        // These are the extra keys that PreferenceActivity reads to open one fragment directly and
        // hide the header list. The Dropbox and Google Drive settings methods reuse the same pair.
        intent.putExtra(":android:show_fragment", TweakPreference.class.getName());
        intent.putExtra(":android:no_headers", true);

        startActivitySafely(activity, intent);

        if (skipTransition) {
            activity.overridePendingTransition(0, 0);
        }
    }

    // Opens the About fragment like openTweakSettings does, and adds a boolean telling the screen
    // whether to start license activation.
    public static void openAboutSettings(Activity activity, boolean requestActivateLicense) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra(":android:show_fragment", AboutPreference.class.getName());
        intent.putExtra(":android:no_headers", true);
        intent.putExtra("activate_license", requestActivateLicense);
        startActivitySafely(activity, intent);
    }

    public static void openTrash(Activity activity) {
        Intent intent = new Intent(activity, TrashActivity.class);
        startActivitySafely(activity, intent);
    }

    public static void openRecordHistory(Activity activity, Record record) {
        Intent intent = new Intent(activity, RecordHistoryActivity_.class);
        intent.putExtra("S89nHAyHb5", record);
        startActivitySafely(activity, intent);
    }

    // There is no try block here, unlike openHome, so an ActivityNotFoundException or other
    // failure reaches the caller. NEW_TASK lets a non-activity context start it.
    public static void openReview(Context context, Record record) {
        Intent intent = new Intent(context, ReviewActivity.class);
        intent.putExtra("S89nHAyHb5", record);
        intent.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void openPasscodeChange(Activity activity) {
        Intent intent = new Intent(activity, PasscodeActivity.class);
        startActivitySafely(activity, intent);
    }

    public static void openPasscodeValidation(Activity activity) {
        Intent intent = new Intent(activity, PasscodeValidationActivity.class);
        startActivitySafely(activity, intent);
    }

    public static void openPasscodeValidationReview(Activity activity) {
        Intent intent = new Intent(activity, PasscodeValidationReviewActivity.class);
        startActivitySafely(activity, intent);
    }

    // Pass the current fragment when the result should reach Fragment.onActivityResult. Pass null
    // to route it to the activity. Either way the request code is 59170. Launch failures are not
    // caught.
    public static void openFolderPicker(Activity activity, Fragment fragment,
                                        String currentDir) {
        Intent intent = new Intent(activity, FolderPickerActivity.class);
        intent.putExtra("9gyGE3cLTp", currentDir);

        if (fragment != null) {
            fragment.startActivityForResult(intent, 59170);
        } else {
            activity.startActivityForResult(intent, 59170);
        }
    }

    public static void openDialer(Activity activity) {
        // A dial intent with no data opens the dialer with an empty number field.
        Intent intent = new Intent(Intent.ACTION_DIAL, null);
        startActivitySafely(activity, intent);
    }

    // Implicit intent matched by action and MIME type, so any installed app declaring both can
    // answer. The fragment gets the outcome with request code 12140. If no handler exists, the
    // failure is only logged and no result arrives.
    public static void requestLicenseActivation(Fragment fragment, String deviceId, String licenseKey) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.kh.rmc.license.action.ACTIVATE");
            intent.putExtra("9JFhe70mvG", licenseKey);
            intent.putExtra("7NSXiv8hLx", deviceId);
            intent.setType("rmc/license");
            fragment.startActivityForResult(intent, 12140);
        } catch (Exception e) {
            Logger.logDebug(e);
        }
    }

    public static void openDropboxSettings(Activity activity) {
        Intent i = new Intent(activity, SettingActivity.class);
        i.putExtra(":android:show_fragment", DropboxPreferenceFragment.class.getName());
        i.putExtra(":android:no_headers", true);
        startActivitySafely(activity, i);
    }

    public static void openDropboxAccount(Activity activity) {
        Intent i = new Intent(activity, DropboxAccountActivity.class);
        startActivitySafely(activity, i);
    }

    public static void openGoogleDriveSettings(Activity activity) {
        Intent i = new Intent(activity, SettingActivity.class);
        i.putExtra(":android:show_fragment", GoogleDrivePreferenceFragment.class.getName());
        i.putExtra(":android:no_headers", true);
        startActivitySafely(activity, i);
    }

    public static void openGoogleDriveAccount(Activity activity) {
        Intent i = new Intent(activity, GoogleDriveAccountActivity.class);
        startActivitySafely(activity, i);
    }

    // DataLoader delivers a Boolean asynchronously, and the alarm is set or cancelled in the
    // callback, not before this method returns.
    public static void scheduleCloudSync(final Context context) {
        DataLoader loader = new DataLoader(context);
        loader.load(new Callback<Boolean>() {
            @Override
            public void onValue(Boolean value) {
                scheduleAlarm(value);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.logDebug(throwable);
                // A SignOutException is treated as a false value, so the alarm is cancelled unless
                // the feature check passes. Any other error leaves the alarm as it was.
                if (throwable instanceof SignOutException) {
                    scheduleAlarm(false);
                }
            }

            // Both paths rebuild the same PendingIntent: same service, request code 33249, no
            // extras and no flags. That identity lets cancel() remove an alarm set by an earlier
            // call.
            private void scheduleAlarm(boolean googleDriveEnabled) {
                Intent i = new Intent(context, CloudSyncUploadService.class);
                PendingIntent pi = PendingIntent.getService(context, 33249, i, 0);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Without AlarmManager there is nothing to set or cancel, so the method returns
                // quietly.
                if (am == null) {
                    return;
                }

                FeatureCheck featureCheck = new FeatureCheck(context);
                // Uploads are switched off only when both conditions fail. For example, false from
                // the loader with the feature enabled still schedules the hourly alarm.
                if (!googleDriveEnabled && !featureCheck.isFeatureEnabled()) {
                    am.cancel(pi);
                    return;
                }

                // Schedule an alarm to trigger CloudSyncUploadService every 60 minutes
                am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime(),
                        AlarmManager.INTERVAL_HOUR,
                        pi);
            }
        });
    }

    // Hands one Record to the manual upload service. Start failures are logged and swallowed.
    public static void uploadRecordToCloud(Context context, Record record) {
        Intent intent = new Intent(context, CloudManualUploadService.class);
        intent.putExtra("S89nHAyHb5", record);
        startServiceSafely(context, intent);
    }

    public static void playAudioFile(Context context, File file) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // A file:// Uri may not leave the app at targetSdk 24+ (FileUriExposedException).
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logDebug(e);
            Toast.makeText(context, R.string.error_record_detail_no_player_support, Toast.LENGTH_LONG).show();
        }
    }

    // The number is appended to "tel:" as is, so a null number becomes "tel:null". Launch errors
    // show a short "application not found" toast.
    public static void dialNumber(Activity activity, String number) {
        try {
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:" + number));
            activity.startActivity(i);
        } catch (Exception e) {
            ToastUtils.showShortToast(activity, activity.getString(R.string.error_application_not_found));
        }
    }

    public static void openContactLookup(Activity activity, String lookupKey) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Builds the contact URI by appending the lookup key to CONTENT_LOOKUP_URI. It starts
            // with request code 0.
            i.setData(Uri.parse(ContactsContract.Contacts.CONTENT_LOOKUP_URI + "/" + lookupKey));
            activity.startActivityForResult(i, 0);
        } catch (Exception e) {
            ToastUtils.showShortToast(activity, activity.getString(R.string.error_application_not_found));
        }
    }

    public static void openAppSettings(Activity activity) {
        try {
            // Uri.fromParts gives a "package:" Uri naming this app, which the app-details settings
            // screen needs to know which app to show.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast(activity, activity.getString(R.string.error_application_not_found));
        }
    }

    public static void openOverlayPermissionSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            // Started for result with request code 25378, so the caller can check the overlay
            // permission again once the user comes back.
            activity.startActivityForResult(intent, 25378);
        } catch (Exception e) {
            ToastUtils.showShortToast(activity, activity.getString(R.string.error_application_not_found));
        }
    }

    public static void addToContacts(Activity activity, String number) {
        Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        i.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        i.setType("vnd.android.cursor.item/person");

        // Only ActivityNotFoundException is caught, and the failure toast includes the number. Any
        // other exception reaches the caller.
        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(activity, activity.getString(R.string.msg_record_detail_add_to_contact_failed, number));
        }
    }

    public static void openPlayStoreListing(Context context) {
        // Uses the market: scheme, which resolves only if a store app is installed. Otherwise a
        // short toast is shown.
        Uri uri = Uri.parse("market://details?id=com.kh.rmc.license");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToastRes(context, R.string.google_play_not_found_alert);
        }
    }

    // Mode 2 clears the task, finishes this activity and kills the process, so the app starts
    // again cold.
    public static void restartApp(Activity activity) {
        restartWithMode(activity, 2);
    }

    // Mode 1 relaunches the launch activity with CLEAR_TOP and finishes this activity, but keeps
    // the process alive.
    public static void reopenApp(Activity activity) {
        restartWithMode(activity, 1);
    }

    // Kills this app's own process at once. Work that has not been saved or flushed is lost.
    public static void exitProcess() {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * Relaunches the app's launch activity; mode 2 also clears the task and kills the process.
     */
    public static void restartWithMode(Activity activity, int mode) {
        Logger.logFormatted("-");
        try {
            SecurityPreferences securityPrefs = SecurityPreferences.getInstance(activity);
            // The target activity comes from SecurityPreferences, so the relaunch lands on
            // whichever screen those settings choose as the entry point.
            Intent intent = new Intent(activity, securityPrefs.getLaunchActivityClass());
            // setFlags replaces the whole flag set, so in mode 2 the intent carries NEW_TASK and
            // CLEAR_TASK in place of CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (mode == 2) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            // The launched activity receives the mode under this key, so it can tell a restart
            // from a reopen.
            intent.putExtra("5GZPAp22La", mode);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logDebug(e);
        }

        // Runs even if startActivity threw, so the current screen closes whether or not the
        // relaunch succeeded.
        activity.finish();
        Logger.logFormatted("-");

        // Killing happens after startActivity has been handed to the system. In mode 2 the process
        // dies and the launch activity starts in a new one.
        if (mode == 2) {
            Logger.logFormatted("-");
            exitProcess();
        }

        Logger.logFormatted("-");
    }

    public static void goToLauncher(Activity activity) {
        // A MAIN intent with the HOME category brings up the home screen. This app's task stays in
        // the background.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(activity, intent);
    }

    public static void startCallRecorder(Context context, CallRecorderSetting callRecorderSetting,
                                         VoiceRecorderSetting voiceRecorderSetting) {
        Logger.logFormatted("-");
        // Both settings must be present because the service receives them together as extras. If
        // either is null, the method logs and sends nothing.
        if (callRecorderSetting == null || voiceRecorderSetting == null) {
            Logger.logFormatted("callRecorderSetting is null, no action needed");
            return;
        }

        Intent intent = new Intent(context, CallRecorderService.class);
        intent.setAction("StmK2qsQEg");
        intent.putExtra("9v402jPVPM", callRecorderSetting);
        intent.putExtra("0kTN4201u7", voiceRecorderSetting);
        startServiceSafely(context, intent);
    }

    public static void stopCallRecorder(Context context) {
        Logger.logFormatted("-");
        Intent i = new Intent(context, CallRecorderService.class);
        i.setAction("sPMjo2T3wa");
        startServiceSafely(context, i);
    }

    public static void startTrayRecording(Context context, CallRecorderSetting callRecorderSetting,
                                          VoiceRecorderSetting voiceRecorderSetting) {
        Logger.logFormatted("-");
        if (callRecorderSetting == null || voiceRecorderSetting == null) {
            Logger.logFormatted("callRecorderSetting is null, no action needed");
            return;
        }

        // A second gate that only tray recording has: when the hide-application option is active,
        // no tray service is started.
        if (callRecorderSetting.isHideApplicationActive()) {
            Logger.logFormatted("Hide application active, manual service is not allowed");
            return;
        }

        Intent intent = new Intent(context, TrayRecordingService.class);
        intent.setAction("StmK2qsQEg");
        intent.putExtra("9v402jPVPM", callRecorderSetting);
        intent.putExtra("0kTN4201u7", voiceRecorderSetting);
        startServiceSafely(context, intent);
    }

    // Unlike stopCallRecorder, this method tolerates a null context. It returns before building
    // the intent.
    public static void stopTrayRecording(Context context) {
        Logger.logFormatted("-");
        if (context == null) {
            return;
        }

        Intent i = new Intent(context, TrayRecordingService.class);
        i.setAction("sPMjo2T3wa");
        startServiceSafely(context, i);
    }

    // true asks for the foreground service and false asks it to stop. A start request is dropped
    // when the service already runs, so it is not started twice.
    public static void toggleManualOutgoingCall(Context context, boolean value) {
        try {
            boolean mRunning = ServiceUtils.isServiceRunning(
                    context, ManualOutgoingCallService.class);

            Logger.logFormatted("Value start: %b, mRunning: %b", value, new Object[]{mRunning});
            if (value && mRunning) {
                return;
            }

            Intent intent = new Intent(context, ManualOutgoingCallService.class);
            // Stopping is also sent through startService with a stop action. The service is
            // created to receive it even when it was not running.
            if (value) {
                intent.setAction("ACTION_START_FOREGROUND_SERVICE");
            } else {
                intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
            }
            startServiceSafely(context, intent);
        } catch (Exception e) {
            Logger.logDebug(e);
        }
    }

    // The start path works like toggleManualOutgoingCall, but this listener is stopped with
    // stopService, not with an action.
    public static void toggleCallListener(Context context, boolean start) {
        try {
            boolean mRunning = ServiceUtils.isServiceRunning(context, CallListenerService.class);
            Logger.logFormatted("Value start: %b, mRunning: %b", start, new Object[]{mRunning});
            if (start && mRunning) {
                return;
            }

            Intent intent = new Intent(context, CallListenerService.class);
            if (start) {
                // The stop-requested flag is false while the listener runs and true after a stop request.
                TempPreferences.getInstance(context).setListenerStopRequested(false);
                startServiceSafely(context, intent);
            } else {
                TempPreferences.getInstance(context).setListenerStopRequested(true);
                // stopService only asks the system to stop the service. The preference flag
                // written just before is already set when that request is sent.
                context.stopService(intent);
            }
        } catch (Exception e) {
            Logger.logDebug(e);
        }
    }

    // The start action and the stop action in stopPlayback target the same MediaPlaybackService,
    // which handles them by action string.
    public static void playRecord(Context context, Record record, int expireMinute) {
        Intent i = new Intent(context, MediaPlaybackService.class);
        i.setAction("Oo2AbqXoO5");
        i.putExtra("S89nHAyHb5", record);
        // The third argument is the position to play from, in ms (MediaPlaybackService seeks to
        // it); the name expireMinute does not fit.
        i.putExtra("9095I0K19g", expireMinute);
        startServiceSafely(context, i);
    }

    public static void stopPlayback(Context context) {
        Intent i = new Intent(context, MediaPlaybackService.class);
        i.setAction("tk98lF21DG");
        startServiceSafely(context, i);
    }

    // runOnce goes to SyncRecordService as a boolean extra. The service decides what it means.
    public static void requestRecordSync(Context context, boolean runOnce) {
        Intent intent = new Intent(context, SyncRecordService.class);
        intent.putExtra("6aKFOK8tJ1", runOnce);
        startServiceSafely(context, intent);
    }

    public static void startRoutineService(Context context) {
        Intent intent = new Intent(context, RoutineService.class);
        startServiceSafely(context, intent);
    }

    // The old alarm is cancelled first, so a repeated call reschedules instead of stacking alarms.
    // Any Throwable, including a null AlarmManager at cancel(), is swallowed without logging.
    public static void scheduleDailyService(Context context) {
        try {
            Intent intent = new Intent(context, DailyService.class);
            // Request code 19 with the same intent and no extras identifies the PendingIntent that
            // cancel() removes.
            PendingIntent pi = PendingIntent.getService(context, 19, intent, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);

            // Schedule daily at 19:00:00, starting tomorrow if that hour has already begun
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(System.currentTimeMillis());
            Calendar current = Calendar.getInstance();
            // Example: at 20:15 the hour is 20, at least 19, so one day is added and the first run
            // is tomorrow at 19:00. At 18:59 it is today at 19:00.
            if (current.get(Calendar.HOUR_OF_DAY) >= 19) {
                time.add(Calendar.DAY_OF_YEAR, 1);
            }

            // Hour, minute and second are reset, but milliseconds keep their current value, so the
            // trigger can fall up to one second after 19:00:00.
            time.set(Calendar.HOUR_OF_DAY, 19);
            time.set(Calendar.MINUTE, 0);
            time.set(Calendar.SECOND, 0);
            // RTC does not wake the device, and inexact repeating lets the system shift each daily
            // run to batch it with other alarms.
            am.setInexactRepeating(AlarmManager.RTC, time.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pi);
        } catch (Throwable ignore) {
        }
    }

    public static void startContactSync(Context context) {
        Intent intent = new Intent(context, SyncContactService.class);
        startServiceSafely(context, intent);
    }

    // Both paths travel as extras on one intent with a move action. The service does the move;
    // this method only queues the request.
    public static void moveHomePath(Context context, String sourcePath, String targetPath) {
        Intent i = new Intent(context, MoveHomePathService.class);
        i.setAction("H08FVW8L1Q");
        i.putExtra("A37DoyKh7k", sourcePath);
        i.putExtra("XzAayX4r62", targetPath);
        startServiceSafely(context, i);
    }

    // Catches any Throwable from startService, for example the IllegalStateException that Android
    // 8+ throws for disallowed background starts. It logs and continues, so callers never learn
    // that a start failed.
    private static void startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Throwable t) {
            Logger.logDebug(t);
        }
    }

    // Same pattern for activities. A missing activity or security error is logged, and the caller
    // continues as if the launch happened.
    private static void startActivitySafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            Logger.logDebug(t);
        }
    }

    // Checks that each service is running before sending its stop action. Because stops go through
    // startService, this avoids creating an idle service only to stop it.
    public static void stopRecordingServices(Context context) {
        Logger.logFormatted("-");
        if (ServiceUtils.isServiceRunning(context, TrayRecordingService.class)) {
            stopTrayRecording(context);
        }

        if (ServiceUtils.isServiceRunning(context, CallRecorderService.class)) {
            stopCallRecorder(context);
        }
    }

    // The overloads chain down to the five-argument form. numFiles defaults to -1 when not given.
    public static void sendAppBroadcast(Context context, String action, int resultCode) {
        sendAppBroadcast(context, action, resultCode, -1L);
    }

    public static void sendAppBroadcast(Context context, String action, int resultCode, String message) {
        sendAppBroadcast(context, action, resultCode, -1L, message);
    }

    public static void sendAppBroadcast(Context context, String action, int resultCode, long numFiles) {
        sendAppBroadcast(context, action, resultCode, numFiles, "");
    }

    // Packs the file count, result code and message as extras on a broadcast whose action the
    // caller picks.
    public static void sendAppBroadcast(Context context, String action, int resultCode,
                                        long numFiles, String message) {
        try {
            Intent i = new Intent(action);
            i.putExtra("50521r2Xzx", numFiles);
            i.putExtra("8vtJe0eRj2", resultCode);
            i.putExtra("mS9227zWK6", message);
            // Setting the package limits delivery to receivers inside this app, so other apps do
            // not see these broadcasts.
            i.setPackage(context.getPackageName());
            context.sendBroadcast(i);
        } catch (Exception e) {
            Logger.logDebug(e);
        }
    }
}
