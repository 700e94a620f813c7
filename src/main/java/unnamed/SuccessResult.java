/*
 * The success case of Result, holding a non-null value of type T. toString, hashCode and equals
 * follow Kotlin data-class form, so two SuccessResults are equal when their data values are equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessResult<T> extends Result<T> {
    private final T data;

    /**
     * Returns the wrapped value, which the constructor check guarantees is non-null.
     */
    public final T getData() {
        return this.data;
    }

    public SuccessResult(T data) {
        super(null);
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.data = data;
    }

    public String toString() {
        return "Success(data=" + this.data + ")";
    }

    public int hashCode() {
        T value = this.data;
        return value != null ? value.hashCode() : 0;
    }

    public boolean equals(Object o) {
        if (this != o) {
            // Only another SuccessResult can be equal; its data is compared with null-safe equals
            // and the type argument is not checked.
            if (o instanceof SuccessResult) {
                SuccessResult other = (SuccessResult) o;
                if (Intrinsics.areEqual(this.data, other.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
