/*
 * RecyclerView adapter for the folder picker: it binds each FileListItem to an icon and name row,
 * and reports a tap on a directory to a FolderSelectListener. Tapping a regular file, or an entry
 * with no file, does nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.telrovik.my.call.R;

import java.io.File;

public class FolderAdapter extends BitmapListAdapter<FileListItem> {

    private FolderSelectListener folderListener;

    public void setFolderListener(FolderSelectListener folderListener) {
        this.folderListener = folderListener;
    }

    public FolderAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initItemTypes() {
        // View type 1: folder entry
        addItemType(1, R.layout.item_folder);
    }

    @Override
    protected void onBindItem(ItemViewHolder holder, FileListItem item) {
        // Items of any other view type are left unbound.
        int itemType = holder.getItemViewType();
        if (itemType == 1) {
            bindFolderItem(holder, item.getItem());
        }
    }

    private void bindFolderItem(ItemViewHolder holder, final NamedFile item) {
        FolderViewHolder viewHolder = new FolderViewHolder(holder.getItemView());
        final File file = item.getFile();

        // The folder icon is the default, so an entry with a null file, such as the ".." row at
        // the file system root, shows as a folder.
        int iconRes = R.drawable.ic_folder_black_24dp;
        if (file != null && file.isFile()) {
            iconRes = R.drawable.ic_insert_drive_file_black_24dp;
        }
        viewHolder.icon.setImageResource(iconRes);

        viewHolder.name.setText(item.getName());

        // A new listener is set on every bind, replacing the one left by the previous item when
        // the row view is recycled.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (file == null) {
                    return;
                }

                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (file.isDirectory() && folderListener != null) {
                    folderListener.onFolderSelected(file);
                }
            }
        });
    }

    public interface FolderSelectListener {
        void onFolderSelected(File folder);
    }
}
