/*
 * Wraps Drive v2 file operations in cold RxJava Observables: account info, a connectivity probe,
 * folder lookup and creation, title listing and media upload. Each subscribe body makes blocking
 * HTTP calls on the subscribing thread and emits one value without calling onComplete. Thrown
 * exceptions reach the subscriber as errors. All calls share one GoogleAccountCredential and the
 * one Drive service built on it in the constructor, so an account chosen through setAccountIfEmpty
 * applies to later requests. getFolderId chains findFolder and createFolder to turn a
 * separator-delimited path into a folder id, which listFileTitles and a GoogleDriveCloudFile
 * parent id can then use.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.google.api.services.drive.model.User;

import java.io.File;
import com.telrovik.my.call.stub.cloud.LocalCloud;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import org.apache.commons.io.FilenameUtils;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class DriveManager {
    /**
     * These MIME types are fixed per instance. folderMimeType marks Drive folders both in queries
     * and in folder creation; getMimeType picks one of the others from a file extension.
     */
    private final String folderMimeType;
    private final String wavMimeType;
    private final String mp3MimeType;
    private final String amrMimeType;
    private final String threeGpMimeType;
    private final String mp4MimeType;
    /**
     * The Drive service below is built on this same object, so selecting an account on it later
     * changes the account that every following request is authorized for.
     */
    private GoogleAccountCredential credential;
    private Drive drive;

    public DriveManager(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.folderMimeType = "application/vnd.google-apps.folder";
        this.wavMimeType = "audio/wav";
        this.mp3MimeType = "audio/mpeg";
        this.amrMimeType = "audio/amr";
        this.threeGpMimeType = "video/3gpp";
        this.mp4MimeType = "video/mp4";
        // Requests the full Drive scope; setAccountIfEmpty later fills in the selected account on
        // this credential.
        GoogleAccountCredential object = GoogleAccountCredential.usingOAuth2(context,
                (Collection) SetsKt.setOf("https://www.googleapis.com/auth/drive"));
        Intrinsics.checkExpressionValueIsNotNull(object, "GoogleAccountCredential.\u2026setOf(DriveScopes.DRIVE))");
        this.credential = object;
        // Built once. The credential is passed as the request initializer, so each request uses
        // whatever account the credential holds at the time it runs.
        Drive driveService = new Drive.Builder(LocalCloud.driveTransport(AndroidHttp.newCompatibleTransport()), new GsonFactory(),
                this.credential).build();
        Intrinsics.checkExpressionValueIsNotNull(driveService, "Drive.Builder(AndroidHtt\u2026ry(), credential).build()");
        this.drive = driveService;
    }

    /**
     * These static accessors let the anonymous subscriber classes below reach this instance's
     * private fields and methods.
     */
    public static final GoogleAccountCredential getCredential(DriveManager driveManager) {
        return driveManager.credential;
    }

    public static final String accessGetMimeType(DriveManager driveManager, String name) {
        return driveManager.getMimeType(name);
    }

    public static final Observable<com.google.api.services.drive.model.File> accessCreateFolder(DriveManager driveManager,
            String folderName, String parentId) {
        return driveManager.createFolder(folderName, parentId);
    }

    public static final Drive getDriveService(DriveManager driveManager) {
        return driveManager.drive;
    }

    public static final String getFolderMimeType(DriveManager driveManager) {
        return driveManager.folderMimeType;
    }

    /**
     * Emits true once the credential has been checked. The account is set only when the credential
     * has no selected account and emailAccount is non-empty, so an account chosen earlier is never
     * replaced here.
     */
    public final Observable<Boolean> setAccountIfEmpty(final String emailAccount) {
        Intrinsics.checkParameterIsNotNull(emailAccount, "emailAccount");
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(ObservableEmitter<Boolean> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DebugLog.logDebug("-", new Object[0]);
                if (TextUtils.isEmpty((CharSequence) DriveManager.getCredential(DriveManager.this).getSelectedAccountName())
                        && !TextUtils.isEmpty((CharSequence) emailAccount)) {
                    DriveManager.getCredential(DriveManager.this).setSelectedAccountName(emailAccount);
                }
                // Emitted in every case, including when nothing changed, so true does not mean an
                // account was set.
                it.onNext(Boolean.valueOf(true));
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
        return observable;
    }

    /**
     * Fetches the About resource and maps its user email, name and two quota byte counts into a
     * DriveUserData. If any of these is null, the not-null checks throw, and the subscriber gets
     * that error instead of a partial result.
     */
    public final Observable<DriveUserData> getAccountInfo() {
        Observable<DriveUserData> observable = Observable.create(new ObservableOnSubscribe<DriveUserData>() {
            @Override
            public final void subscribe(ObservableEmitter<DriveUserData> it) throws IOException {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DebugLog.logDebug("-", new Object[0]);
                About about = DriveManager.getDriveService(DriveManager.this).about().get().execute();
                Intrinsics.checkExpressionValueIsNotNull(about, "about");
                User user = about.getUser();
                Intrinsics.checkExpressionValueIsNotNull(user, "about.user");
                String emailAddress = user.getEmailAddress();
                Intrinsics.checkExpressionValueIsNotNull(emailAddress, "about.user.emailAddress");
                // The display name comes from About's own name field, not from the user object.
                String name = about.getName();
                Intrinsics.checkExpressionValueIsNotNull(name, "about.name");
                // The used figure is the aggregate byte count. Both quota values are copied
                // unchanged as byte counts.
                Long quotaBytesUsedAggregate = about.getQuotaBytesUsedAggregate();
                Intrinsics.checkExpressionValueIsNotNull(quotaBytesUsedAggregate, "about.quotaBytesUsedAggregate");
                long quotaUsed = quotaBytesUsedAggregate;
                Long quotaBytesTotal = about.getQuotaBytesTotal();
                Intrinsics.checkExpressionValueIsNotNull(quotaBytesTotal, "about.quotaBytesTotal");
                long quotaTotal = quotaBytesTotal;
                it.onNext(new DriveUserData(emailAddress, name, quotaUsed, quotaTotal));
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026UserDataModel)\n        })");
        return observable;
    }

    // Runs a simple query to verify that Drive is reachable with the current credential
    public final Observable<Boolean> checkConnection() {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(ObservableEmitter<Boolean> it) throws IOException {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DebugLog.logDebug("-", new Object[0]);
                StringBuilder builder = new StringBuilder();
                builder.append("title = '");
                builder.append("zxcvbnm");
                builder.append("' ");
                builder.append("and ");
                builder.append("trashed=false ");
                DebugLog.logDebugValue("param: %s", builder.toString(), new Object[0]);
                // The listing result is discarded. Success means only that execute returned
                // without throwing; any exception from execute reaches the subscriber as an error.
                DriveManager.getDriveService(DriveManager.this).files().list().setQ(builder.toString()).execute();
                it.onNext(Boolean.valueOf(true));
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026t.onNext(true)\n        })");
        return observable;
    }

    // Walks the path segments, reusing or creating each folder, and emits the id of the last one
    public final Observable<String> getFolderId(final String folderPath) {
        Intrinsics.checkParameterIsNotNull(folderPath, "folderPath");
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public final void subscribe(ObservableEmitter<String> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                CharSequence sequence = (CharSequence) folderPath;
                String[] separators = new String[1];
                String separator = File.separator;
                Intrinsics.checkExpressionValueIsNotNull(separator, "File.separator");
                separators[0] = separator;
                // Splits on the platform separator with no limit, so "a/b/c" gives three segments,
                // walked left to right. Empty segments from a leading, trailing or doubled
                // separator, or from an empty path, are looked up and created like any other
                // title.
                List parts = StringsKt.split(sequence, separators, false, 0);
                // An empty parent id means the first segment is searched without a parent filter
                // and, if missing, created with no parent. Each later segment is searched inside
                // the folder found or created for the previous one.
                String parentId = "";
                for (String part : (List<String>) parts) {
                    // Only a FolderNotFoundException from findFolder becomes a blank File with no
                    // id. The check below then treats that as "create this folder". Any other
                    // failure is passed on to the subscriber.
                    com.google.api.services.drive.model.File folder = (com.google.api.services.drive.model.File) DriveManager.this
                            .findFolder(part, parentId).onErrorResumeNext(
                                    new Function<Throwable, ObservableSource<com.google.api.services.drive.model.File>>() {
                                        @Override
                                        public ObservableSource<com.google.api.services.drive.model.File> apply(Throwable e) {
                                            if (e instanceof FolderNotFoundException) {
                                                return Observable.just(new com.google.api.services.drive.model.File());
                                            }
                                            return Observable.<com.google.api.services.drive.model.File>error(e);
                                        }
                                    }).blockingFirst();
                    // blockingFirst holds the subscribing thread until the lookup emits or fails.
                    // Any error passed through by the fallback above is rethrown here and ends
                    // this subscription with that error.
                    Intrinsics.checkExpressionValueIsNotNull(folder, "folderTemp");
                    // The blank File produced for a missing folder has no id, and an empty id is
                    // what routes this segment to creation.
                    if (TextUtils.isEmpty((CharSequence) folder.getId())) {
                        // Creation is also awaited in place, so segments are resolved strictly one
                        // after another, each needing its parent's id.
                        folder = (com.google.api.services.drive.model.File) DriveManager
                                .accessCreateFolder(DriveManager.this, part, parentId).blockingFirst();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(folder, "folderTemp");
                    // This segment's folder id becomes the parent for the next segment. After the
                    // loop it is the deepest folder's id.
                    parentId = folder.getId();
                    Intrinsics.checkExpressionValueIsNotNull(parentId, "folderTemp.id");
                }
                // Emits the deepest folder's id once. For "a/b" this is the id of b inside a.
                it.onNext(parentId);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026Next(parentId)\n        })");
        return observable;
    }

    /**
     * Inserts a folder with the given title and emits the File returned by Drive, including the
     * new id that getFolderId takes as the next parent.
     */
    private final Observable<com.google.api.services.drive.model.File> createFolder(final String folderName,
            final String parentId) {
        Observable<com.google.api.services.drive.model.File> observable = Observable.create(
                new ObservableOnSubscribe<com.google.api.services.drive.model.File>() {
                    @Override
                    public final void subscribe(ObservableEmitter<com.google.api.services.drive.model.File> it)
                            throws IOException {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
                        file.setTitle(folderName);
                        file.setMimeType(DriveManager.getFolderMimeType(DriveManager.this));
                        // With an empty parent id no parents are set, so the folder is created
                        // without a parent reference.
                        if (((CharSequence) parentId).length() > 0) {
                            file.setParents(Arrays.asList(new ParentReference[]{new ParentReference().setId(parentId)}));
                        }
                        it.onNext((com.google.api.services.drive.model.File) DriveManager.getDriveService(DriveManager.this)
                                .files().insert(file).execute());
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026t.onNext(file)\n        })");
        return observable;
    }

    /**
     * Looks up a non-trashed folder by exact title, optionally inside parentId. It emits the first
     * match, or fails with FolderNotFoundException when there is none; getFolderId depends on that
     * exact exception type to decide to create the folder.
     */
    public final Observable<com.google.api.services.drive.model.File> findFolder(final String folderName,
            final String parentId) {
        Intrinsics.checkParameterIsNotNull(folderName, "folderName");
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        Observable<com.google.api.services.drive.model.File> observable = Observable.create(
                new ObservableOnSubscribe<com.google.api.services.drive.model.File>() {
                    @Override
                    public final void subscribe(ObservableEmitter<com.google.api.services.drive.model.File> it)
                            throws IOException {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        StringBuilder builder = new StringBuilder();
                        builder.append("mimeType='");
                        builder.append(DriveManager.getFolderMimeType(DriveManager.this));
                        builder.append("' ");
                        builder.append("and ");
                        builder.append("title = '");
                        // Escaped so that titles containing quotes or backslashes still form a
                        // valid query term; for example, a'b becomes a\'b.
                        builder.append(escapeQueryValue(folderName));
                        builder.append("' ");
                        // Here only a truly empty parent id drops the parent filter.
                        // listFileTitles drops it for whitespace-only ids as well.
                        if (!TextUtils.isEmpty((CharSequence) parentId)) {
                            builder.append("and ");
                            builder.append("'");
                            builder.append(escapeQueryValue(parentId));
                            builder.append("' in parents ");
                        }
                        builder.append("and ");
                        builder.append("trashed=false ");
                        DebugLog.logDebugValue("param: %s", builder, new Object[0]);
                        // Only the first page is read, since a single match is all that is needed.
                        FileList list = DriveManager.getDriveService(DriveManager.this).files().list()
                                .setQ(builder.toString()).execute();
                        Intrinsics.checkExpressionValueIsNotNull(list, "files");
                        List<com.google.api.services.drive.model.File> items = list.getItems();
                        Intrinsics.checkExpressionValueIsNotNull(items, "files.items");
                        // When several folders share the title in the same place, the first item
                        // of the returned page is used, in whatever order Drive returns them.
                        if (!items.isEmpty()) {
                            it.onNext(items.get(0));
                        } else {
                            it.onError((Throwable) new FolderNotFoundException());
                        }
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026\n            }\n        })");
        return observable;
    }

    /**
     * Collects the titles of all non-folder, non-trashed files and emits them as one set. The
     * search is limited to parentId when it is not blank and has no parent filter otherwise.
     */
    public final Observable<HashSet<String>> listFileTitles(final String parentId) {
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        Observable<HashSet<String>> observable = Observable.create(new ObservableOnSubscribe<HashSet<String>>() {
            @Override
            public final void subscribe(ObservableEmitter<HashSet<String>> it) throws IOException {
                Intrinsics.checkParameterIsNotNull(it, "it");
                StringBuilder builder = new StringBuilder();
                // Excludes folders, so subfolder names never appear in the set.
                builder.append("mimeType!='");
                builder.append(DriveManager.getFolderMimeType(DriveManager.this));
                builder.append("' ");
                if (org.apache.commons.lang3.StringUtils.isNotBlank((CharSequence) parentId)) {
                    builder.append("and ");
                    builder.append("'");
                    builder.append(escapeQueryValue(parentId));
                    builder.append("' in parents ");
                }
                builder.append("and ");
                builder.append("trashed=false ");
                DebugLog.logDebugValue("param: %s", builder, new Object[0]);
                FileList list = DriveManager.getDriveService(DriveManager.this).files().list()
                        .setQ(builder.toString()).execute();
                Intrinsics.checkExpressionValueIsNotNull(list, "files");
                List<com.google.api.services.drive.model.File> items = list.getItems();
                // Titles go into a set, so files that share a title collapse into one entry. Null
                // items and empty titles are skipped. Every page of the listing is collected.
                HashSet<String> set = new HashSet<>();
                if (items.size() > 0) {
                    for (com.google.api.services.drive.model.File file : items) {
                        if (file != null && !TextUtils.isEmpty((CharSequence) file.getTitle())) {
                            set.add(file.getTitle());
                        }
                    }
                }
                // Drive answers in pages: follow nextPageToken so files past the first page count.
                while (!TextUtils.isEmpty((CharSequence) list.getNextPageToken())) {
                    // Reuses the same query text and passes the previous page's token. The loop
                    // ends at the first page that carries no token.
                    list = DriveManager.getDriveService(DriveManager.this).files().list()
                            .setQ(builder.toString()).setPageToken(list.getNextPageToken()).execute();
                    for (com.google.api.services.drive.model.File file : list.getItems()) {
                        if (file != null && !TextUtils.isEmpty((CharSequence) file.getTitle())) {
                            set.add(file.getTitle());
                        }
                    }
                }
                // Emitted only after every page has been read, so one failing page request fails
                // the whole listing and no partial set is emitted.
                it.onNext(set);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026nNext(hashSet)\n        })");
        return observable;
    }

    /**
     * Uploads the local file's bytes as a new Drive file described by a GoogleDriveCloudFile. Any
     * other CloudFile type fails with UploadFailedException before a request is made. Emits true
     * once the insert returns a File.
     */
    public Observable<Boolean> uploadFile(final File file, final CloudFile commonCloudFile) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        Intrinsics.checkParameterIsNotNull(commonCloudFile, "commonCloudFile");
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(ObservableEmitter<Boolean> it) throws IOException {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DebugLog.logDebugValue("Start UploadFile: %s", file.getAbsolutePath(), new Object[0]);
                DriveManager driveManager = DriveManager.this;
                String name = file.getName();
                Intrinsics.checkExpressionValueIsNotNull(name, "file.name");
                // The MIME type is taken from the local file name's extension, not from the title
                // in commonCloudFile. Both the metadata and the uploaded content carry it.
                String mimeType = DriveManager.accessGetMimeType(driveManager, name);
                if (commonCloudFile instanceof GoogleDriveCloudFile) {
                    com.google.api.services.drive.model.File driveFile = new com.google.api.services.drive.model.File();
                    driveFile.setTitle(((GoogleDriveCloudFile) commonCloudFile).getTitle());
                    driveFile.setDescription(((GoogleDriveCloudFile) commonCloudFile).getDescription());
                    driveFile.setMimeType(mimeType);
                    // A blank parent id leaves the file without a parent reference. Unlike folder
                    // creation, whitespace-only ids also count as blank here.
                    if (org.apache.commons.lang3.StringUtils.isNotBlank((CharSequence) ((GoogleDriveCloudFile) commonCloudFile).getParentId())) {
                        driveFile.setParents(Arrays.asList(new ParentReference[]{
                                new ParentReference().setId(((GoogleDriveCloudFile) commonCloudFile).getParentId())}));
                    }
                    // FileContent reads the file from disk while execute runs, so the file must
                    // still exist and be readable when the Observable is subscribed, not just when
                    // uploadFile is called.
                    FileContent content = new FileContent(mimeType, file);
                    com.google.api.services.drive.model.File insertedFile = DriveManager.getDriveService(DriveManager.this)
                            .files().insert(driveFile, (AbstractInputStreamContent) content).execute();
                    DebugLog.logDebugValue("Finish insert File: %s", file.getAbsolutePath(), new Object[0]);
                    // A null result becomes UploadFailedException, while an exception thrown by
                    // execute reaches the subscriber directly.
                    if (insertedFile != null) {
                        it.onNext(Boolean.valueOf(true));
                    } else {
                        it.onError((Throwable) new UploadFailedException());
                    }
                } else {
                    it.onError((Throwable) new UploadFailedException());
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create({\n    \u2026\n            }\n        })");
        return observable;
    }

    /**
     * Matches the extension case-insensitively, so "Call.MP3" gives "audio/mpeg" and "x.3gp" gives
     * "video/3gpp". Any other extension, or none, gives an empty string.
     */
    private final String getMimeType(String name) {
        name = FilenameUtils.getExtension(name);
        if (StringsKt.equals(name, "wav", true)) {
            return this.wavMimeType;
        }
        if (StringsKt.equals(name, "mp3", true)) {
            return this.mp3MimeType;
        }
        if (StringsKt.equals(name, "amr", true)) {
            return this.amrMimeType;
        }
        if (StringsKt.equals(name, "3gp", true)) {
            return this.threeGpMimeType;
        }
        if (StringsKt.equals(name, "mp4", true)) {
            return this.mp4MimeType;
        }
        return "";
    }

    // Escapes backslashes and single quotes so a value can sit inside a quoted Drive query term
    private static String escapeQueryValue(String value) {
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before each quote would itself be doubled. For example, a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
