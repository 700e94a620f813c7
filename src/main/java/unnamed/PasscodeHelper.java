package unnamed;

import android.content.Context;

import com.telrovik.my.call.R;

/**
 * Title of the old passcode screen for its mode: 1 sets a new passcode (the mode the security
 * settings start it with), 2 confirms it, any other mode asks for the passcode.
 */
public class PasscodeHelper {

    public static final int MODE_SET = 1;
    public static final int MODE_CONFIRM = 2;

    private final Context context;

    public PasscodeHelper(Context context) {
        this.context = context;
    }

    public String getTitle(int mode) {
        int title = mode == MODE_SET ? R.string.pref_security_enter_new_passcode_title
                : mode == MODE_CONFIRM ? R.string.pref_security_confirm_passcode_title
                : R.string.title_passcode_validation;
        return context.getString(title);
    }
}
