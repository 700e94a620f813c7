package unnamed;

/**
 * Shared stateless error callback used when saving after a row click; every error is dropped.
 */
final class ItemErrorIgnorer extends aib implements agx {
    public static final ItemErrorIgnorer INSTANCE = new ItemErrorIgnorer();

    @Override
    public Object a(Object value) {
        this.onError((Throwable) value);
        return aei.a;
    }

    ItemErrorIgnorer() {
        super(1);
    }

    public final void onError(Throwable it) {
        // Errors are ignored.
    }
}
