package unnamed;

import android.content.Context;

/**
 * What the old passcode screen reads from the app: its passcode helper.
 */
public class AppState {

    public final PasscodeHelper passcodeHelper;

    public AppState(Context context) {
        passcodeHelper = new PasscodeHelper(context);
    }
}
