package unnamed;

import io.reactivex.functions.Consumer;

/**
 * A Consumer whose value arrives in onResult; callers
 * implement either onResult or accept. An interface, because the Kotlin settings fragments
 * implement it as `object : ResultCallback<T>`.
 */
public interface ResultCallback<T> extends Consumer<T> {

    default void onResult(T t) {
    }

    @Override
    default void accept(T t) throws Exception {
        onResult(t);
    }
}
