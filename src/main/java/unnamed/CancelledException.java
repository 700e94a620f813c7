package unnamed;

/** Raised by FolderMover when its ProgressListener reports that the copy was cancelled. */
public class CancelledException extends Exception {
}
