package unnamed;

import io.reactivex.functions.Consumer;

/**
 * An Rx Consumer that callers may implement either as accept (Rx style) or as onResult.
 */
public abstract class ResultCallback<T> implements Consumer<T> {

    @Override
    public void accept(T value) throws Exception {
        onResult(value);
    }

    public void onResult(T value) {
    }
}
