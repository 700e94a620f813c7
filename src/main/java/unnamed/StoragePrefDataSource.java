/*
 * Stores and reads the recordings home folder path under the "rootPath" key of the "storage"
 * preferences. Both operations are deferred: the returned Observable does its read or write only
 * when subscribed, and again on every subscription. Neither Observable calls onComplete after
 * emitting.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import io.reactivex.Observable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StoragePrefDataSource extends BaseSharedPrefs {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private final Context context;

    public StoragePrefDataSource(Context context) {
        super(context, "storage");

        this.context = context;
    }

    public final Observable<String> observeHomePath() {
        Observable<String> observable = Observable.create(it -> {
            DebugLog.logDebug("-");
            String homePath = BaseSharedPrefs.getStringPref$default(this, "rootPath", null, 2, null);
            // Without a stored path the default folder on external storage is used
            if (TextUtils.isEmpty(homePath)) homePath = ExternalStorage
                    .getDirectoryPath(File.separator + "RecordMyCall");
            it.onNext(homePath);
        });
        return observable;
    }


    public final Observable<Boolean> saveHomePath(String homePath) {
        Observable<Boolean> observable = Observable.create(it -> {
            DebugLog.logDebug("-");

            // true is emitted only after the setter returns; an exception from the setter reaches
            // the subscriber as onError instead.
            savePath(this, "rootPath", homePath);
            it.onNext(true);
        });
        return observable;
    }


    /**
     * Static form that takes the instance explicitly and writes value under key through
     * BaseSharedPrefs.setStringPref.
     */
    public static final void savePath(StoragePrefDataSource prefs, String key, String value) {
        prefs.setStringPref(key, value);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
