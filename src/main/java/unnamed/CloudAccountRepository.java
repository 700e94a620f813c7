package unnamed;

/**
 * Combines the Dropbox account lookup with the record repository.
 */
public final class CloudAccountRepository {
   private final DropboxRepository dropboxRepository;
   private final RecordRepository recordRepository;

   public CloudAccountRepository(DropboxRepository dropboxRepository, RecordRepository recordRepository) {
      this.dropboxRepository = dropboxRepository;
      this.recordRepository = recordRepository;
   }

   /**
    * Emits true only when the cached user data has a non-empty access token.
    */
   public final zx<Boolean> isDropboxConnected() {
      zx result = dropboxRepository.getCachedUserData3().a((aba) HasAccessTokenMapper.INSTANCE);
      return result;
   }

   public final zx<Boolean> getRecordsStatus() {
      return recordRepository.resetDropboxSign();
   }
}
