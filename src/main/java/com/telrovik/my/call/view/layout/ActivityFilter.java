/*
 * Manages the contact filters: a list of stored contacts, an add button that opens the system
 * contact picker, and a row popup that deletes the tapped filter after a confirmation.
 * LoadFiltersTask queries the contact table off the main thread and swaps the list's cursor.
 * Picking a contact inserts a FilterRecord in onActivityResult and reloads, and deleting one also
 * reloads. pendingAction tells the dialog callback onClick which question was asked, and
 * selectedPosition, set on a row tap, picks the cursor row that getCurrentFilter reads.
 */
package com.telrovik.my.call.view.layout;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.nathaniel.lib.function.common.Logger;
import com.nathaniel.lib.function.file.FileHelper;
import com.nathaniel.lib.ui.dialog.ConfirmDialog;
import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.AppAnalytics;
import com.telrovik.my.call.model.filter.FilterRecord;
import com.telrovik.my.call.view.layout.framework.FrameworkListActivity;

import java.io.InputStream;

import widget.action.popup.ActionEntry;
import widget.action.popup.ActionPopup;

public class ActivityFilter extends FrameworkListActivity implements DialogInterface.OnClickListener {

	/**
	 * OBJECTS
	 */
	Bitmap icon;

	// data
	Cursor cursor;

	private FileHelper dialogHelper;
	ConfirmDialog confirmDialog;

	/**
	 * UI
	 */
	ActionPopup actionPopup;
	ActionEntry deleteAction;

	/**
	 * Status
	 */
	int selectedPosition;

	public int pendingAction;

	/**
	 * INTERNALS
	 */

	final FilterRecord getCurrentFilter() {

		// move to position
		cursor.moveToPosition(selectedPosition);

		// construct a new filter
		FilterRecord filterRecord = new FilterRecord(cursor);

		// The record is built from whatever row the cursor points at after the move.
		// selectedPosition must be set by onListItemClick, and the cursor loaded, before this is
		// called.
		return filterRecord;
	}

	// shows the actions for a list item
	private void showActionPopup(View view) {

		actionPopup = new ActionPopup(view);
		actionPopup.addAction(deleteAction);
		actionPopup.build();
		actionPopup.show();
	}

	// enables the add button and hides the progress while not loading
	private void setControlsEnabled(boolean enabled) {

		((ImageButton) findViewById(R.id.btn_title_add)).setEnabled(enabled);
		// While loading, the add button is off and the progress indicator shows; 8 matches
		// View.GONE.
		findViewById(R.id.title_refresh_progress).setVisibility(!enabled ? View.VISIBLE : 8);
	}

	// asks for deleting the selected filter
	private void confirmDelete() {

		// 2 is the delete request that onClick acts on; 1 is handled there as no action.
		pendingAction = 2;

		confirmDialog = new ConfirmDialog(this);

		FilterRecord filterRecord = getCurrentFilter();

		confirmDialog.showConfirmation("Are you sure want to delete " + AppAnalytics.getDisplayName(listActivity, filterRecord.uniqueKey));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// if result is okay
		if(resultCode == RESULT_OK) {

			/**
			 * retrieving contact information
			 */
			Uri result = data.getData();
			// The picked contact URI is turned into a key and a display name; both are logged and
			// stored with the new filter.
			String uniqueKey = AppAnalytics.getUniqueKey(listActivity, result);
			String displayName = AppAnalytics.getDisplayName(listActivity, uniqueKey);

			Logger.log("uniqueKey: " + uniqueKey);
			Logger.log("displayName: " + displayName);

			FilterRecord filterRecord = new FilterRecord(
					1, uniqueKey, displayName);

			// insert the filter
			filterRecord.insert(listActivity);
		}

		// reload
		new LoadFiltersTask().execute();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// check for corresponding actions
		if(pendingAction == 1) {

			// nothing to do
		} else if(pendingAction == 2) {

			// delete only when confirmed
			if(which == DialogInterface.BUTTON_POSITIVE) {

				// Reads the row at selectedPosition again, so the filter deleted is the one named
				// in the confirmation, as long as the cursor was not swapped in between.
				FilterRecord filterRecord = getCurrentFilter();

				filterRecord.delete(listActivity);
				// the list shows the removal (it was left stale)
				new LoadFiltersTask().execute();
			}
		}
	}

	/**
	 * INHERITED
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		dialogHelper = new FileHelper(this);
		confirmDialog = new ConfirmDialog(this);

		/**
		 * layout
		 */

		// icons
		InputStream rawStream;

		// The icon is decoded once from the raw drawable stream; a failed close is only logged.
		rawStream = getResources().openRawResource(R.drawable.icon_people_32);
		icon = BitmapFactory.decodeStream(rawStream);
		try {
			rawStream.close();
		} catch (java.io.IOException e) {
			Logger.log("icon stream close failed: " + e);
		}

		setContentView(R.layout.activity_filter_old);

		ImageButton button = (ImageButton) findViewById(R.id.btn_title_add);
		button.setOnClickListener(new AddFilterClickListener(this));

		/**
		 * init actions
		 */
		deleteAction = new ActionEntry();
		deleteAction.setIcon(getResources().getDrawable(R.drawable.icon_delete_32));
		deleteAction.setOnClickListener(new FilterDeleteActionListener(this));
	}

	@Override
	public void onResume() {

		super.onResume();

		// needsReload comes from the parent class. It is cleared before the task starts, so each
		// time it is set causes one reload.
		if (needsReload) {

			needsReload = false;

			new LoadFiltersTask().execute();
		}
	}

	// a row opens its action popup (showActionPopup had no caller)
	@Override
	protected void onListItemClick(android.widget.ListView list, View view, int position, long id) {
		selectedPosition = position;
		showActionPopup(view);
	}

	/** Loads the contact table's filters into the list. */
	class LoadFiltersTask extends android.os.AsyncTask<Void, Void, Cursor> {

		@Override
		protected void onPreExecute() {
			setControlsEnabled(false);
		}

		@Override
		protected Cursor doInBackground(Void... params) {
			// Runs on the background thread; the cursor reaches the list only in onPostExecute.
			return new unnamed.ContactDao(listActivity).queryAll();
		}

		@Override
		protected void onPostExecute(Cursor result) {
			// The new adapter is set before the old cursor is closed, so the list is not left
			// reading a closed cursor. When the same cursor comes back, it is not closed.
			Cursor previous = cursor;
			cursor = result;
			setListAdapter(new android.widget.SimpleCursorAdapter(listActivity,
					android.R.layout.simple_list_item_1, cursor, new String[]{"contactName"},
					new int[]{android.R.id.text1}, 0));
			if (previous != null && previous != result) {
				previous.close();
			}
			setControlsEnabled(true);
		}
	}

	/** Add: picks a contact; onActivityResult stores it as a filter. */
	static class AddFilterClickListener implements View.OnClickListener {

		private final ActivityFilter activity;

		AddFilterClickListener(ActivityFilter activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// onActivityResult does not look at request code 1; any OK result is taken as a picked
			// contact.
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					android.provider.ContactsContract.Contacts.CONTENT_URI), 1);
		}
	}

	/** Popup delete: asks before deleting the selected filter. */
	static class FilterDeleteActionListener implements View.OnClickListener {

		private final ActivityFilter activity;

		FilterDeleteActionListener(ActivityFilter activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.confirmDelete();
		}
	}
}
