package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.HashSet;

/**
 * Shared preferences wrapper specific to license or ads.
 */
public class LicenseAdsPrefs extends BasePrefs {

    /**
     * One instance per process, built from the application context so no Activity is retained.
     */
    private static LicenseAdsPrefs instance;
    private static final Object lock = new Object();

    public static LicenseAdsPrefs getInstance(final Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new LicenseAdsPrefs(context.getApplicationContext());
            }
        }

        return instance;
    }

    public boolean isShowAds() {
        return isShowAds(false);
    }

    public boolean isShowAds(final boolean forceRefresh) {
        boolean showAds;

        if (forceRefresh) {
            showAds = computeShowAds();
            setShowAds(showAds);
        } else {
            // Returns true until a forced refresh has stored a computed value.
            showAds = prefs.getBoolean("pref_is_show_ads", true);
        }

        return showAds;
    }

    public void setShowAds(final boolean showAds) {
        prefs.putBoolean("pref_is_show_ads", showAds);
    }

    public boolean isAccountRegistered(final boolean forceRefresh) {
        boolean isRegistered;

        if (forceRefresh) {
            isRegistered = hasBlockedGoogleAccount();
            setAccountRegistered(isRegistered);
        } else {
            isRegistered = prefs.getBoolean("pref_is_account_registered", false);
        }

        return isRegistered;
    }

    private void setAccountRegistered(final Boolean isRegistered) {
        prefs.putBoolean("pref_is_account_registered", isRegistered);
    }

    public boolean isLicensed(boolean forceRefresh) {
        boolean isLicensed;

        if (forceRefresh) {
            isLicensed = isLicenseValid();
            setLicensed(isLicensed);
        } else{
            isLicensed = prefs.getBoolean("pref_is_licensed", false);
        }

        return isLicensed;
    }

    private void setLicensed(boolean isLicensed) {
        prefs.putBoolean("pref_is_licensed", isLicensed);
    }

    private void setLicense1(String key) {
        prefs.putString("pref_license_1", key);
    }

    private String getLicense1() {
        return prefs.getString("pref_license_1");
    }

    private void setLicense2(String key) {
        prefs.putString("pref_license_2", key);
    }

    private String getLicense2() {
        return prefs.getString("pref_license_2");
    }

    private void setLicense3(String key) {
        prefs.putString("pref_license_3", key);
    }

    private String getLicense3() {
        return prefs.getString("pref_license_3");
    }

    private LicenseAdsPrefs(final Context context) {
        super(context, "ads_pref");
        DebugLog.logDebug("-");
    }

    private boolean computeShowAds() {
        // Each check runs with forceRefresh and persists its result. The && short-circuits, so
        // once one check is true, the later checks are not recomputed and keep their cached
        // values.
        return !RecordingPrefs.getInstance(context).isPreload(true)
                && !isAccountRegistered(true)
                && !isLicensed(true);
    }

    /**
     * Checks whether a Google account on the device matches one of the known hashes.
     *
     * @return true if a matching account was found.
     */
    private boolean hasBlockedGoogleAccount() {
        // Compares MD5 hashes of the device's Google account names, never raw names, against
        // AppConfig.KNOWN_HASHES.
        String[] blockedHashes = AppConfig.KNOWN_HASHES;
        HashSet<String> accountHashes = getGoogleAccounts(true);
        for (String blockHash : blockedHashes) {
            DebugLog.logFormatted("isShowAds Compare Google account: %s - %s", accountHashes, blockHash);
            if (accountHashes.contains(blockHash)) {
                DebugLog.logDebug("isShowAds Return false");
                return true;
            }
        }

        return false;
    }

    /**
     * Checks the stored license against the device id and clears it when invalid.
     */
    public boolean isLicenseValid() {
        // Without the package "com.kh.rmc.license" the license is invalid, and the stored keys are
        // left as they are.
        if (!isLicenseAppInstalled()) {
            return false;
        }

        String key1 = getLicense1();
        String key2 = getLicense2();
        String key3 = getLicense3();
        String phoneKey = getAndroidId();
        // Recomputes the chain written by saveLicense. A mismatch clears all three keys and the
        // licensed flag.
        String license2Pref = HashUtils.md5(key1 + phoneKey);
        String license3Pref = HashUtils.md5(key2 + phoneKey);
        if (!key2.equals(license2Pref) || !key3.equals(license3Pref)) {
            clearLicense();
            return false;
        }

        return true;
    }

    public boolean isLicenseAppInstalled() {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.kh.rmc.license", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    public void saveLicense(String licenseKey) {
        String phoneKey = getAndroidId();
        DebugLog.logFormatted("KEY: %s", phoneKey);
        // With license "ABC" and device id "D": key2 = md5("ABCD") and key3 = md5(key2 + "D"). A
        // different ANDROID_ID breaks the chain.
        String key2 = HashUtils.md5(licenseKey + phoneKey);
        String key3 = HashUtils.md5(key2 + phoneKey);
        setLicense1(licenseKey);
        setLicense2(key2);
        setLicense3(key3);
        setLicensed(true);
    }

    private void clearLicense() {
        setLicense1(null);
        setLicense2(null);
        setLicense3(null);
        setLicensed(false);
    }

    private String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Collects the names of all accounts of the Google account type, hashed if requested.
     *
     * @return set of account names or their hashes
     */
    private HashSet<String> getGoogleAccounts(boolean useHash) {
        // The set collapses duplicate names or hashes.
        HashSet<String> emailList = new HashSet<String>();
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        for (Account account : accounts) {
            emailList.add(useHash ? HashUtils.md5(account.name) : account.name);
        }

        return emailList;
    }

}
