/*
 * Reads the recording file-name pattern and the time format from the private "storage"
 * SharedPreferences, falling back to string resources. Each observe method returns an Observable
 * that reads once per subscription and emits a single value without completing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrovik.my.call.R;
import io.reactivex.Observable;

public final class FileNamingPrefs {
    private final Context context;
    private final String prefsName = "storage";
    private final String recordNamePatternKey = "recordNamePattern";
    private final String timeFormatKey = "time_format";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public FileNamingPrefs(Context context) {
        this.context = context;


        this.sharedPreferences = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
    }

    public final Observable<String> observeRecordNamePattern() {
        Observable<String> observable = Observable.create(it -> {
            DebugLog.logDebug("-");

            // The resource default applies only when the key is absent; a stored empty string gets
            // past this call and is handled below.
            String pattern = sharedPreferences.getString(recordNamePatternKey, context.getString(R.string.default_renaming_pattern));

            // An empty pattern or one without the "time" token falls back to the default pattern
            if (TextUtils.isEmpty(pattern)) {
                pattern = context.getString(R.string.default_renaming_pattern);
            } else {
                // The match is case-sensitive because ignoreCase is false. For example,
                // "name_time" is kept, while "name_Time" or "name_date" is replaced by the default
                // pattern.
                if (!kotlin.text.StringsKt.contains((CharSequence) pattern, "time", false)) {
                    pattern = context.getString(R.string.default_renaming_pattern);
                }
            }

            it.onNext(pattern);
        });
        return observable;
    }

    public final Observable<String> observeTimeFormat() {
        Observable<String> observable = Observable.create(it -> {
            DebugLog.logDebug("-");

            // The stored string is emitted without any validation, including when it is empty.
            String fileName = sharedPreferences.getString(timeFormatKey, context.getString(R.string.default_time_format));
            it.onNext(fileName);
        });
        return observable;
    }
}
