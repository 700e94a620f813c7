package unnamed;

public abstract class Result<T> {
    private Result() {
    }

    /**
     * The marker argument is ignored. The subclasses here always pass null.
     */
    public Result(ahy marker) {
        this();
    }
}
