package unnamed;

/** Raised by FolderMover when the target would keep less than 100 KiB free after the copy. */
public class InsufficientSpaceException extends Exception {
}
