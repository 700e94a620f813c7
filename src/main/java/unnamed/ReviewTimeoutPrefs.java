/*
 * Reads the recording review timeout as an integer from SharedPreferences, with the key and
 * default taken from string resources. It sits behind ReviewTimeoutRepository, and Koin opens the
 * "storage" file for it, the same file RenamePreferences uses.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.telrovik.my.call.R;
import kotlin.coroutines.Continuation;

public final class ReviewTimeoutPrefs {
    private final SharedPreferences sharedPreferences;
    private final Resources resources;

    public ReviewTimeoutPrefs(SharedPreferences sharedPreferences, Resources resources) {
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        this.sharedPreferences = sharedPreferences;
        this.resources = resources;
    }

    public final Object getReviewTimeout(Continuation<? super Integer> continuation) {
        // SharedPrefsKt.getStringByRes is given the key resource and the default resource;
        // Integer.valueOf parses the result as a decimal integer, so "30" becomes 30 and a
        // non-numeric string throws NumberFormatException.
        Integer time = Integer.valueOf(SharedPrefsKt.getStringByRes(this.sharedPreferences, this.resources, R.string.pref_key_general_review_timeout_time, R.string.default_recording_review_timout));
        Intrinsics.checkExpressionValueIsNotNull(time, "Integer.valueOf(\n       \u2026t\n            )\n        )");
        return time;
    }

}
