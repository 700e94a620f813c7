package unnamed;

/**
 * Forwards errors to onError. A null callback drops them.
 */
public class ThrowableCallbackAdapter<T extends Throwable> implements aaz<T> {
	private Callback callback;

	public ThrowableCallbackAdapter(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void a(T throwable) {
		if (callback != null) {
			callback.onError(throwable);
		}
	}
}
