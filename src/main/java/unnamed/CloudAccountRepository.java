/*
 * Turns two repositories into reactive streams. One stream reports whether the cached Dropbox user
 * data holds an access token. The other returns the record repository's resetDropboxSign stream as
 * it is.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class CloudAccountRepository {
   private final DropboxRepository dropboxRepository;
   private final RecordRepository recordRepository;

   public CloudAccountRepository(DropboxRepository dropboxRepository, RecordRepository recordRepository) {
      this.dropboxRepository = dropboxRepository;
      this.recordRepository = recordRepository;
   }

   public final Observable<Boolean> isDropboxConnected() {
      // Each cached user emission is flat-mapped into a single Boolean, which is true only when
      // its token is non-empty.
      return dropboxRepository.getCachedUserData().flatMap((Function) HasAccessTokenMapper.INSTANCE);
   }

   public final Observable<Boolean> getRecordsStatus() {
      return recordRepository.resetDropboxSign();
   }
}
