/*
 * ViewModel that hands the UI DropboxRepository streams for account data. The data can be loaded
 * directly, loaded after first saving the access token from the cloud, or read from the cached
 * copy.
 */
package com.telrovik.my.call.cloud.drive.view.viewmodel;

import unnamed.CloudUserData;
import unnamed.DropboxRepository;
import android.arch.lifecycle.ViewModel;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Holds the reference of {@link DropboxRepository} and exposes its account data to the UI.
 */
public final class DropboxAccountViewModel extends ViewModel {

    private final DropboxRepository dropboxRepository;

    public DropboxAccountViewModel(DropboxRepository dropboxRepository) {
        super();

        this.dropboxRepository = dropboxRepository;
    }

    public Observable<CloudUserData> loadAccountData(boolean fromOnline) {
        Observable<CloudUserData> observable;
        if (fromOnline) {
            // The Boolean from the token step is ignored. Every value it emits, true or false,
            // starts a fresh saveUpdateAndLoadUserData call, and the results are merged into one
            // stream.
            observable = dropboxRepository.saveAccessTokenFromCloud()
                    .flatMap(new Function() {
                        @Override
                        public Object apply(Object o) {
                            // The raw Function relies on the token stream emitting Booleans; any
                            // other type fails this cast at runtime.
                            return fetchOnlineData((Boolean) o);
                        }

                        public final Observable fetchOnlineData(Boolean it) {
                            return dropboxRepository.saveUpdateAndLoadUserData();
                        }
                    });
        } else {
            observable = dropboxRepository.saveUpdateAndLoadUserData();
        }
        return observable;
    }

    public Observable<CloudUserData> getCachedAccount() {
        return dropboxRepository.getCachedUserData();
    }

    public Observable<Boolean> observeAuthState() {
        return dropboxRepository.resetAccount();
    }
}
