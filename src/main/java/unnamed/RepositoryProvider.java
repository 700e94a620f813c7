/*
 * Singleton factory for the Google Drive object graph. It creates the cloud source and the
 * preference store from a Context, joins them into a GoogleDriveRepository, and builds a
 * view-model factory and a use case on top of that repository. Every method constructs new
 * objects, so nothing is shared between calls. The two higher-level builders switch to the
 * application context before creating anything.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

/**
 * Creates the Google Drive data sources and the objects built on them.
 */
public final class RepositoryProvider {
  public static final RepositoryProvider INSTANCE = new RepositoryProvider();
  private RepositoryProvider() { }

  public final DriveManager createCloudSource(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    return new DriveManager(context);
  }

  public final DriveSettingsStore createPrefDataSource(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    return new DriveSettingsStore(context);
  }

  /**
   * Uses the context exactly as passed, unlike the two builders below, which convert it to the
   * application context first.
   */
  public final GoogleDriveRepository createGoogleDriveRepository(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    return new GoogleDriveRepository(this.createPrefDataSource(context),
        this.createCloudSource(context));
  }

  /**
   * Each call wraps its own new GoogleDriveRepository, so two factories do not share a repository.
   */
  public final GoogleDriveViewModelFactory createGoogleDriveViewModelFactory(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Context applicationContext = context.getApplicationContext();
    Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
    GoogleDriveRepository googleDriveRepository = this.createGoogleDriveRepository(applicationContext);
    return new GoogleDriveViewModelFactory(googleDriveRepository);
  }

  /**
   * Pairs a new GoogleDriveRepository with a record repository from RecordSourceFactory, both
   * built on the application context, inside a GoogleDriveAccountUseCase.
   */
  public final GoogleDriveAccountUseCase createRecordSyncRepository(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Context applicationContext = context.getApplicationContext();
    Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
    GoogleDriveRepository googleDriveRepository = this.createGoogleDriveRepository(applicationContext);
    RecordSourceFactory recordSourceFactory = RecordSourceFactory.INSTANCE;
    applicationContext = context.getApplicationContext();
    Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
    RecordRepository recordRepository = recordSourceFactory.createRecordRepository(applicationContext);
    return new GoogleDriveAccountUseCase(googleDriveRepository, recordRepository);
  }
}
