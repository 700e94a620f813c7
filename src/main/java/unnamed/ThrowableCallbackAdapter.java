package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Forwards errors to onError. A null callback drops them.
 */
public class ThrowableCallbackAdapter<T extends Throwable> implements Consumer<T> {
	private Callback callback;

	public ThrowableCallbackAdapter(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void accept(T throwable) {
		if (callback != null) {
			callback.onError(throwable);
		}
	}
}
