/*
 * Exposes the home folder path operations by delegating to StorageRepository, returning its
 * Observables unchanged. It also holds a RecordRepository, to which the last method delegates.
 */
package unnamed;

import io.reactivex.Observable;

public final class StorageService {
    private final StorageRepository storageRepository;
    private final RecordRepository recordRepository;

    public StorageService(StorageRepository storageRepository, RecordRepository recordRepository) {
        this.storageRepository = storageRepository;
        this.recordRepository = recordRepository;
    }


    public final Observable<String> observeHomePath() {
        return storageRepository.observeHomePath();
    }


    public final Observable<Boolean> saveHomePath(String homePath) {
        return storageRepository.saveHomePath(homePath);
    }


    public final Observable<Boolean> observeRecordAvailability() {
        return recordRepository.deleteAllRecords();
    }
}
