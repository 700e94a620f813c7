package unnamed;

/** The cloud account can't be reached with the stored credentials. */
public class CloudAccessException extends Exception {
}
