/*
 * Caches a folder row's icon and name views, looked up by id from the row view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovik.my.call.R;

public class FolderViewHolder {
    ImageView icon;
    TextView name;

    /**
     * FolderAdapter builds a new instance on every bind, so these lookups run each time a row is
     * bound.
     */
    public FolderViewHolder(View itemView) {
        icon = (ImageView) itemView.findViewById(R.id.icon_image_view);
        name = (TextView) itemView.findViewById(R.id.file_name_text_view);
    }
}
