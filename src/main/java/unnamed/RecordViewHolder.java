/*
 * Looks up the views of a record row once from the given row view and exposes them as public
 * fields, which RecordListAdapter fills on each bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.widget.flipcheckbox.FlipCheckBox;

public class RecordViewHolder {

    /**
     * Clickable card whose background shows selection.
     */
    public View cardLayout;
    public TextView nameText;
    /**
     * The adapter sets this to the record's duration text.
     */
    public TextView fileSizeText;
    public TextView timeText;
    public TextView phoneText;
    public TextView noteText;
    /**
     * Hidden unless the search query matches the file name.
     */
    public TextView fileNameText;
    public TextView pathText;
    public ImageView iconImage;
    /**
     * The adapter sets its checked state from the selection array on each bind.
     */
    public FlipCheckBox checkBox;
    /**
     * Shows the incoming or outgoing call icon and is hidden for any other record.
     */
    public ImageView callTypeImage;
    /**
     * Shown when the record's stored flag says its file is absent.
     */
    public ImageView fileNotExistImage;
    public ImageView dropboxImage;
    public ImageView googleImage;
    /**
     * Thin separator between rows of the same date group.
     */
    public View separatorItem;
    /**
     * Separator shown at the end of a date group.
     */
    public View separatorSection;

    /**
     * An id missing from the layout leaves its field null.
     */
    public RecordViewHolder(View view) {
        cardLayout = view.findViewById(R.id.file_card_layout);
        nameText = (TextView) view.findViewById(R.id.name_text_view);
        fileSizeText = (TextView) view.findViewById(R.id.file_size_text_view);
        timeText = (TextView) view.findViewById(R.id.time_text_view);
        phoneText = (TextView) view.findViewById(R.id.phone_text_view);
        noteText = (TextView) view.findViewById(R.id.note_text_view);
        fileNameText = (TextView) view.findViewById(R.id.file_name_text_view);
        pathText = (TextView) view.findViewById(R.id.path_text_view);
        iconImage = (ImageView) view.findViewById(R.id.icon_image_view);
        checkBox = (FlipCheckBox) view.findViewById(R.id.flip_checkbox);
        callTypeImage = (ImageView) view.findViewById(R.id.call_type_image_view);
        fileNotExistImage = (ImageView) view.findViewById(R.id.file_not_exist_image_view);
        dropboxImage = (ImageView) view.findViewById(R.id.dropbox_image_view);
        googleImage = (ImageView) view.findViewById(R.id.google_image_view);
        separatorItem = view.findViewById(R.id.separator_item);
        separatorSection = view.findViewById(R.id.separator_section);
    }
}
