/*
 * Turns five Boolean results from Observable.zip into a single true: apply casts the arguments,
 * and combineAll rejects any null one without looking at whether each is true or false.
 * DropboxRepository zips its five preference writes with it after an account fetch.
 */
package unnamed;

import io.reactivex.functions.Function5;

import kotlin.jvm.internal.Intrinsics;

final class AllTrueCombinerAlt<T1, T2, T3, T4, T5, R> implements Function5 {
    public static final AllTrueCombinerAlt INSTANCE = new AllTrueCombinerAlt();

    @Override
    public Object apply(Object t1, Object t2, Object t3, Object t4, Object t5) {
        return this.combineAll((Boolean) t1, (Boolean) t2, (Boolean) t3, (Boolean) t4, (Boolean) t5);
    }

    public final boolean combineAll(Boolean t1, Boolean t2, Boolean t3,
                                    Boolean t4, Boolean t5) {
        Intrinsics.checkParameterIsNotNull(t1, "t1");
        Intrinsics.checkParameterIsNotNull(t2, "t2");
        Intrinsics.checkParameterIsNotNull(t3, "t3");
        Intrinsics.checkParameterIsNotNull(t4, "t4");
        Intrinsics.checkParameterIsNotNull(t5, "t5");
        return true;
    }
}
