/*
 * Looks up one filter row view's name label, thumbnail, and incoming and outgoing checkboxes by
 * id. FilterAdapter builds a new holder on every bind and fills the public fields directly.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovik.my.call.R;

public class FilterViewHolder {

    public TextView nameView;

    public ImageView iconView;

    public CheckBox incomingCheckBox;

    public CheckBox outgoingCheckBox;

    public FilterViewHolder(View mainView) {
        nameView = (TextView) mainView.findViewById(R.id.name_text_view);
        iconView = (ImageView) mainView.findViewById(R.id.icon_image_view);
        incomingCheckBox = (CheckBox) mainView.findViewById(R.id.incoming_check_box);
        outgoingCheckBox = (CheckBox) mainView.findViewById(R.id.outgoing_check_box);
    }
}
