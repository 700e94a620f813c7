/*
 * Gives view models the review timeout by passing the call straight through to ReviewTimeoutPrefs.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;

public final class ReviewTimeoutRepository {
    private final ReviewTimeoutPrefs dataSource;

    public ReviewTimeoutRepository(ReviewTimeoutPrefs recordPrefDataSource) {
        Intrinsics.checkParameterIsNotNull(recordPrefDataSource, "recordPrefDataSource");
        this.dataSource = recordPrefDataSource;
    }

    public final Object getReviewTimeout(Continuation<? super Integer> continuation) {
        // The caller's continuation is passed on unchanged, so this returns whatever the prefs
        // method returns.
        return this.dataSource.getReviewTimeout(continuation);
    }
}
