package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.main.HomeActivity_;
import com.telrovik.my.call.ui.SplashActivity_;

import static unnamed.DebugLog.logDebug;
import static unnamed.DebugLog.logException;

@Deprecated
public class SecurityPreferences extends BasePrefs {

    private static SecurityPreferences instance;

    private static final Object lock = new Object();

    public static SecurityPreferences getInstance(Context context) {

        synchronized (lock) {

            if (instance == null) {

                instance = new SecurityPreferences(context.getApplicationContext());

            }
        }

        return instance;
    }

    public boolean isPasscodeEnabled() {
        return this.getBoolPrefRes(
                R.string.pref_key_security_passcode_mode,
                R.bool.default_security_passcode_mode);
    }

    public long getLastActiveTime() {
        return this.prefs.getLong("5wEXRRy2Di", 0L);
    }

    public void setLastActiveTime(Long time) {
        this.prefs.putLong("5wEXRRy2Di", time);
    }

    public int getPasscodeTimeout() {
        return this.getIntPrefRes(
                R.string.pref_key_security_timeout_passcode_time,
                R.integer.default_security_timeout_passcode);
    }

    public String getPasscode() {
        return this.prefs.getString(
                this.getStringResource(R.string.pref_key_security_current_passcode));
    }

    public boolean isApplicationHidden() {
        return this.getBoolPrefRes(
                R.string.pref_key_security_hide_application,
                R.bool.default_security_hide_application);
    }

    private SecurityPreferences(Context context) {
        super(context, "security_pref");

        logDebug("-");
    }

    @Override
    public void resetPrefs() {

        removePrefRes(R.string.pref_key_security_passcode_mode);
        removePrefRes(R.string.pref_key_security_timeout_passcode_time);
        removePrefRes(R.string.pref_key_security_hide_application);
        removePrefRes(R.string.pref_key_security_current_passcode);

        setBoolPrefRes(R.string.pref_key_security_passcode_mode, isPasscodeEnabled());
        setIntPrefRes(R.string.pref_key_security_timeout_passcode_time, getPasscodeTimeout());
        setBoolPrefRes(R.string.pref_key_security_hide_application, isApplicationHidden());
        setStringPrefRes(R.string.pref_key_security_current_passcode, "");
    }

    public boolean isPasscodeLockActive() {
        return isPasscodeEnabled() && hasPasscode();
    }

    public boolean hasPasscode() {
        return !TextUtils.isEmpty(getPasscode());
    }

    public void setPasscode(String passcode) {

        if (!TextUtils.isEmpty(passcode)) {
            passcode = HashUtils.md5(passcode);
        }

        this.setStringPrefRes(R.string.pref_key_security_current_passcode, passcode);
    }

    public boolean checkPasscode(String passcodeInput) {

        String md5Code = HashUtils.md5(passcodeInput);
        String savedPasscode = this.getPasscode();

        return savedPasscode.equals(md5Code);
    }

    public void clearPasscode() {

        setPasscode("");
    }

    public boolean shouldRequirePasscode() {
        return isPasscodeLockActive() && isApplicationHidden();
    }

    public Class getLaunchActivityClass() {
        return shouldRequirePasscode() ? HomeActivity_.class : SplashActivity_.class;
    }

    public boolean setLauncherHidden(boolean hidden) {

        try {

            PackageManager packageManager = context.getPackageManager();

            ComponentName componentName = new ComponentName(context, SplashActivity_.class);

            if (hidden) {
                packageManager.setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);

            } else {
                packageManager.setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }

        } catch (Exception ex) {
            logException(ex);
            return false;
        }

        return true;
    }

}
