/*
 * Offers the Dropbox access key, email, display name and two quota values as RxJava Observables
 * over a preferences store named "dropbox_pref". Each getter and setter only builds an Observable;
 * the read or write happens on every subscription, not when the method is called. Getters emit the
 * stored value or a default, and setters write and then emit true. Every stream emits one onNext
 * and never signals completion, so operators that wait for completion will not finish.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.telrovik.my.call.R;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DropboxPreferencesRx extends BaseSharedPrefs {

  public static final Companion companion = new Companion(null);

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public final Observable<String> getAccessKey() {
    Observable<String> observable = Observable.create(
        (ObservableOnSubscribe) (new ObservableOnSubscribe<String>() {
          public final void subscribe(ObservableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            DebugLog.logDebug("-");
            // The $default helper with mask 2 uses the getter's own default for its second
            // argument, so the null passed there is ignored. When the key is unset, that default
            // is what gets emitted.
            it.onNext(BaseSharedPrefs.getStringPrefByRes$default(DropboxPreferencesRx.this,
                R.string.pref_key_dropbox_access_key, null, 2, null));
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026x_access_key))\n        })");
    return observable;
  }

  public final Observable<Boolean> setAccessKey(final String accessToken) {
    // The null check runs when setAccessKey is called. A null key therefore fails at once with an
    // exception, before any Observable exists, while the write itself waits for subscription.
    Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
    Observable<Boolean> observable = Observable.create(
        (ObservableOnSubscribe) (new ObservableOnSubscribe<Boolean>() {
          public final void subscribe(ObservableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            DebugLog.logDebug("-");
            DropboxPreferencesRx.this.setStringPrefByRes(R.string.pref_key_dropbox_access_key, accessToken);
            // Emitted only after setStringPrefByRes returns. Each further subscription repeats the
            // write.
            it.onNext(Boolean.valueOf(true));
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
    return observable;
  }

  public final Observable<String> getEmail() {
    Observable<String> observable = Observable.create(
        (ObservableOnSubscribe) (new ObservableOnSubscribe<String>() {
          public final void subscribe(ObservableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            DebugLog.logDebug("-");
            // This is the same default-argument read as getAccessKey, under the email key.
            it.onNext(BaseSharedPrefs.getStringPrefByRes$default(DropboxPreferencesRx.this,
                R.string.pref_key_dropbox_email, null, 2, null));
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026ropbox_email))\n        })");
    return observable;
  }

  public final Observable<Boolean> setEmail(final String email) {
    // As in setAccessKey, a null email fails here at call time, not at subscription.
    Intrinsics.checkParameterIsNotNull(email, "email");
    Observable<Boolean> observable = Observable.create(
        (ObservableOnSubscribe) (new ObservableOnSubscribe<Boolean>() {
          public final void subscribe(ObservableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            DebugLog.logDebug("-");
            DropboxPreferencesRx.this.setStringPrefByRes(R.string.pref_key_dropbox_email, email);
            it.onNext(Boolean.valueOf(true));
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
    return observable;
  }

  public final Observable<String> getDisplayName() {
    Observable<String> observable = Observable.create(
        (ObservableOnSubscribe) (new ObservableOnSubscribe<String>() {
          public final void subscribe(ObservableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            DebugLog.logDebug("-");
            // Unlike the other string getters, this one names its default explicitly: when the
            // display name key is unset, the string resource passed as the second argument is
            // emitted.
            it.onNext(DropboxPreferencesRx.this.getStringPrefResDefault(
                R.string.pref_key_dropbox_display_name, R.string.default_google_drive_max_display_name));
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026display_name))\n        })");
    return observable;
  }

  public final Observable<Boolean> setDisplayName(final String displayName) {
    Intrinsics.checkParameterIsNotNull(displayName, "displayName");
    Observable<Boolean> observable = Observable.create(
        (ObservableOnSubscribe) (new ObservableOnSubscribe<Boolean>() {
          public final void subscribe(ObservableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            DebugLog.logDebug("-");
            DropboxPreferencesRx.this.setStringPrefByRes(R.string.pref_key_dropbox_display_name, displayName);
            it.onNext(Boolean.valueOf(true));
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
    return observable;
  }

  public final Observable<Long> getQuota() {
    Observable<Long> observable = Observable.create(
        (ObservableOnSubscribe) (new ObservableOnSubscribe<Long>() {
          public final void subscribe(ObservableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            DebugLog.logDebug("-");
            // Mask 2 again ignores the 0L passed here, so an unset quota yields the getter's
            // declared default.
            it.onNext(Long.valueOf(BaseSharedPrefs.getLongPrefByRes$default(DropboxPreferencesRx.this,
                R.string.pref_key_dropbox_quota, 0L, 2, null)));
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026ropbox_quota))\n        })");
    return observable;
  }

  /**
   * No null check is needed for a primitive long. Any value, including 0 or a negative one, is
   * passed on unchanged.
   */
  public final Observable<Boolean> setQuota(final long quota) {
    Observable<Boolean> observable = Observable.create(
        (ObservableOnSubscribe) (new ObservableOnSubscribe<Boolean>() {
          public final void subscribe(ObservableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            DebugLog.logDebug("-");
            DropboxPreferencesRx.this.setLongPrefByRes(R.string.pref_key_dropbox_quota, quota);
            it.onNext(Boolean.valueOf(true));
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
    return observable;
  }

  public final Observable<Long> getQuotaNormal() {
    Observable<Long> observable = Observable.create(
        (ObservableOnSubscribe) (new ObservableOnSubscribe<Long>() {
          public final void subscribe(ObservableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            DebugLog.logDebug("-");
            // This reads its own key, separate from the one getQuota reads; this class has no
            // accessor for the shared quota key.
            it.onNext(Long.valueOf(BaseSharedPrefs.getLongPrefByRes$default(DropboxPreferencesRx.this,
                R.string.pref_key_dropbox_quota_normal, 0L, 2, null)));
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026quota_normal))\n        })");
    return observable;
  }

  public final Observable<Boolean> setQuotaNormal(final long quotaNormal) {
    Observable<Boolean> observable = Observable.create(
        (ObservableOnSubscribe) (new ObservableOnSubscribe<Boolean>() {
          public final void subscribe(ObservableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            DebugLog.logDebug("-");
            DropboxPreferencesRx.this.setLongPrefByRes(R.string.pref_key_dropbox_quota_normal, quotaNormal);
            it.onNext(Boolean.valueOf(true));
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
    return observable;
  }

  /**
   * Passes "dropbox_pref", the same store name DropboxPreferences gives its base class. The
   * context check runs only after the superclass constructor has already received the context.
   */
  public DropboxPreferencesRx(Context context) {
    super(context, "dropbox_pref");
    Intrinsics.checkParameterIsNotNull(context, "context");
  }
}
