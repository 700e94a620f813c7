package unnamed;

import android.app.ListActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telrovik.my.call.ui.FolderChooserActivity;

import java.io.File;

/**
 * The folder chooser's rows: one folder name each; a tap opens that folder (".." the parent).
 */
public class FolderListAdapter extends ArrayAdapter<String> {

    private final FolderChooserActivity chooser;

    public FolderListAdapter(FolderChooserActivity chooser, ListActivity listActivity, String[] names) {
        super(listActivity, android.R.layout.simple_list_item_1, names);
        this.chooser = chooser;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final String name = getItem(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderChooserActivity.openFolder(chooser, (File) FolderChooserActivity.getPathMap(chooser).get(name));
            }
        });
        return view;
    }
}
