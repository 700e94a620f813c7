package unnamed;

/** The network failed while talking to a cloud service. */
public class NetworkException extends Exception {
}
