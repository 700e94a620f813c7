package widget.action.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Stand-in for a quick-action popup library (not served): one icon action of an ActionPopup. */
public class ActionEntry {

	Drawable icon;
	View.OnClickListener listener;

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
