package unnamed;

/** No cloud folder matched the name searched for. */
public class FolderNotFoundException extends Exception {
}
