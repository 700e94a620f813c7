/*
 * Stores the passcode in SharedPreferences as an MD5 hash under a key taken from string resources.
 * A candidate is checked by hashing it and comparing the result with the stored value.
 */
package unnamed

import android.content.SharedPreferences
import android.content.res.Resources
import android.text.TextUtils
import com.telrovik.my.call.R
import unnamed.HashUtils

class SecurityPrefDataSource(private val sharedPreferences: SharedPreferences,
                             private val resources: Resources) {

    suspend fun getPasscode(): String? {
        val key = resources.getString(R.string.pref_key_security_current_passcode)
        return SharedPreferencesKt.getStringOrDefault(sharedPreferences, key, "")
    }

    suspend fun savePasscode(passcode: String?) {
        // An empty or null passcode is written as an empty string instead of being hashed.
        val currentPasscode = if (TextUtils.isEmpty(passcode)) "" else HashUtils.md5(passcode)
        SharedPrefsKt.putStringRes(sharedPreferences, resources, R.string.pref_key_security_current_passcode, currentPasscode)
    }

    suspend fun saveLongValue(value: Long) {
        SharedPrefsKt.putLongPref(sharedPreferences, "5wEXRRy2Di", value)
    }


    suspend fun isPasscodeMatch(passcode: String?): Boolean {
        // Both sides are hashes, so the plain passcode is never read back from storage.
        return getPasscode() == HashUtils.md5(passcode)
    }


    companion object {

    }
}
