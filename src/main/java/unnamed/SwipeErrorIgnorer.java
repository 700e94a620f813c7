package unnamed;

/**
 * Shared stateless error callback used when saving a drag order; every error is dropped.
 */
final class SwipeErrorIgnorer extends aib implements agx {
    public static final SwipeErrorIgnorer INSTANCE = new SwipeErrorIgnorer();

    @Override
    public Object a(Object value) {
        this.onError((Throwable) value);
        return aei.a;
    }

    SwipeErrorIgnorer() {
        super(1);
    }

    public final void onError(Throwable it) {
        // Errors are ignored.
    }
}
