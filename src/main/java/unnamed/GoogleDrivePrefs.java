/*
 * Deprecated process-wide accessor for Drive sync settings, created once on the same
 * "google_drive_pref" name that DriveSettingsStore uses. resetPrefs clears the sync, size,
 * display-name and quota keys and writes defaults back, leaving the account name in place.
 */
package unnamed;

import android.content.Context;

import com.telrovik.my.call.R;

@Deprecated
public class GoogleDrivePrefs
  extends BasePrefs
{
  private static GoogleDrivePrefs instance;
  private static final Object lock = new Object();
  
  /**
   * The lock makes creation happen only once, even with concurrent callers. The context is used
   * only on the first call; later arguments are ignored.
   */
  public static GoogleDrivePrefs getInstance(Context context)
  {
    synchronized (lock)
    {
      if (instance == null) {
        // Holding the application context keeps the singleton from retaining an Activity.
        instance = new GoogleDrivePrefs(context.getApplicationContext());
      }
    }
    return instance;
  }
  
  public String getAccountName()
  {
    return prefs.getString(getStringResource(R.string.pref_key_google_drive_account_name));
  }
  
  public boolean isSyncEnabled()
  {
    return getBoolPrefRes(R.string.pref_key_google_drive_sync, R.bool.default_google_drive_sync);
  }
  
  public boolean isSyncOverWifiOnly()
  {
    return getBoolPrefRes(R.string.pref_key_google_drive_sync_wifi_only, R.bool.default_google_drive_sync_wifi_only);
  }
  
  public boolean isSyncUnsorted()
  {
    return getBoolPrefRes(R.string.pref_key_google_drive_sync_unsorted, R.bool.default_google_drive_sync_unsorted);
  }
  
  private GoogleDrivePrefs(Context context)
  {
    super(context, "google_drive_pref");
    DebugLog.logDebug("-", new Object[0]);
  }
  
  @Override
  public void resetPrefs()
  {
    removePrefRes(R.string.pref_key_google_drive_sync);
    removePrefRes(R.string.pref_key_google_drive_sync_wifi_only);
    removePrefRes(R.string.pref_key_google_drive_max_size_upload_file);
    removePrefRes(R.string.pref_key_google_drive_sync_unsorted);
    removePrefRes(R.string.pref_key_google_drive_display_name);
    removePrefRes(R.string.pref_key_google_drive_quota_total);
    removePrefRes(R.string.pref_key_google_drive_quota_used);
    // These run after the removals, so the getters read with the key absent. The value written
    // back is what getBoolPrefRes returns for the default resource passed in.
    setBoolPrefRes(R.string.pref_key_google_drive_sync, isSyncEnabled());
    setBoolPrefRes(R.string.pref_key_google_drive_sync_wifi_only, isSyncOverWifiOnly());
    setStringPrefRes(R.string.pref_key_google_drive_max_size_upload_file, getStringResource(R.string.default_google_drive_max_size_upload_file));
    setBoolPrefRes(R.string.pref_key_google_drive_sync_unsorted, isSyncUnsorted());
    setStringPrefRes(R.string.pref_key_google_drive_display_name, null);
    setLongPrefRes(R.string.pref_key_google_drive_quota_total, 0L);
    setLongPrefRes(R.string.pref_key_google_drive_quota_used, 0L);
  }
}
