package ui.quick.action;

/** Stand-in for a quick-action popup library under this package (not served): the widget.action.popup entry. */
public class ActionEntry extends widget.action.popup.ActionEntry {
}
