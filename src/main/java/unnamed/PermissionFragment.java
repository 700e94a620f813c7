/*
 * Retained fragment that issues runtime permission requests and routes each answer to the
 * PublishSubject registered for that permission name. A caller stores a subject with
 * addPendingRequest, then calls requestPermissionsInternal. onRequestPermissionsResult gathers the
 * rationale flag for each permission. handleResults then removes each subject from the map, emits
 * one PermissionResult and completes it. isGranted and isRevoked query the host activity and need
 * API 23.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

public class PermissionFragment extends Fragment {

	private Map<String, PublishSubject<PermissionResult>> pendingRequests = new HashMap<>();

	private boolean debugEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeping the instance across configuration changes such as rotation preserves
		// pendingRequests, so the subjects still receive the answers.
		setRetainInstance(true);
	}

	@TargetApi(Build.VERSION_CODES.M)
	void requestPermissionsInternal(@NonNull String[] permissions) {
		// The fixed request code 42 links a request to its result; onRequestPermissionsResult
		// ignores every other code.
		requestPermissions(permissions, 42);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 42) {
			boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
			for (int i = 0; i < permissions.length; i++) {
				// The rationale flag is read after the user has answered, so it reflects the state
				// right after this request.
				shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
			}
			handleResults(permissions, grantResults, shouldShowRequestPermissionRationale);
		}
	}

	void handleResults(String[] permissions, int[] grantResults,
					   boolean[] shouldShowRequestPermissionRationale) {
		for (int i = 0, size = permissions.length; i < size; i++) {
			logDebug("onRequestPermissionsResult  " + permissions[i]);
			// Find the corresponding subject
			PublishSubject<PermissionResult> subject = pendingRequests.get(permissions[i]);
			// When a name has no subject, handling stops at that index. Permissions later in the
			// array get no result, and their subjects stay in the map.
			if (subject == null) {
				// No subject found
				Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
				return;
			}
			// Removing before emitting lets a subscriber call addPendingRequest for the same name
			// inside onNext without its new subject being removed.
			pendingRequests.remove(permissions[i]);
			boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			subject.onNext(new PermissionResult(
					permissions[i],
					granted,
					shouldShowRequestPermissionRationale[i]
			));
			subject.onComplete();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	boolean isGranted(String permission) {
		// Both checks go through getActivity, so the fragment must be attached when they are
		// called.
		return getActivity().checkSelfPermission(permission)
				== PackageManager.PERMISSION_GRANTED;
	}

	@TargetApi(Build.VERSION_CODES.M)
	boolean isRevoked(String permission) {
		return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
	}

	public PublishSubject<PermissionResult> getPendingRequest(@NonNull String permission) {
		return pendingRequests.get(permission);
	}

	public boolean hasPendingRequest(@NonNull String permission) {
		return pendingRequests.containsKey(permission);
	}

	public PublishSubject<PermissionResult> addPendingRequest(@NonNull String permission, @NonNull PublishSubject<PermissionResult> request) {
		// Returns the subject previously stored for that name, or null. A second add for the same
		// name replaces the earlier subject, which then never gets a result.
		return pendingRequests.put(permission, request);
	}

	void logDebug(String text) {
		if (debugEnabled) {
			Log.d("RxPermissions", text);
		}
	}
}
