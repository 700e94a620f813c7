/*
 * Answers two account questions by delegation: connection state comes from the cached Drive user
 * data, and record status comes straight from the record repository.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class GoogleDriveAccountUseCase {
    private final GoogleDriveRepository googleDriveRepository;
    private final RecordRepository recordRepository;

    /**
     * EmailConnectedMapper maps the cached data, so a stored email means connected; each cached
     * emission yields one Boolean.
     */
    public final Observable<Boolean> isGoogleDriveConnected() {
        Observable connected = this.googleDriveRepository.getCachedUserData().flatMap((Function)
                EmailConnectedMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(connected, "googleDriveRepository.ge….isEmpty(it.userEmail)) }");
        return connected;
    }

    /**
     * Plain pass-through: nothing is added to the record repository's stream.
     */
    public final Observable<Boolean> observeRecordStatus() {
        return this.recordRepository.resetGoogleDriveSign();
    }

    public GoogleDriveAccountUseCase(GoogleDriveRepository googleDriveRepository,
                                     RecordRepository recordRepository) {
        super();
        Intrinsics.checkParameterIsNotNull(googleDriveRepository, "googleDriveRepository");
        Intrinsics.checkParameterIsNotNull(recordRepository, "recordRepository");
        this.googleDriveRepository = googleDriveRepository;
        this.recordRepository = recordRepository;
    }

}
