/*
 * List item for the folder picker that wraps a NamedFile and always reports view type 1, the only
 * type FolderAdapter registers.
 */
package unnamed;

public class FileListItem implements ViewTyped {

    public NamedFile getItem() {
        return item;
    }

    private NamedFile item;
    private int viewType;

    @Override
    public int getViewType() {
        return viewType;
    }

    public FileListItem(NamedFile item) {
        this.item = item;
        // Fixed to 1 so it matches the type registered with the item_folder layout.
        this.viewType = 1;
    }
}
