/*
 * Exposes Drive-related preferences as RxJava Observables over BaseSharedPrefs: account name,
 * display name, maximum upload size and two quota values. Every read or write runs inside
 * subscribe, so nothing happens until subscription, and each Observable emits one value without
 * completing. The maximum upload size is parsed from a stored string, quotas are stored as longs
 * and names as strings. The preferences name passed to the base class is the same one
 * GoogleDrivePrefs uses.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.annotation.StringRes;

import com.telrovik.my.call.R;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DriveSettingsStore
  extends BaseSharedPrefs
{
  /**
   * Companion has no members, so COMPANION carries no state.
   */
  public static final Companion COMPANION = new Companion(null);
  
  public DriveSettingsStore(Context context)
  {
    super(context, "google_drive_pref");
    Intrinsics.checkParameterIsNotNull(context, "context");
  }
  
  /**
   * These static bridges let the anonymous subscribers call the base class's resource-keyed read
   * and write methods. Keys are string resource ids, not literal key names.
   */
  public static final String accessGetStringPref(DriveSettingsStore store, @StringRes int key, @StringRes int defaultValue)
  {
    return store.getStringPrefResDefault(key, defaultValue);
  }
  
  public static final void accessPutLongPref(DriveSettingsStore store, @StringRes int key, long value)
  {
    store.setLongPrefByRes(key, value);
  }
  
  public static final void accessPutStringPref(DriveSettingsStore store, @StringRes int key, String value)
  {
    store.setStringPrefByRes(key, value);
  }
  
  /**
   * Emits the stored account name, read through the base class's default-argument form; the result
   * for a missing key depends on BaseSharedPrefs.
   */
  public final Observable<String> getAccountName()
  {
    Observable<String> localObservable = Observable.create(new ObservableOnSubscribe<String>()
    {
      @Override
      public final void subscribe(ObservableEmitter<String> it)
      {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DebugLog.logDebug("-", new Object[0]);
        // If this read returns null, the RxJava 2 emitter turns the null into a
        // NullPointerException error instead of an item.
        it.onNext(BaseSharedPrefs.getStringPrefByRes$default(DriveSettingsStore.this, R.string.pref_key_google_drive_account_name, null, 2, null));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(localObservable, "Observable.create({\n    \u2026account_name))\n        })");
    return localObservable;
  }
  
  public final Observable<String> getDisplayName()
  {
    Observable<String> localObservable = Observable.create(new ObservableOnSubscribe<String>()
    {
      @Override
      public final void subscribe(ObservableEmitter<String> it)
      {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DebugLog.logDebug("-", new Object[0]);
        // When no display name is stored, the fallback comes from the string resource
        // default_google_drive_max_display_name.
        it.onNext(DriveSettingsStore.accessGetStringPref(DriveSettingsStore.this, R.string.pref_key_google_drive_display_name,
            R.string.default_google_drive_max_display_name));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(localObservable, "Observable.create({\n    \u2026display_name))\n        })");
    return localObservable;
  }
  
  public final Observable<Integer> getMaxUploadSizeMb()
  {
    Observable<Integer> localObservable = Observable.create(new ObservableOnSubscribe<Integer>()
    {
      @Override
      public final void subscribe(ObservableEmitter<Integer> it)
      {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DebugLog.logDebug("-", new Object[0]);
        // The value is stored as a string and parsed here. A non-numeric string makes
        // Integer.valueOf throw NumberFormatException, which reaches the subscriber as an error.
        Integer integer = Integer.valueOf(DriveSettingsStore.accessGetStringPref(DriveSettingsStore.this,
            R.string.pref_key_google_drive_max_size_upload_file, R.string.default_google_drive_max_size_upload_file));
        if (integer == null) {
          Intrinsics.throwNpe();
        }
        // Scaled by 1000, so a stored "25" emits 25000.
        it.onNext(Integer.valueOf(integer.intValue() * 1000));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(localObservable, "Observable.create({\n    \u2026le))!! * 1000)\n        })");
    return localObservable;
  }
  
  public final Observable<Long> getQuotaTotal()
  {
    Observable<Long> localObservable = Observable.create(new ObservableOnSubscribe<Long>()
    {
      @Override
      public final void subscribe(ObservableEmitter<Long> it)
      {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DebugLog.logDebug("-", new Object[0]);
        // Reads the long that setQuotaTotal writes under the same key, with the base class's
        // default for a missing key.
        it.onNext(Long.valueOf(BaseSharedPrefs.getLongPrefByRes$default(DriveSettingsStore.this, R.string.pref_key_google_drive_quota_total, 0L, 2, null)));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(localObservable, "Observable.create({\n    \u2026_quota_total))\n        })");
    return localObservable;
  }
  
  public final Observable<Long> getQuotaUsed()
  {
    Observable<Long> localObservable = Observable.create(new ObservableOnSubscribe<Long>()
    {
      @Override
      public final void subscribe(ObservableEmitter<Long> it)
      {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DebugLog.logDebug("-", new Object[0]);
        it.onNext(Long.valueOf(BaseSharedPrefs.getLongPrefByRes$default(DriveSettingsStore.this, R.string.pref_key_google_drive_quota_used, 0L, 2, null)));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(localObservable, "Observable.create({\n    \u2026e_quota_used))\n        })");
    return localObservable;
  }
  
  /**
   * Overwrites any stored account name with the given email and then emits true; the only failure
   * path is an exception from the write itself.
   */
  public final Observable<Boolean> setAccountName(final String email)
  {
    Intrinsics.checkParameterIsNotNull(email, "email");
    Observable<Boolean> localObservable = Observable.create(new ObservableOnSubscribe<Boolean>()
    {
      @Override
      public final void subscribe(ObservableEmitter<Boolean> it)
      {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DebugLog.logDebug("-", new Object[0]);
        DriveSettingsStore.accessPutStringPref(DriveSettingsStore.this, R.string.pref_key_google_drive_account_name, email);
        it.onNext(Boolean.valueOf(true));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(localObservable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
    return localObservable;
  }
  
  public final Observable<Boolean> setDisplayName(final String displayName)
  {
    Intrinsics.checkParameterIsNotNull(displayName, "displayName");
    Observable<Boolean> localObservable = Observable.create(new ObservableOnSubscribe<Boolean>()
    {
      @Override
      public final void subscribe(ObservableEmitter<Boolean> it)
      {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DebugLog.logDebug("-", new Object[0]);
        DriveSettingsStore.accessPutStringPref(DriveSettingsStore.this, R.string.pref_key_google_drive_display_name, displayName);
        it.onNext(Boolean.valueOf(true));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(localObservable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
    return localObservable;
  }
  
  /**
   * Stores the value unchanged under the key getQuotaTotal reads; zero and negative values are
   * stored as given. setQuotaUsed below does the same for the used quota.
   */
  public final Observable<Boolean> setQuotaTotal(final long quotaTotal)
  {
    Observable<Boolean> localObservable = Observable.create(new ObservableOnSubscribe<Boolean>()
    {
      @Override
      public final void subscribe(ObservableEmitter<Boolean> it)
      {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DebugLog.logDebug("-", new Object[0]);
        DriveSettingsStore.accessPutLongPref(DriveSettingsStore.this, R.string.pref_key_google_drive_quota_total, quotaTotal);
        it.onNext(Boolean.valueOf(true));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(localObservable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
    return localObservable;
  }
  
  public final Observable<Boolean> setQuotaUsed(final long quotaUsed)
  {
    Observable<Boolean> localObservable = Observable.create(new ObservableOnSubscribe<Boolean>()
    {
      @Override
      public final void subscribe(ObservableEmitter<Boolean> it)
      {
        Intrinsics.checkParameterIsNotNull(it, "it");
        DebugLog.logDebug("-", new Object[0]);
        DriveSettingsStore.accessPutLongPref(DriveSettingsStore.this, R.string.pref_key_google_drive_quota_used, quotaUsed);
        it.onNext(Boolean.valueOf(true));
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(localObservable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
    return localObservable;
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
