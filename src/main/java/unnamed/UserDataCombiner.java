/*
 * Shared combiner that Observable.zip uses to build a user-data object from values emitted field
 * by field. The four-argument form builds a DriveUserData from two strings and two longs. The
 * five-argument form builds a CloudUserData from three strings and two longs.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function5;

final class UserDataCombiner<T1, T2, T3, T4, R> implements Function4<String, String, Long, Long, DriveUserData>,
    Function5<String, String, String, Long, Long, CloudUserData> {
  public static final UserDataCombiner INSTANCE = new UserDataCombiner();

  @Override
  public final DriveUserData apply(String t1, String t2, Long t3, Long t4) {
    Intrinsics.checkParameterIsNotNull(t1, "t1");
    Intrinsics.checkParameterIsNotNull(t2, "t2");
    Intrinsics.checkParameterIsNotNull(t3, "t3");
    Intrinsics.checkParameterIsNotNull(t4, "t4");
    return new DriveUserData(t1, t2, t3, t4);
  }

  /**
   * Each argument is null-checked before the two Long values are unboxed, so a null fails at the
   * check rather than at unboxing.
   */
  @Override
  public final CloudUserData apply(String t1, String t2, String t3,
                                   Long t4, Long t5) {
      Intrinsics.checkParameterIsNotNull(t1, "t1");
      Intrinsics.checkParameterIsNotNull(t2, "t2");
      Intrinsics.checkParameterIsNotNull(t3, "t3");
      Intrinsics.checkParameterIsNotNull(t4, "t4");
      Intrinsics.checkParameterIsNotNull(t5, "t5");
      return new CloudUserData(t1, t2, t3, t4.longValue(), t5.longValue());
  }
}
