package unnamed;

import io.reactivex.functions.Consumer;

/**
 * An Rx Consumer whose value goes to onResult. Written for the gap: Java callers override accept,
 * CallRecordCard and the Kotlin fragments (`object : ResultCallback<T> {`, which needs an
 * interface) override onResult.
 */
public interface ResultCallback<T> extends Consumer<T> {

    @Override
    default void accept(T t) throws Exception {
        onResult(t);
    }

    default void onResult(T t) {
    }
}
