/*
 * Base type of SuccessResult and ErrorResult; subclasses pass a null marker to the public
 * constructor because the no-argument one is private.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Result<T> {
    private Result() {
    }

    public Result(DefaultConstructorMarker marker) {
        this();
    }
}
