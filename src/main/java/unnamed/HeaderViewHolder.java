/*
 * Holds the title TextView found in a date-header row so the adapter can set its text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.telrovik.my.call.R;

public class HeaderViewHolder {

    public TextView titleText;

    public HeaderViewHolder(View view) {
        titleText = (TextView) view.findViewById(R.id.title_text_view);
    }
}
