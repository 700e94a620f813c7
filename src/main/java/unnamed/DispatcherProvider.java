package unnamed;

public class DispatcherProvider {
    private final afz ioDispatcher;
    private final afz mainDispatcher;
    private final afz defaultDispatcher;

    public afz getIoDispatcher() {
        return this.ioDispatcher;
    }

    public afz getMainDispatcher() {
        return this.mainDispatcher;
    }

    /**
     * Dispatchers are fetched once at construction, so each instance keeps the same three for its
     * lifetime.
     */
    public DispatcherProvider() {
        this.ioDispatcher = (afz) akt.b();
        this.mainDispatcher = (afz) akt.c();
        this.defaultDispatcher = (afz) akt.a();
    }
}
