/*
 * Builds the About settings screen and runs a license activation round trip. On creation it
 * inflates the about preferences and fills the version summary. It then wires the remove-ads and
 * activate-license entries and removes whichever of them the ad, license-app and licensed flags
 * rule out. requestLicense creates a random nonce, keeps it in a static field and launches
 * activation with the app signature. onActivityResult checks the returned policy code and compares
 * the returned value with an MD5 of that nonce plus a fixed suffix; it saves the license and shows
 * a dialog only when they match, so requestLicense must have run earlier in the same process.
 */
package com.telrovik.my.call.ui.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.base.BasePreferenceFragment;

import java.math.BigInteger;
import java.security.SecureRandom;

import unnamed.NetworkHelper;
import unnamed.HashUtils;
import unnamed.Logger;
import unnamed.AppInfo;
import unnamed.IntentLauncher;
import unnamed.RemoveAdsClickListener;
import unnamed.ActivateLicenseClickListener;
import unnamed.LicenseActivatedDialogListener;

public class AboutPreference extends BasePreferenceFragment {

    /**
     * Shared SecureRandom that draws every 256-bit nonce, so values are not taken from a
     * predictable sequence.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * Nonce of the latest activation request. It is static so it is still there when the result
     * comes back, and onActivityResult derives the expected license value from it.
     */
    private static String licenseNonce;

    /**
     * Lets code outside the class start activation on a given fragment, since requestLicense is
     * private.
     */
    public static void triggerLicenseRequest(AboutPreference about) {
        about.requestLicense();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHelper must run before onAfterInit, because it inflates the preference XML that
        // onAfterInit then looks up by key.
        initHelper();
        onAfterInit();
    }

    @Override
    public final void initHelper() {
        super.initHelper();

        addPreferencesFromResource(R.xml.preferences_about);
    }

    @Override
    public final void onAfterInit() {
        super.onAfterInit();

        findPreference("pref_about_version").setSummary("v" + AppInfo.getVersionName(getActivity()));

        Preference removeAdsPref = getPreferenceScreen().findPreference("remove_ads");
        removeAdsPref.setOnPreferenceClickListener(new RemoveAdsClickListener(this));

        Preference activateLicensePref = getPreferenceScreen().findPreference("activate_license");
        activateLicensePref.setOnPreferenceClickListener(new ActivateLicenseClickListener(this));

        PreferenceCategory aboutCat = (PreferenceCategory) findPreference("pref_about_category");
        // When ads are off, neither entry is offered. The next two checks keep at most one entry:
        // remove-ads when no license app is installed, or activate-license when one is installed
        // and the app is not yet licensed.
        if (!settingsHelper.getRecordPreferences().isShowAds(true)) {
            aboutCat.removePreference(removeAdsPref);
            aboutCat.removePreference(activateLicensePref);
        }
        if (settingsHelper.getRecordPreferences().isLicenseAppInstalled()) {
            aboutCat.removePreference(removeAdsPref);
        } else {
            aboutCat.removePreference(activateLicensePref);
        }
        if (settingsHelper.getRecordPreferences().isLicensed(false)) {
            aboutCat.removePreference(activateLicensePref);
        }

        // If the screen is opened with the activate_license extra set to true, activation starts
        // at once instead of waiting for a click.
        if (getActivity().getIntent().getBooleanExtra("activate_license", false))
            requestLicense();
    }

    private void requestLicense() {
        // validate
        if (!NetworkHelper.isInternetConnected(getActivity())) {
            Toast.makeText(getActivity(), R.string.internet_failed_content, Toast.LENGTH_SHORT).show();
        } else {
            // A random 256-bit integer is written in hex (255 would give "ff") and hashed with MD5
            // to form the nonce sent with the request.
            licenseNonce = HashUtils.md5(new BigInteger(256, NONCE_RANDOM).toString(16));
            IntentLauncher.requestLicenseActivation(this, getSignature(), licenseNonce);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 12140 with a non-null result intent is handled. The policy code extra
        // defaults to -1 when absent, which checkPolicyCode treats as an unknown error.
        if (requestCode == 12140 && data != null) {
            int policyCode = data.getIntExtra("p91ie8jjHQ", -1);
            Logger.log("policyCode: " + policyCode);

            if (checkPolicyCode(policyCode)) {
                // on success
                String licenseValue = HashUtils.md5(licenseNonce + "=LICENSE_SALT_PLACEHOLDER");
                String licenseReceive = data.getStringExtra("9JFhe70mvG");

                Logger.log("licenseReceive: %s", !TextUtils.isEmpty(licenseReceive));

                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(licenseReceive) && licenseReceive.equals(licenseValue)) {
                    updateListSummary(licenseReceive);
                } else {
                    Toast.makeText(getActivity(), R.string.pref_license_failed_info, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Maps the policy code to pass or fail and shows a toast only on failure. For example, 256
     * passes silently, 561 fails with the not-licensed message, 291 fails with the connect-server
     * message, and -1 falls to default with the unknown-error message.
     */
    private boolean checkPolicyCode(int policyCode) {
        boolean result;
        int message;
        switch (policyCode) {
            // allowed
            case 0:
            case 2:
            case 256:
                result = true;
                message = R.string.pref_license_error_not_licensed;
                break;

            // not allowed
            case 1:
            case 561:
                result = false;
                message = R.string.pref_license_error_not_licensed;
                break;

            // Connect error
            case 4:
            case 257:
            case 291:
                result = false;
                message = R.string.pref_license_error_connect_server;
                break;

            // fail by unexpected Error
            default:
                result = false;
                message = R.string.pref_license_error_unknown;
                break;
        }
        if (!result) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        getActivity();
        return result;
    }

    /**
     * Stores the verified license string, then confirms with a dialog whose OK button hands
     * control to LicenseActivatedDialogListener.
     */
    private void updateListSummary(String result) {
        settingsHelper.getRecordPreferences().saveLicense(result);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.information);
        builder.setMessage(R.string.pref_license_success_info);
        builder.setPositiveButton(R.string.ok, new LicenseActivatedDialogListener(this));
        builder.create().show();
    }

    /**
     * Reads the first signing certificate of this package as a character string. If the package
     * lookup fails, the error is logged and null is returned and passed on to the activation
     * request.
     */
    private String getSignature() {
        String signature = null;
        try {
            signature = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e);
        }
        return signature;
    }

}
