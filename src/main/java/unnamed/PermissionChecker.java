package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permission requests through a headless PermissionFragment: one PermissionResult per
 * permission asked (callers: CallRecordCard, PermissionHelper, GoogleDriveAccountFragment).
 */
public class PermissionChecker {

    private static final String TAG = "PermissionFragment";

    private final Activity activity;
    private final PermissionFragment fragment;
    private String[] permissions = new String[0];

    /** Finds or adds the headless fragment on the caller's (main) thread, so that check() may run on any thread. */
    public PermissionChecker(Activity activity) {
        this.activity = activity;
        this.fragment = getFragment();
    }

    public PermissionChecker withPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks for the permissions given to withPermissions; each result goes to the callback. */
    public Disposable subscribe(Consumer<? super PermissionResult> callback) {
        return check(permissions).subscribe(callback, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                DebugLog.logDebug(e);
            }
        });
    }

    /** On subscription: granted and policy-revoked permissions answer at once, the rest are requested. */
    public Observable<PermissionResult> check(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<PermissionResult>>() {
            @Override
            public ObservableSource<PermissionResult> call() {
                List<Observable<PermissionResult>> results = new ArrayList<>();
                List<String> asked = new ArrayList<>();
                for (String p : permissions) {
                    if (isGranted(p)) {
                        results.add(Observable.just(new PermissionResult(p, true, false)));
                    } else if (fragment.isRevoked(p)) {
                        results.add(Observable.just(new PermissionResult(p, false, false)));
                    } else {
                        PublishSubject<PermissionResult> subject = fragment.getPendingRequest(p);
                        if (subject == null) {
                            subject = PublishSubject.create();
                            fragment.addPendingRequest(p, subject);
                            asked.add(p);
                        }
                        results.add(subject);
                    }
                }
                if (!asked.isEmpty()) {
                    fragment.requestPermissionsInternal(asked.toArray(new String[0]));
                }
                return Observable.concat(results);
            }
        });
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionFragment getFragment() {
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }
}
