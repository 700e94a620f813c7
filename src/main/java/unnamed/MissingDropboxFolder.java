package unnamed;

import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.Metadata;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Lists a Dropbox folder that doesn't exist yet as empty. Dropbox answers list_folder with
 * path/not_found for it, which failed every first upload into a new folder (the manual upload and
 * the hourly sync); the upload itself makes the folder. Any other error passes through.
 */
final class MissingDropboxFolder implements Function<Throwable, ObservableSource<List<Metadata>>> {
  static final MissingDropboxFolder INSTANCE = new MissingDropboxFolder();

  @Override
  public ObservableSource<List<Metadata>> apply(Throwable throwable) {
    if (throwable instanceof ListFolderErrorException
        && ((ListFolderErrorException) throwable).errorValue.isPath()
        && ((ListFolderErrorException) throwable).errorValue.getPathValue().isNotFound()) {
      return Observable.just(Collections.<Metadata>emptyList());
    }
    return Observable.error(throwable);
  }
}
