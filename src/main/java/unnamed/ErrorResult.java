/*
 * The failure case of Result: it holds the Throwable that caused the failure. toString, hashCode
 * and equals follow Kotlin data-class form, so two ErrorResults are equal when their throwables
 * are equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult<T> extends Result<T> {
    private final Throwable throwable;

    public ErrorResult(Throwable throwable) {
        // Passes a null marker to reach Result's private constructor.
        super(null);
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        this.throwable = throwable;
    }

    public String toString() {
        return "Error(throwable=" + this.throwable + ")";
    }

    public int hashCode() {
        Throwable value = this.throwable;
        return value != null ? value.hashCode() : 0;
    }

    public boolean equals(Object o) {
        if (this != o) {
            // Any object that is not an ErrorResult is unequal; otherwise the throwables are
            // compared with null-safe equals.
            if (o instanceof ErrorResult) {
                ErrorResult other = (ErrorResult) o;
                if (Intrinsics.areEqual(this.throwable, other.throwable)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
