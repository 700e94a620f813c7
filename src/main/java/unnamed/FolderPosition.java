/*
 * Records a folder the picker left and the index of its last visible row, so going back can reload
 * it at the same place.
 */
package unnamed;

import java.io.File;

public class FolderPosition {
    public File getFolder() {
        return folder;
    }

    private File folder;

    public int getScrollPosition() {
        return scrollPosition;
    }

    /**
     * Adapter position as reported by findLastVisibleItemPosition.
     */
    private int scrollPosition;

    public FolderPosition(File folder, int scrollPosition) {
        this.folder = folder;
        this.scrollPosition = scrollPosition;
    }
}
