/*
 * Keeps the user's EULA acceptance as a boolean in the default shared preferences. The value is
 * read synchronously and written on an AsyncTask.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

public class EulaHelper {

    private static final String ACCEPTED_EULA_KEY = "accepted_eula";

    public static boolean isEulaAccepted(Context context) {
        // Defaults to false when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(ACCEPTED_EULA_KEY, false);
    }

    public static void acceptEula(Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // commit writes synchronously on the background thread, so a read made right after
                // acceptEula may still see false.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putBoolean(ACCEPTED_EULA_KEY, true).commit();
                return null;
            }
        }.execute();
    }
}
