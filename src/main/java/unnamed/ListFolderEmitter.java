/*
 * Lists the entries of one Dropbox folder, with a client built from the access token, and emits
 * them as a single list.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ListFolderEmitter<T>
    implements ObservableOnSubscribe<T> {

  final String accessToken;
  final String dropboxPath;

  public final void subscribe(ObservableEmitter emitter) throws DbxException {
    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
    DbxClientV2 dbxClientV2 = ServiceProvider.getService(this.accessToken);
    // A DbxException from this call is thrown out of subscribe, and Observable.create delivers it
    // as onError instead of an emission.
    ListFolderResult result = dbxClientV2.files().listFolder(this.dropboxPath);
    Intrinsics.checkExpressionValueIsNotNull(result, "dbxClientV2.files().listFolder(dropboxPath)");
    emitter.onNext(result.getEntries());
  }

  ListFolderEmitter(String accessToken, String dropboxPath) {
    this.accessToken = accessToken;
    this.dropboxPath = dropboxPath;
  }
}
