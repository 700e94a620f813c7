/*
 * Wraps a SharedPreferences store to save and load two rename settings: the record name pattern
 * under "recordNamePattern" and the time format under "time_format". Reads go through
 * SharedPreferencesKt.getStringOrDefault, so a missing or empty value yields the caller's default.
 * Koin backs this class with the "storage" file, which ReviewTimeoutPrefs also uses. The
 * Continuation parameters let Kotlin call these as suspend functions, but each method returns its
 * result directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class RenamePreferences {
    private final SharedPreferences preferences;
    /**
     * The Companion has no members; the static field only gives Kotlin callers a companion object.
     */
    public static final RenamePreferences.Companion Companion = new RenamePreferences.Companion(null);

    // Falls back to the default unless the stored pattern is non-empty and contains "time".
    public final Object getRecordNamePattern(String defaultPattern, Continuation<? super String> continuation) {
        // A missing or empty key already yields defaultPattern here; the next check also rejects
        // stored patterns that lack "time".
        String pattern = SharedPreferencesKt.getStringOrDefault(this.preferences, "recordNamePattern", defaultPattern);
        CharSequence sequence = (CharSequence) pattern;
        boolean isEmpty = sequence.length() == 0;
        // The match is case-sensitive: a stored "call_time" is returned, while "call_TIME" or
        // "call_date" fall back to defaultPattern.
        return !isEmpty && StringsKt.contains(sequence, "time", false) ? pattern : defaultPattern;
    }

    public final Object setRecordNamePattern(String pattern, Continuation<? super Unit> continuation) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // Unit.INSTANCE is returned without waiting.
        this.preferences.edit().putString("recordNamePattern", pattern).apply();
        return Unit.INSTANCE;
    }

    public final Object getTimeFormat(String defaultFormat, Continuation<? super String> continuation) {
        // Unlike the name pattern, a stored format is returned as-is with no content check; only a
        // missing or empty value gives defaultFormat.
        return SharedPreferencesKt.getStringOrDefault(this.preferences, "time_format", defaultFormat);
    }

    public final Object setTimeFormat(String format, Continuation<? super Unit> continuation) {
        // Written with apply like the name pattern, so the new format is visible to reads at once
        // and Unit is returned without waiting for the disk write.
        this.preferences.edit().putString("time_format", format).apply();
        return Unit.INSTANCE;
    }

    /**
     * The preferences must be non-null; Koin supplies the private "storage" file.
     */
    public RenamePreferences(SharedPreferences sharedPreferences) {
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        this.preferences = sharedPreferences;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
