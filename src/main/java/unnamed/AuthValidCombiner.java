/*
 * Zip combiner that checks four Boolean results are non-null and yields true; one shared INSTANCE
 * is reused by callers.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function4;

final class AuthValidCombiner<T1, T2, T3, T4, R> implements Function4<Boolean, Boolean, Boolean, Boolean, Boolean> {
  public static final AuthValidCombiner INSTANCE = new AuthValidCombiner();

  @Override
  public final Boolean apply(Boolean t1, Boolean t2, Boolean t3, Boolean t4) {
    Intrinsics.checkParameterIsNotNull(t1, "t1");
    Intrinsics.checkParameterIsNotNull(t2, "t2");
    Intrinsics.checkParameterIsNotNull(t3, "t3");
    Intrinsics.checkParameterIsNotNull(t4, "t4");
    // The result does not depend on the input values, so a false input still produces true here.
    return true;
  }
}
