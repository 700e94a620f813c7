/*
 * Stores Dropbox settings and account values in a preferences store named "dropbox_pref", with
 * keys and defaults taken from string and bool resources. One instance is shared through
 * getInstance. The sync flags and the upload size limit fall back to resource defaults when unset.
 * resetPrefs removes the stored keys, then writes those defaults back and clears the display name
 * and quotas.
 */
package unnamed;

import android.content.Context;

import com.telrovik.my.call.R;

/**
 * Usage:
 * DropboxPreferences.getInstance(context).method();
 */
@Deprecated
public class DropboxPreferences extends BasePrefs {

  private static final Object lock = new Object();
  private static DropboxPreferences instance;

  /**
   * Creation is guarded by lock, so concurrent first calls build a single instance. It is built
   * from the application context, not the one passed, and later calls ignore their context.
   */
  public static DropboxPreferences getInstance(Context context) {

    synchronized (lock) {
      if (instance == null) {
        instance = new DropboxPreferences(context.getApplicationContext());
      }
    }

    return instance;
  }

  public void setDisplayName(String displayName) {
    setStringPrefRes(R.string.pref_key_dropbox_display_name, displayName);
  }


  public void setQuotaNormal(long amount) {
    setLongPrefRes(R.string.pref_key_dropbox_quota_normal, amount);
  }


  public void setQuotaShared(long amount) {
    setLongPrefRes(R.string.pref_key_dropbox_quota_shared, amount);
  }

  public String getAccessKey() {
    return prefs.getString(getStringResource(R.string.pref_key_dropbox_access_key));
  }

  public void setAccessKey(String accessKey) {
    setStringPrefRes(R.string.pref_key_dropbox_access_key, accessKey);
  }

  public boolean isSyncEnabled() {
    return getBoolPrefRes(R.string.pref_key_dropbox_sync, R.bool.default_dropbox_sync);
  }

  public boolean isSyncWifiOnly() {
    return getBoolPrefRes(R.string.pref_key_dropbox_sync_wifi_only, R.bool.default_dropbox_sync_wifi_only);
  }

  public int getMaxUploadSize() {
    String maxUploadSizeStr = getStringPrefRes(R.string.pref_key_dropbox_max_size_upload_file,
        R.string.default_dropbox_max_size_upload_file);

    // The stored value is a decimal string multiplied by 1000, so "500" gives 500000. A
    // non-numeric string makes Integer.valueOf throw NumberFormatException.
    return Integer.valueOf(maxUploadSizeStr) * 1000;
  }

  public boolean isSyncUnsorted() {
    return getBoolPrefRes(R.string.pref_key_dropbox_sync_unsorted, R.bool.default_dropbox_sync_unsorted);
  }

  private DropboxPreferences(Context context) {
    super(context, "dropbox_pref");
    DebugLog.logDebug("-");
  }

  @Override
  public void resetPrefs() {
    removePrefRes(R.string.pref_key_dropbox_sync);
    removePrefRes(R.string.pref_key_dropbox_sync_wifi_only);
    removePrefRes(R.string.pref_key_dropbox_max_size_upload_file);
    removePrefRes(R.string.pref_key_dropbox_sync_unsorted);
    removePrefRes(R.string.pref_key_dropbox_display_name);
    removePrefRes(R.string.pref_key_dropbox_quota);
    removePrefRes(R.string.pref_key_dropbox_quota_normal);
    removePrefRes(R.string.pref_key_dropbox_quota_shared);

    // The keys were just removed, so each getter returns its resource default and that default is
    // written back. Running these writes before the removals would store the old values again.
    setBoolPrefRes(R.string.pref_key_dropbox_sync, isSyncEnabled());
    setBoolPrefRes(R.string.pref_key_dropbox_sync_wifi_only, isSyncWifiOnly());
    setStringPrefRes(R.string.pref_key_dropbox_max_size_upload_file,
        getStringResource(R.string.default_dropbox_max_size_upload_file));
    setBoolPrefRes(R.string.pref_key_dropbox_sync_unsorted, isSyncUnsorted());

    // The display name and all three quota keys are written explicitly after removal instead of
    // being left absent.
    setStringPrefRes(R.string.pref_key_dropbox_display_name, null);
    setLongPrefRes(R.string.pref_key_dropbox_quota, 0);
    setLongPrefRes(R.string.pref_key_dropbox_quota_normal, 0);
    setLongPrefRes(R.string.pref_key_dropbox_quota_shared, 0);
  }
}
