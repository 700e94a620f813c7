package unnamed;

/** The cloud account was signed out. */
public class SignOutException extends Exception {
}
