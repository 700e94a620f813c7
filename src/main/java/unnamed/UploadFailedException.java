package unnamed;

/** The cloud service did not take the uploaded file. */
public class UploadFailedException extends Exception {
}
