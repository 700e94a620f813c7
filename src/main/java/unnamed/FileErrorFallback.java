/*
 * Error-handling function that turns any Throwable into a new, empty Drive File with no id,
 * discarding the error.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.google.api.services.drive.model.File;
import io.reactivex.functions.Function;

final class FileErrorFallback<T, R>
  implements Function<Throwable, File>
{
  public static final FileErrorFallback INSTANCE = new FileErrorFallback<>();
  
  @Override
  public final File apply(Throwable t)
  {
    Intrinsics.checkParameterIsNotNull(t, "it");
    return new File();
  }
}
