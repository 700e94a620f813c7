package unnamed

import android.content.SharedPreferences
import android.content.res.Resources
import android.text.TextUtils
import com.telrovik.my.call.R
import unnamed.HashUtils
import unnamed.getStringOrDefault
import unnamed.putLongPref
import unnamed.putStringRes

class SecurityPrefDataSource(private val sharedPreferences: SharedPreferences,
                             private val resources: Resources) {

    suspend fun getPasscode(): String? {
        val key = resources.getString(R.string.pref_key_security_current_passcode)
        return sharedPreferences.getStringOrDefault(key)
    }

    suspend fun savePasscode(passcode: String?) {
        val currentPasscode = if (TextUtils.isEmpty(passcode)) "" else HashUtils.md5(passcode)
        sharedPreferences.putStringRes(resources, R.string.pref_key_security_current_passcode, currentPasscode)
    }

    suspend fun saveLongValue(value: Long) {
        sharedPreferences.putLongPref("5wEXRRy2Di", value)
    }


    suspend fun isPasscodeMatch(passcode: String?): Boolean {
        return getPasscode() == HashUtils.md5(passcode)
    }


    companion object {

    }
}
