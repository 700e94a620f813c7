package ui.quick.action;

import android.view.View;

/** Stand-in for a quick-action popup library under this package (not served): the widget.action.popup popup, built by prepare(). */
public class ActionPopup extends widget.action.popup.ActionPopup {

	public ActionPopup(View anchor) {
		super(anchor);
	}

	public void prepare() {
		build();
	}
}
