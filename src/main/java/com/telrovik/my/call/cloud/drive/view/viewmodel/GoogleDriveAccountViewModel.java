/*
 * ViewModel that exposes GoogleDriveRepository streams to the UI. It covers authenticating an
 * email and then syncing user data, loading and saving user data, reading the cached copy, and
 * checking whether user data exists.
 */
package com.telrovik.my.call.cloud.drive.view.viewmodel;

import unnamed.DriveUserData;
import io.reactivex.functions.Function;
import unnamed.GoogleDriveRepository;
import android.arch.lifecycle.ViewModel;
import io.reactivex.Observable;

/**
 * Holds the reference of {@link GoogleDriveRepository} and exposes its account data to the UI.
 */
public final class GoogleDriveAccountViewModel extends ViewModel {

    private final GoogleDriveRepository googleDriveRepository;

    public GoogleDriveAccountViewModel(GoogleDriveRepository googleDriveRepository) {
        super();

        this.googleDriveRepository = googleDriveRepository;
    }

    public Observable<Boolean> verifyAccountEmail(String emailAccount) {
        // Each value from authentication, whatever its Boolean, is flatMapped into a new
        // syncUserData call. A false result therefore still triggers a sync, and the caller sees
        // sync results rather than the authentication result.
        Observable<Boolean> observable = googleDriveRepository.authenticateGoogleDrive(emailAccount)
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        // The cast assumes the authentication stream emits Booleans.
                        return syncAfterVerify((Boolean) o);
                    }

                    public final Observable syncAfterVerify(Boolean it) {
                        return googleDriveRepository.syncUserData();
                    }
                });

        return observable;
    }

    public Observable<DriveUserData> observeAccount() {
        return googleDriveRepository.saveAndLoadUserData();
    }

    public Observable<DriveUserData> observeAccountDetails() {
        return googleDriveRepository.getCachedUserData();
    }

    public Observable<Boolean> observeSyncState() {
        return googleDriveRepository.hasUserData();
    }
}
