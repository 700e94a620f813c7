package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DefaultMessageException extends MessageException {

    private String message;

    @Override
    public String getMessage() {
        return this.message;
    }

    public DefaultMessageException(String message) {
        super(message);
        this.message = message;
    }

    public DefaultMessageException(String str, int i,
            DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str);
    }

    public DefaultMessageException() {
        this(null, 1, null);
    }
}
