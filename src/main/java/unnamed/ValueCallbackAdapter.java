package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Forwards values to onValue. A null callback drops them.
 */
public class ValueCallbackAdapter<T> implements Consumer<T> {
	private Callback callback;

	public ValueCallbackAdapter(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void accept(T value) {
		if (callback != null) {
			callback.onValue(value);
		}
	}
}
