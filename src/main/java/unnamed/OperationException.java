package unnamed;

/**
 * Checked exception with no message or cause of its own.
 */
public class OperationException extends Exception{
}
