package widget.action.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a quick-action popup library (not served): a row of action icons shown under the
 * anchor view; a tap runs the action and closes the popup.
 */
public class ActionPopup {

	private final View anchor;
	private final List<ActionEntry> actions = new ArrayList<ActionEntry>();
	private PopupWindow window;

	public ActionPopup(View anchor) {
		this.anchor = anchor;
	}

	public void addAction(ActionEntry action) {
		actions.add(action);
	}

	public void build() {
		LinearLayout row = new LinearLayout(anchor.getContext());
		for (final ActionEntry action : actions) {
			ImageView icon = new ImageView(anchor.getContext());
			icon.setImageDrawable(action.icon);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					if (action.listener != null) {
						action.listener.onClick(v);
					}
				}
			});
			row.addView(icon);
		}
		window = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void show() {
		window.showAsDropDown(anchor);
	}

	/** The popup's content (its action icons in order). */
	public View getContentView() {
		return window.getContentView();
	}
}
