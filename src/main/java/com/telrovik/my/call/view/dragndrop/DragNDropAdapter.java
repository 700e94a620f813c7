package com.telrovik.my.call.view.dragndrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of DragNDropListView: one text per item, shown in the first of the given layouts and text
 * ids; onDrop moves an item to its new place.
 */
public class DragNDropAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final int layout;
	private final int textId;
	private final ArrayList<String> content;

	public DragNDropAdapter(Context context, int[] layouts, int[] ids, ArrayList<String> content) {
		this.inflater = LayoutInflater.from(context);
		this.layout = layouts[0];
		this.textId = ids[0];
		this.content = content;
	}

	public void onDrop(int from, int to) {
		String item = content.remove(from);
		content.add(to, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return content.size();
	}

	@Override
	public String getItem(int position) {
		return content.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(layout, parent, false);
		((TextView) row.findViewById(textId)).setText(content.get(position));
		return row;
	}
}
