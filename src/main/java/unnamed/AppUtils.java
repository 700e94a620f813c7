package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.service.record.CallRecorderService;
import com.telrovik.my.call.common.view.service.record.TrayRecordingService;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers for files, audio routing, keyboard, services and device checks. Most of them log
 * failures and return a default instead of throwing.
 */
public class AppUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Adds the ".nomedia" marker to path when create is true and removes it otherwise. Returns
	 * true when the marker is already in the wanted state. Returns false on a failed create or
	 * delete, or on any exception.
	 */
	public static boolean setNoMediaFile(String path, boolean create) {
		boolean result = false;
		File noMediaFile = new File(path, ".nomedia");
		try {
			if (create) {
				if (!noMediaFile.exists()) {
					result = noMediaFile.createNewFile();
				} else {
					result = true;
				}
			} else {
				if (noMediaFile.exists()) {
					result = noMediaFile.delete();
				} else {
					result = true;
				}
			}
		} catch (Exception e) {
			DebugLog.logDebug(e);
		}
		return result;
	}

	/**
	 * Returns true only when both the database file and its "-journal" file are deleted. A
	 * database with no journal file therefore reports false even though it was removed. Exceptions
	 * are swallowed and give false.
	 */
	public static boolean deleteDatabase(Context context) {
		boolean result = false;
		try {
			StoragePreferences storagePreferences = StoragePreferences.getInstance(context);
			File dbPath = storagePreferences.getDatabaseFile();
			boolean isDBDeleted = dbPath.delete();
			File journalFilePath = new File(dbPath.getAbsolutePath() + "-journal"); 
			// The journal is deleted only if the database delete succeeded, because &&
			// short-circuits.
			if (isDBDeleted && journalFilePath.delete()) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Reads one byte at a time and decodes with the platform default charset. On failure it
	 * returns whatever was read so far, which may be "".
	 */
	public static String readRawResource(Context context, int id) {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		try {
			InputStream in = context.getResources().openRawResource(id);
			int i = in.read();
			while (i != -1) {
				byteOut.write(i);
				i = in.read();
			}
			in.close();
		} catch (Exception e) {
			DebugLog.logDebug(e);
		}
		return byteOut.toString();
	}

	/**
	 * Creates all the non-existent directories
	 * 
	 * @return true if created
	 */
	public static boolean createDirectory(String path) {
		boolean result = false;
		File dirs = new File(path);
		// Returns false when the path already exists, so false does not always mean failure.
		if (!dirs.exists()) {
			result = dirs.mkdirs();
		}
		return result;
	}

	/**
	 * @param fileName file with name to check
	 * @return a file with not existing name or <code>fileName</code> if this
	 * name doesn't exist
	 */
	public static File getNonConflictingFile(Context context, File fileName) {
		if (!fileName.exists()) {
			return fileName;
		}
		// The base name is split on " - ". The first part that parses under one of
		// AppConfig.DATE_FORMATS with a time after the epoch is swapped for the current time.
		String fileNamePart = FilenameUtils.getBaseName(fileName.getName());
		String[] fileNameParts = fileNamePart.split(" - ");
		for (String part : fileNameParts) {
			String[] dateFormats = AppConfig.DATE_FORMATS;
			for (String dateFormat : dateFormats) {
				try {
					SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
					Date date = format.parse(part);
					// Parsed dates at or before the epoch are not treated as a timestamp part.
					if (date.getTime() > 0) {
						fileNamePart = FilenameUtils.getBaseName(fileName.getName());
						// replace swaps every occurrence of part, not only the one that matched.
						// The returned name is not checked for existence here, so moveInto checks
						// it again.
						fileNamePart = fileNamePart.replace(part,
								FileNamePreferences.getInstance(context).formatTime(System.currentTimeMillis()));
						return new ExtendedFile(fileName.getParent() + File.separator + fileNamePart + "." +
								FilenameUtils.getExtension(fileName.getName()));
					}
				} catch (Exception e) {
					// SimpleDateFormat.parse(String) can succeed on a leading portion of part. A
					// failure just moves on to the next format.
					DebugLog.logDebug(e);
				}
			}
		}

		// With no context, the name becomes the formatNow("_") result plus the original extension.
		// With a context, up to 1000 numbered names are tried.
		if (context == null) {
			String fileNameMask = "%s.%s";
			fileNamePart = DateTimeFormatUtil.formatNow("_");
			String format = String.format(fileNameMask, fileNamePart, FilenameUtils.getExtension(fileName.getName()));
			return new File(fileName.getParentFile(), format);
		} else {
			return findAvailableFile(context, fileName, 1000);
		}
	}

	/**
	 * Tries the original name, then "base - (n).ext". Example: if "call.mp3" is taken, "call -
	 * (1).mp3" is tried. If that is also taken, the number is read back and raised to give "call -
	 * (2).mp3". An input "call - (3).mp3" is reduced to base "call", and a conflict yields "call -
	 * (4).mp3".
	 */
	public static ExtendedFile findAvailableFile(Context context, File originalFile, int tryCount) {
		boolean isFoundName = false;

		ExtendedFile originalExtendedFile = new ExtendedFile(originalFile);
		String fileNameMask = "%s" + " - (" + "%s" + ")";
		ExtendedFile fileTemp = new ExtendedFile(originalExtendedFile.getAbsolutePath());
		String path = fileTemp.getParent();
		String fileName = originalExtendedFile.getBaseName();
		String extension = originalExtendedFile.getExtension();
		// Only the presence of both markers is checked, not their order.
		boolean containsIncrementedNumber = fileName.contains(" - (") && fileName.contains(")");
		DebugLog.logFormatted("Old fileName: %s", fileName);

		if (containsIncrementedNumber) {
			// have incremented file name, extract original name
			fileName = fileName.substring(0, fileName.lastIndexOf(" - ("));
			DebugLog.logFormatted("New fileName: %s", fileName);
		}

		RecordDao recordDao = new RecordDao(context);

		int number = 0;

		while (number < tryCount && !isFoundName) {
			++number;
			DebugLog.logFormatted("fileTemp.getAbsolutePath(): %s", fileTemp.getAbsolutePath());

			Record record = recordDao.getRecordByPath(originalFile.getAbsolutePath());

			// Only the first candidate must also be absent from the database. Numbered candidates
			// are accepted as soon as no file exists.
			if (!fileTemp.exists() && !record.isPersisted()) {
				DebugLog.logDebug("!fileTemp.exists() - isFoundName = true");
				isFoundName = true;
			} else {
				StringBuilder absoluteFilePath = new StringBuilder(fileTemp.getAbsolutePath());
				int nextNumber;
				try {
					// With no " - (" marker, start is -1 + 4 = 3, so substring or parseInt fails
					// and numbering starts at 1. Numbers too large for int fail the same way.
					int start = absoluteFilePath.lastIndexOf(" - (") + " - (".length();
					int end = absoluteFilePath.lastIndexOf(")");
					DebugLog.logFormatted("start: %d, end: %d", start, end);
					String currentNumberString = absoluteFilePath.substring(start, end);
					nextNumber = Integer.parseInt(currentNumberString) + 1;
				} catch (Exception e) {
					DebugLog.logDebug(e);
					nextNumber = 1;
				}
				String newName = String.format(fileNameMask.toString(), fileName, String.valueOf(nextNumber));
				fileTemp = new ExtendedFile(path + File.separator + newName + "." + extension);
				isFoundName = !fileTemp.exists();
			}
		}

		// After tryCount misses, the current time is used as the suffix, and that name is not
		// checked for existence.
		if (!isFoundName) {
			// in case tryCount is reached - change fileName to current time
			String fileNameWithTime = FileNamePreferences.getInstance(context)
					.formatTime(System.currentTimeMillis());
			fileTemp = new ExtendedFile(path + File.separator + fileName + " - " + fileNameWithTime + "." + extension);
		}

		return fileTemp;
	}

	/**
	 * Waits first for every mode, including 0. Mode 1 makes a single route call. Mode 2 routes
	 * twice through setSpeakerMode with the same speaker and mic flags. Other values change
	 * nothing.
	 */
	public static void applySpeakerMode(Context context, int speakerMode) {
		DebugLog.logFormatted("speakerMode: %d", speakerMode);
		PauseUtils.pauseLong();
		switch (speakerMode) {
			case 0:
				break;
			case 1:
				AudioModeHelper.forceAudioRoute(context, true, false, true);
				break;
			case 2:
				setSpeakerMode(context, false, true);
				break;
		}
	}

	/**
	 * The first flag is set to true, then to false, with a pause between the two calls.
	 */
	public static void setSpeakerMode(Context context, boolean isSpeakerPhoneOn, boolean isMicrophoneMute) {
		AudioModeHelper.forceAudioRoute(context, true, isSpeakerPhoneOn, isMicrophoneMute);
		PauseUtils.pauseMedium();
		AudioModeHelper.forceAudioRoute(context, false, isSpeakerPhoneOn, isMicrophoneMute);
	}


	/**
	 * With no focused view, getCurrentFocus returns null. The resulting exception is caught and
	 * the keyboard stays open.
	 */
	public static void hideKeyboard(Activity act) {
		try {
			InputMethodManager inputManager =
					(InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);

			View view = act.getCurrentFocus();

			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			DebugLog.logDebug(e);
		}
	}

	public static void hideKeyboard(View view) {
		try {
			InputMethodManager inputManager =
					(InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			DebugLog.logDebug(e);
		}
	}

	public static boolean isCallRecorderServiceRunning(Context context) {
		return ServiceUtils.isServiceRunning(context, CallRecorderService.class);
	}

	public static boolean isTrayRecordingServiceRunning(Context context) {
		return ServiceUtils.isServiceRunning(context, TrayRecordingService.class);
	}

	public static boolean isPreLollipop() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean isMonitoredAppRunning(Context context) {
		for (int i = 0; i < AppConfig.SYNC_SERVICES.length; i++) {
			if (ServiceUtils.isServiceRunning(context, AppConfig.SYNC_SERVICES[i])) {
				return true;
			}
		}
		return false;
	}

	public static void setVolumeMax(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			int streamType = AudioManager.STREAM_VOICE_CALL;

			// Flags 0 means no volume UI or sound is shown.
			audioManager.setStreamVolume(streamType,
					audioManager.getStreamMaxVolume(streamType),
					0);
		}
	}

	public static void setVolumeMedium(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			int streamType = AudioManager.STREAM_VOICE_CALL;

			// Integer division: a maximum of 7 gives 2, and a maximum of 2 gives 0.
			audioManager.setStreamVolume(streamType,
					audioManager.getStreamMaxVolume(streamType) / 3,
					0);
		}
	}

	public static boolean isHeadsetOrBluetoothConnected(Context context) {
		// Both probes always run so that both results get logged.
		boolean headsetConnected = isWiredHeadsetConnected(context);
		boolean bluetoothConnected = isBluetoothHeadsetConnected();
		DebugLog.logToFile("headsetConnected: %s, bluetoothConnected: %s", headsetConnected, bluetoothConnected);
		return (headsetConnected || bluetoothConnected);
	}

	public static boolean isWiredHeadsetConnected(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean result = false;

		if (audioManager != null) {
			result = audioManager.isWiredHeadsetOn();
			DebugLog.logToFile("headsetConnected: %s", result);
		}

		return result;
	}

	/**
	 * Any exception counts as not connected.
	 */
	private static boolean isBluetoothHeadsetConnected() {
		boolean result = false;
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				result = adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
						== BluetoothProfile.STATE_CONNECTED;
				DebugLog.logToFile("bluetoothConnected: %s", result);
			}
		} catch (Exception e) {
			DebugLog.logDebug(e);
		}
		return result;
	}

	/**
	 * Drops the millisecond part instead of rounding, so 1999 becomes 1000.
	 */
	public static long roundToSecond(long time) {
		DebugLog.logFormatted("Utils - roundTime: %d", time);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.set(Calendar.MILLISECOND, 0);
		DebugLog.logFormatted("Utils - cal.getTimeInMillis(): %d", cal.getTimeInMillis());
		return cal.getTimeInMillis();
	}

	/**
	 * Framework ids are looked up by name. If either view is missing, the exception is logged, and
	 * the title may already have been tinted.
	 */
	public static void tintDialogTitle(AlertDialog dialog) {
		try {
			Resources resources = dialog.getContext().getResources();
			int color = resources
					.getColor(R.color.rmc_color);
			int textViewId = resources.getIdentifier("alertTitle", "id", "android");
			TextView dialogTitle = (TextView) dialog.getWindow().getDecorView().findViewById(textViewId);
			dialogTitle.setTextColor(color);

			int titleDividerId = resources.getIdentifier("titleDivider", "id", "android");
			View titleDivider = dialog.getWindow().getDecorView().findViewById(titleDividerId);
			titleDivider.setBackgroundColor(color);
		} catch (Exception e) {
			DebugLog.logDebug(e);
		}
	}

	/**
	 * Only checks for an "su" file in a fixed list of directories.
	 */
	public static boolean isDeviceRooted() {
		String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
				"/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
		for (String path : paths) {
			if (new File(path + "su").exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True on API 21 or 22 when the manufacturer contains "huawe".
	 */
	public static boolean isProblematicHuawei() {
		return (Build.VERSION.SDK_INT == 22 || Build.VERSION.SDK_INT == 21) &&
				Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawe");
	}

	@Deprecated
	public static String sanitizeFileName(String oldName) {
		// null and "" both give "". "*" becomes "x" before the pattern runs, and matched
		// characters become "_".
		if (TextUtils.isEmpty(oldName)) {
			return "";
		}
		oldName = oldName.replace("*", "x");
		String newName = oldName;
		String patternStr = "[[\\W] && [^&'@{},$=~_] && [/\\?%*:|\"<>'!~]]";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(newName);
		newName = matcher.replaceAll("_");
		newName = StringUtils.trim(newName);
		DebugLog.logFormatted("new file name: %s", newName);
		return newName;
	}

	public static void scanMediaFile(Context context, File file) {
		// A null context or file makes this a no-op.
		if (context == null || file == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MediaScannerConnection.scanFile(context, new String[]{file.getPath()},
					new String[]{"mp3/*"}, null);
		} else {

			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(file)));
		}
	}

	/**
	 * Levels not listed here give "TRIM_MEMORY_UNKNOWN".
	 */
	public static String trimMemoryLevelName(int level) {
		String levelName = "TRIM_MEMORY_UNKNOWN";
		switch (level) {
			case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
				levelName = "TRIM_MEMORY_RUNNING_MODERATE";
				break;
			case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
				levelName = "TRIM_MEMORY_RUNNING_LOW";
				break;
			case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
				levelName = "TRIM_MEMORY_RUNNING_CRITICAL";
				break;
			case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
				levelName = "TRIM_MEMORY_UI_HIDDEN";
				break;
			case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
				levelName = "TRIM_MEMORY_BACKGROUND";
				break;
			case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
				levelName = "TRIM_MEMORY_MODERATE";
				break;
			case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
				levelName = "TRIM_MEMORY_COMPLETE";
				break;
		}
		return levelName;
	}

}
