package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Runtime-permission helper over PermissionResult (MAP: PermissionChecker, PermissionRequester).
 * Only check() is written here, for GoogleDriveAccountFragment: one result per permission, from
 * the permission's current state (the request flow through PermissionFragment is the multi-select
 * issue's part).
 */
public class PermissionChecker {
    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public Observable<PermissionResult> check(String... permissions) {
        List<PermissionResult> results = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED;
            results.add(new PermissionResult(permission, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
        }
        return Observable.fromIterable(results);
    }
}
