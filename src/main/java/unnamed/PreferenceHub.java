package unnamed;

import android.content.Context;

@Deprecated
public class PreferenceHub {

    private RemoteConfigValues remoteConfig;

    /** The clouds the older sync service (ui.service.SyncCloudService) syncs to: Dropbox, then Google Drive. */
    public final CloudStorage dropboxStorage;
    public final CloudStorage googleDriveStorage;

    public TempPreferences getTempPreferences() {
        return TempPreferences.getInstance(this.appContext);
    }

    public RecordingPrefs getSettings() {
        return RecordingPrefs.getInstance(this.appContext);
    }

    public LicenseAdsPrefs getRecordPreferences() {
        return LicenseAdsPrefs.getInstance(this.appContext);
    }

    public RecordingPrefs getDevicePreferences() {
        return RecordingPrefs.getInstance(this.appContext);
    }

    public AppearancePrefs getLanguagePreferences() {
        return AppearancePrefs.getInstance(this.appContext);
    }

    /** The older appearance page's name for the appearance settings (ui.menu.AppearancePreference). */
    public AppearancePrefs getAppearanceSettings() {
        return getLanguagePreferences();
    }

    public TweaksPreferences getTweaksPreferences() {
        return TweaksPreferences.getInstance(this.appContext);
    }

    public StoragePreferences getStoragePreferences() {
        return StoragePreferences.getInstance(this.appContext);
    }

    public SecurityPreferences getSecurityPreferences() {
        return SecurityPreferences.getInstance(this.appContext);
    }

    public CardHeaderPrefs getCardHeaderPreferences() {
        return CardHeaderPrefs.getInstance(this.appContext);
    }

    public DropboxPreferences getDropboxPreferences() {
        return DropboxPreferences.getInstance(this.appContext);
    }

    public GoogleDrivePrefs getGoogleDrivePreferences() {
        return GoogleDrivePrefs.getInstance(this.appContext);
    }

    private Context appContext;

    public RemoteConfigValues getRemoteConfig() {
        return this.remoteConfig;
    }

    public PreferenceHub(Context context) {

        this.appContext = context.getApplicationContext();
        this.remoteConfig = new RemoteConfigValues();
        this.dropboxStorage = new CloudStorage.Dropbox(this.appContext);
        this.googleDriveStorage = new CloudStorage.GoogleDrive(this.appContext);
    }

    public void resetAll() {

        getTempPreferences().resetPrefs();
        getRecordPreferences().resetPrefs();
        getDevicePreferences().resetPrefs();
        getLanguagePreferences().resetPrefs();
        getTweaksPreferences().resetPrefs();
        getStoragePreferences().resetPrefs();
        getSecurityPreferences().resetPrefs();
        getDropboxPreferences().resetPrefs();
        getGoogleDrivePreferences().resetPrefs();
    }

    /** The record events the detail screen posts (RecordDetailFragment). */
    public RecordEvents getEventBus() {
        return new RecordEvents();
    }

}
