package unnamed;

/** The cloud service refused the stored credentials (token revoked or expired). */
public class AuthException extends Exception {
}
