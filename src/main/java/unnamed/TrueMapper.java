/*
 * Maps an upload's FileMetadata to an Observable of true, so a finished upload reads as success.
 * The metadata itself is discarded.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.dropbox.core.v2.files.FileMetadata;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class TrueMapper<T, R>
    implements Function<FileMetadata,
        Observable<Boolean>> {

  public static final TrueMapper instance = new TrueMapper();

  @Override
  public final Observable<Boolean> apply(FileMetadata it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    return Observable.just(true);
  }
}
