/*
 * Delegates home path reads and writes unchanged to StoragePrefDataSource, so each write still
 * happens only when the returned Observable is subscribed.
 */
package unnamed;

import io.reactivex.Observable;

public final class StorageRepository {
    private final StoragePrefDataSource dataSource;

    public StorageRepository(StoragePrefDataSource storagePrefDataSource) {
        dataSource = storagePrefDataSource;
    }

    public final Observable<String> observeHomePath() {
        return dataSource.observeHomePath();
    }


    public final Observable<Boolean> saveHomePath(String homePath) {
        return dataSource.saveHomePath(homePath);
    }
}
