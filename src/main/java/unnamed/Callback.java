package unnamed;

/**
 * Receives a value or an error from the two adapters.
 */
public interface Callback<T> {
	void onValue(T value);
	void onError(Throwable error);
}
