package com.telrovik.my.call.view.dragndrop;

/** Removal notifier of DragNDropListView (stored by the list; no member is called). */
public interface RemoveListener {
}
