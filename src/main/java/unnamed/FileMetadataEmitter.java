/*
 * Uploads one local file into the given Dropbox folder under the file's own name and emits the
 * FileMetadata the API returns. The remote path is the folder string with the name appended, so
 * the folder must end in a separator; for example, "/records/" plus "a.mp3" gives
 * "/records/a.mp3".
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class FileMetadataEmitter<T>
    implements ObservableOnSubscribe<T> {

  final File file;
  final String accessToken;
  final String dropboxFolder;

  public final void subscribe(ObservableEmitter emitter) throws DbxException, IOException {
    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
    String name = this.file.getName();
    DbxClientV2 dbxClientV2 = ServiceProvider.getService(this.accessToken);
    InputStream inputStream = new FileInputStream(this.file);
    // OVERWRITE replaces any remote file at that path. An IOException or DbxException is thrown
    // out of subscribe and reaches the subscriber as onError.
    FileMetadata fileMetadata = dbxClientV2.files().uploadBuilder(this.dropboxFolder + name)
          .withMode(WriteMode.OVERWRITE)
          .uploadAndFinish(inputStream);
    emitter.onNext(fileMetadata);
  }

  FileMetadataEmitter(File file, String accessToken, String dropboxFolder) {
    this.file = file;
    this.accessToken = accessToken;
    this.dropboxFolder = dropboxFolder;
  }
}
