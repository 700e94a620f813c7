/*
 * Maps Drive user data to a one-item Observable for use in flatMap. It emits true for a non-empty
 * email and false when the email is null or empty, so an account counts as connected only by its
 * email.
 */
package unnamed;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class EmailConnectedMapper<T, R> implements Function {
    public static final EmailConnectedMapper INSTANCE = new EmailConnectedMapper();

    public final Observable<Boolean> map(DriveUserData it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return Observable.just(!TextUtils.isEmpty((CharSequence) it.getUserEmail()));
    }

    @Override
    public Object apply(Object t) {
        return this.map((DriveUserData) t);
    }
}
