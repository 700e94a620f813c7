package unnamed;

/** Raised by FolderMover when a folder still exists after it was deleted. */
public class FolderNotDeletedException extends Exception {
}
