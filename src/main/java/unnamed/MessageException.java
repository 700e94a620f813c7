package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class MessageException extends Exception {

    private String message;

    @Override
    public String getMessage() {
        return this.message;
    }

    public MessageException(String message) {
        super(message);
        this.message = message;
    }

    public MessageException(String str, int i,
            DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str);
    }

    public MessageException() {
        this(null, 1, null);
    }
}
