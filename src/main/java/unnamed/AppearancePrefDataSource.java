/*
 * Reads appearance settings from the "storage" shared preferences through BaseSharedPrefs, with
 * string resources giving the keys and defaults. Each observe method returns an Observable built
 * with Observable.create. On every subscription it logs, reads the current value once, emits it
 * and does not call onComplete. A subscriber therefore gets the value as of subscription time; no
 * listener pushes later changes.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.BoolRes;
import android.support.annotation.StringRes;

import com.telrovik.my.call.R;
import io.reactivex.Observable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppearancePrefDataSource extends BaseSharedPrefs {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private final Context context;

    public AppearancePrefDataSource(Context context) {
        super(context, "storage");

        this.context = context;
    }

    /**
     * Static helpers that take the instance explicitly. keyRes names the preference key, and
     * defaultRes supplies the value used when nothing is stored.
     */
    public static final boolean getBoolean(AppearancePrefDataSource prefs, @StringRes int keyRes, @BoolRes int defaultRes) {
        return prefs.getBoolPrefByRes(keyRes, defaultRes);
    }

    public static final String getString(AppearancePrefDataSource prefs, @StringRes int keyRes, @StringRes int defaultRes) {
        return prefs.getStringPrefResDefault(keyRes, defaultRes);
    }


    public final Observable<Boolean> observeShowDetail() {
        Observable<Boolean> observable = Observable.create(it -> {
            DebugLog.logDebug("-");
            // The read runs on whichever thread subscribes, since no scheduler is applied here.
            boolean showDetail = getBoolean(this,
                    R.string.pref_key_appearance_list_show_detail,
                    R.bool.default_appearance_list_show_detail);
            it.onNext(showDetail);
        });
        return observable;
    }

    public final Observable<Boolean> observe24HourFormat() {
        Observable<Boolean> observable = Observable.create(it -> {
            DebugLog.logDebug("-");
            boolean as24Hour = getBoolean(this,
                    R.string.pref_key_appearance_24_hour_format,
                    R.bool.default_appearance_24_hour_format);
            it.onNext(as24Hour);
        });
        return observable;
    }

    public final Observable<String> observeLanguage() {
        Observable<String> observable = Observable.create(it -> {
            DebugLog.logDebug("-");
            String language = getString(this,
                    R.string.pref_key_appearance_locale_id,
                    R.string.default_appearance_language);
            it.onNext(language);
        });
        return observable;
    }

    public final Observable<Integer> observeThemeNightMode() {
        Observable<Integer> observable = Observable.create(it -> {
            DebugLog.logDebug("-");

            // Night mode is stored as a string and parsed here. A stored value that is not a
            // decimal integer makes Integer.valueOf throw NumberFormatException, which
            // Observable.create delivers to the subscriber as onError instead of a value.
            Integer nightMode = Integer.valueOf(getString(this,
                    R.string.pref_key_appearance_theme_night_mode,
                    R.string.default_appearance_theme_night_mode));

            it.onNext(nightMode);
        });
        return observable;
    }

    /**
     * Holds no state or methods; the static companion field is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
