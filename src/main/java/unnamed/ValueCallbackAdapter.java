package unnamed;

/**
 * Forwards values to onValue. A null callback drops them.
 */
public class ValueCallbackAdapter<T> implements aaz<T> {
	private Callback callback;

	public ValueCallbackAdapter(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void a(T value) {
		if (callback != null) {
			callback.onValue(value);
		}
	}
}
