/*
 * Singleton factory that builds a SyncRepository from Google Drive, Dropbox and record
 * repositories, each created from the caller's application context rather than from the context
 * passed in.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

/**
 * Creates the {@link SyncRepository}.
 */
public final class RepositoryFactory {
  public static final RepositoryFactory INSTANCE = new RepositoryFactory();
  private RepositoryFactory() { }

  /**
   * Builds a new SyncRepository on every call, creating its Drive repository through
   * RepositoryProvider, its Dropbox repository through CloudProviders and its record repository
   * through RecordSourceFactory.
   */
  public final SyncRepository createSyncRepository(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    RepositoryProvider repositoryProvider = RepositoryProvider.INSTANCE;
    Context applicationContext = context.getApplicationContext();
    Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
    GoogleDriveRepository googleDriveRepository = repositoryProvider.createGoogleDriveRepository(applicationContext);
    CloudProviders cloudProviders = CloudProviders.INSTANCE;
    Context dropboxContext = context.getApplicationContext();
    Intrinsics.checkExpressionValueIsNotNull(dropboxContext, "context.applicationContext");
    DropboxRepository dropboxRepository = cloudProviders.createDropboxRepository(dropboxContext);
    RecordSourceFactory recordSourceFactory = RecordSourceFactory.INSTANCE;
    Context recordContext = context.getApplicationContext();
    Intrinsics.checkExpressionValueIsNotNull(recordContext, "context.applicationContext");
    RecordRepository recordRepository = recordSourceFactory.createRecordRepository(recordContext);
    return new SyncRepository(googleDriveRepository, dropboxRepository, recordRepository);
  }

}
