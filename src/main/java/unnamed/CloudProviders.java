/*
 * Builds the Dropbox object graph on demand. A preferences source and a cloud source are combined
 * into a DropboxRepository. That repository then backs either a view-model factory or, together
 * with a RecordRepository from RecordSourceFactory, a CloudAccountRepository. Every call creates
 * fresh instances and nothing is cached, so two callers never share a repository. The class is
 * reached through its single INSTANCE, since the constructor is private.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class CloudProviders {
    public final DropboxCloudSource createDropboxCloudSource() {
        return new DropboxCloudSource();
    }

    public final DropboxPreferencesRx createDropboxPrefDataSource(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new DropboxPreferencesRx(context);
    }

    public final DropboxRepository createDropboxRepository(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new DropboxRepository(this.createDropboxPrefDataSource(context),
                this.createDropboxCloudSource());
    }

    public final DropboxViewModelFactory createDropboxViewModelFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The repository is built from the application context, so an activity passed in never
        // reaches the preferences source.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        DropboxRepository dropboxRepository = this.createDropboxRepository(applicationContext);
        return new DropboxViewModelFactory(dropboxRepository);
    }

    public final CloudAccountRepository createCloudAccountManager(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        // This is a new repository object, separate from any made by
        // createDropboxViewModelFactory.
        DropboxRepository dropboxRepository = this.createDropboxRepository(applicationContext);
        RecordSourceFactory recordSourceFactory = RecordSourceFactory.INSTANCE;
        applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        RecordRepository recordRepository = recordSourceFactory.createRecordRepository(applicationContext);
        return new CloudAccountRepository(dropboxRepository, recordRepository);
    }

    private CloudProviders() {
    }

    public static final CloudProviders INSTANCE = new CloudProviders();
}
