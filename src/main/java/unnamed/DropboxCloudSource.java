package unnamed;

import com.dropbox.core.android.AuthActivity;

import java.io.File;
import java.util.List;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import org.apache.commons.lang3.StringUtils;

public final class DropboxCloudSource {

  /**
   * Emits the stored token, or "" when none is stored.
   */
  public final Observable<String> getStoredToken() {
    return Observable.create((ObservableOnSubscribe<String>) TokenEmitter.instance);
  }

  public final Observable<CloudUserData> getAccountInfo(String accessToken) {
    return Observable.create(new AccountInfoEmitter<CloudUserData>(accessToken));
  }

  /**
   * Clear tokens from application memory.
   * @return true
   */
  public final Observable<Boolean> logout() {
    return Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter<Boolean> it) {
        clearSession();
        it.onNext(true);
      }
    });
  }

  /**
   * Drops the cached client and the last auth result, so the next call builds from scratch.
   */
  private void clearSession() {
    ServiceProvider.resetService();
    AuthActivity.result = null;
  }

  public final Observable<Boolean> isFileUpToDate(String accessToken, File file) {
    // A limit of -1 turns the size check off.
    return isFileUpToDate(accessToken, file, -1);
  }

  public final Observable<Boolean> isFileUpToDate(final String accessToken, final File file,
      final int maxSize) {
    String separator = File.separator;
    // The remote folder is the name of the file's parent folder between separators. For example,
    // /sdcard/calls/a.mp3 gives "/calls/". The file must have a parent folder.
    final String dropboxFolder = separator + file.getParentFile().getName() + File.separator;

    return listFolder(accessToken, dropboxFolder).flatMap(
        new Function<List<Metadata>, ObservableSource<Boolean>>() {
          @Override
          public ObservableSource<Boolean> apply(List<Metadata> metadataList) {
            // Entries are checked in listing order. A file entry matching both name and size wins.
            // Any other file entry met first applies the size limit.
            for (Metadata metadata : metadataList) {
              if (metadata instanceof FileMetadata) {
                FileMetadata fileMetadata = (FileMetadata) metadata;
                if (StringUtils.equals(fileMetadata.getName(), file.getName())
                    && fileMetadata.getSize() == file.length()) {
                  return Observable.just(true);
                }

                // a positive limit below the file's length gives false
                if (maxSize > 0 && maxSize < file.length()) {
                  return Observable.just(false);
                }
              }
            }

            // A file with no remote entry respects the limit too (a positive limit below its
            // length gives false). Otherwise it is uploaded and the result is true, also for an
            // empty folder.
            if (maxSize > 0 && maxSize < file.length()) {
              return Observable.just(false);
            }
            return fetchFileMetadata(accessToken, file, dropboxFolder).flatMap(TrueMapper.instance);
          }
        });
  }

  public final Observable<List<Metadata>> listFolder(String accessToken, String dropboxPath) {
    return Observable.create(new ListFolderEmitter<List<Metadata>>(accessToken, dropboxPath)).onErrorResumeNext(MissingDropboxFolder.INSTANCE);
  }

  private Observable<FileMetadata> fetchFileMetadata(String accessToken, File file,
      String dropboxFolder) {
    return Observable.create(new FileMetadataEmitter<FileMetadata>(file, accessToken, dropboxFolder));
  }
  /** The token the sign-in handed over (the name DropboxRepository calls it by). */
  public final Observable<String> getAccessToken() {
    return getStoredToken();
  }

  /** Forgets the signed-in session (the name DropboxRepository calls it by). */
  public final Observable<Boolean> resetAccount() {
    return logout();
  }

  /** Uploads the file unless it is already there (the name DropboxRepository calls it by). */
  public final Observable<Boolean> uploadRecordObservable(String accessToken, File file, int maxSize) {
    return isFileUpToDate(accessToken, file, maxSize);
  }

  /** Kotlin default-argument form: bit 4 of mask leaves maxSize at its default (-1, no limit). */
  public static Observable<Boolean> uploadRecordObservable$default(DropboxCloudSource source,
      String accessToken, File file, int maxSize, int mask, Object unused) {
    if ((mask & 4) != 0) {
      maxSize = -1;
    }
    return source.uploadRecordObservable(accessToken, file, maxSize);
  }
}
