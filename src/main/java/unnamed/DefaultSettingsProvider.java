/*
 * Supplies the app's built-in default settings: a renaming pattern and time format as strings,
 * plus two string lists, all read from Android resources on each call. Koin injects the Resources
 * and registers this class as a single instance, which RenameRepository receives. The methods take
 * a Continuation so Kotlin can call them as suspend functions, but none of them suspends; each
 * returns its value directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;

import com.telrovik.my.call.R;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;

public final class DefaultSettingsProvider {
    private final Resources resources;

    public final Object getDefaultRenamingPattern(Continuation<? super String> continuation) {
        // Read from resources on every call, not cached, so the current configuration's value is
        // returned.
        String defaultRenamingPattern = this.resources.getString(R.string.default_renaming_pattern);
        Intrinsics.checkExpressionValueIsNotNull(defaultRenamingPattern, "resources.getString(R.st\u2026default_renaming_pattern)");
        return defaultRenamingPattern;
    }

    public final Object getDefaultTimeFormat(Continuation<? super String> continuation) {
        String defaultPattern = this.resources.getString(R.string.default_time_format);
        Intrinsics.checkExpressionValueIsNotNull(defaultPattern, "resources.getString(R.string.default_time_format)");
        return defaultPattern;
    }

    public final Object getRenameList(Continuation<? super List<String>> continuation) {
        // The array is returned in resource order; asList gives a fixed-size list view over it
        // rather than a copy.
        String[] renameList = this.resources.getStringArray(R.array.rename_list);
        Intrinsics.checkExpressionValueIsNotNull(renameList, "resources.getStringArray(R.array.rename_list)");
        return ArraysKt.asList(renameList);
    }

    public final Object getRenameListValues(Continuation<? super List<String>> continuation) {
        // Read the same way as getRenameList, from the separate rename_list_values array resource.
        String[] renameListValues = this.resources.getStringArray(R.array.rename_list_values);
        Intrinsics.checkExpressionValueIsNotNull(renameListValues, "resources.getStringArray\u2026array.rename_list_values)");
        return ArraysKt.asList(renameListValues);
    }

    /**
     * Resources must be non-null; the check throws otherwise.
     */
    public DefaultSettingsProvider(Resources resources) {
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        this.resources = resources;
    }
}
