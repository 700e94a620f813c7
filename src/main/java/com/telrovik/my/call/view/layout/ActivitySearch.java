/*
 * Searches the call recordings for a query and lists the results, with actions on one row or on
 * all checked rows. Every resume replays the current intent through onNewIntent, and an
 * ACTION_SEARCH intent stores the query and starts SearchTask. SearchTask disables the toolbar,
 * queries off the UI thread, then swaps in the new cursor, clears the checks and re-enables the
 * toolbar. The cursor, checkedItems (keyed by cursor position) and selectedPosition are shared by
 * the adapter, the listeners and the dialogs. Each confirm method sets actionType before it shows
 * its dialog, and onClick uses that value to choose what a positive answer does.
 */
package com.telrovik.my.call.view.layout;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nathaniel.lib.function.advance.app.AppInfo;
import com.nathaniel.lib.function.advance.communication.EmailSender;
import com.nathaniel.lib.function.common.Logger;
import com.nathaniel.lib.function.common.ResourceText;
import com.nathaniel.lib.notice.toast.ToastMessage;
import com.nathaniel.lib.view.widget.text.EditTexts;
import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.FileController;
import com.telrovik.my.call.model.record.NexiwaveDatabase;
import com.telrovik.my.call.view.layout.framework.FrameworkListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import java.text.DecimalFormat;
import unnamed.RecordFile;

public class ActivitySearch extends FrameworkListActivity implements DialogInterface.OnClickListener {
	// Actions
	com.nathaniel.lib.function.preference.PreferenceStore settings;
	/**
	 * Replaced with a fresh builder each time a confirm or input dialog is shown.
	 */
	com.nathaniel.lib.notice.dialog.DialogBuilder dialog;
	com.nathaniel.lib.function.advance.storage.file.FileHelper fileHelper;

	// Data
	Bitmap audioIcon;
	/**
	 * Drawn instead of audioIcon for rows whose file no longer exists on disk.
	 */
	Bitmap warningIcon;

	/**
	 * Current search results, replaced by each SearchTask. checkedItems and selectedPosition refer
	 * to its row positions, so they lose their meaning once it is swapped.
	 */
	Cursor cursor;
	SearchResultAdapter adapter;
	String query;

	/**
	 * Maps cursor position to checked state. It is emptied on every search, and missing keys read
	 * as unchecked.
	 */
	SparseBooleanArray checkedItems;
	/**
	 * Row of the last tapped item or warning icon. getSelectedRecord reads it for every popup
	 * action and single-record dialog.
	 */
	int selectedPosition;

	// Control
	EditText renameInput;
	/**
	 * Chooses the effect of the dialog's positive button in onClick: 1 deletes the checked rows, 2
	 * deletes the selected row, 3 renames it, 4 sends the checked rows.
	 */
	public int actionType;

	// Settings
	boolean nexiwave;

	// Action menu views
	ui.quick.action.ActionEntry moveAction;
	ui.quick.action.ActionEntry renameAction;
	ui.quick.action.ActionEntry playAction;
	ui.quick.action.ActionEntry sendAction;
	ui.quick.action.ActionEntry deleteAction;
	ui.quick.action.ActionEntry infoAction;
	/**
	 * Rebuilt from the shared action entries each time a menu is shown.
	 */
	ui.quick.action.ActionPopup popupMenu;

	/**
	 * 
	 * Initial settings, UI and layouts
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		Logger.debug("Initial system tab");

		settings = new com.nathaniel.lib.function.preference.PreferenceStore(activity);
		dialog = new com.nathaniel.lib.notice.dialog.DialogBuilder(activity);
		fileHelper = new com.nathaniel.lib.function.advance.storage.file.FileHelper(activity);
		// When true, the info action is added to the popups.
		nexiwave = settings.getBoolean("isNexiwave");

		/**
		 * Initial title bar
		 */
		((ImageButton) findViewById(R.id.btn_title_search)).setOnClickListener(new SearchButtonListener(ActivitySearch.this));

		/**
		 * Initial action menu
		 */
		// -- Start to making action menu action --
		// Create "move" action
		moveAction = new ui.quick.action.ActionEntry();
		// The six action entries are built once here and reused by every popup; showActionMenu and
		// showInfoMenu only add them.
		moveAction.setIcon(activity.getResources().getDrawable(R.drawable.icon_move_32));
		moveAction.setOnClickListener(new MoveActionListener(ActivitySearch.this));

		// Create "rename" action
		renameAction = new ui.quick.action.ActionEntry();
		renameAction.setIcon(activity.getResources().getDrawable(R.drawable.icon_rename_32));
		renameAction.setOnClickListener(new RenameActionListener(ActivitySearch.this));

		// Create "play" action
		playAction = new ui.quick.action.ActionEntry();
		playAction.setIcon(activity.getResources().getDrawable(R.drawable.icon_play_32));
		playAction.setOnClickListener(new PlayActionListener(ActivitySearch.this));

		// Create "send" action
		sendAction = new ui.quick.action.ActionEntry();
		sendAction.setIcon(activity.getResources().getDrawable(R.drawable.icon_send_32));
		sendAction.setOnClickListener(new SendActionListener(ActivitySearch.this));

		// Create "delete" action
		deleteAction = new ui.quick.action.ActionEntry();
		deleteAction.setIcon(activity.getResources().getDrawable(R.drawable.icon_delete_32));
		deleteAction.setOnClickListener(new DeleteActionListener(ActivitySearch.this));

		// Create "info" action
		infoAction = new ui.quick.action.ActionEntry();
		infoAction.setIcon(activity.getResources().getDrawable(R.drawable.icon_info_32));
		infoAction.setOnClickListener(new InfoActionListener(ActivitySearch.this));

		/**
		 * Initial button listener
		 */
		((ImageButton) activity.findViewById(R.id.deleteButton)).setOnClickListener(new DeleteButtonListener(ActivitySearch.this));
		((ImageButton) activity.findViewById(R.id.sendButton)).setOnClickListener(new SendButtonListener(ActivitySearch.this));
		((ImageButton) activity.findViewById(R.id.refreshButton)).setOnClickListener(new RefreshButtonListener(ActivitySearch.this));
		((CheckBox) activity.findViewById(R.id.fileAllCheckedBox)).setOnClickListener(new CheckAllListener(ActivitySearch.this));

		/**
		 * Initial list icons
		 */
		audioIcon = decodeRaw(R.drawable.icon_audio_48);
		// Halves both sides with integer division, so a 48×48 bitmap becomes 24×24.
		audioIcon = Bitmap.createScaledBitmap(audioIcon, audioIcon.getWidth() / 2, audioIcon.getHeight() / 2, true);
		
		warningIcon = decodeRaw(R.drawable.icon_warning_48);
		warningIcon = Bitmap.createScaledBitmap(warningIcon, warningIcon.getWidth() / 2, warningIcon.getHeight() / 2, true);
	}

	/**
	 * Decodes a resource from its raw stream. The finally block closes the stream even if decoding
	 * throws; a failed close is only logged.
	 */
	private Bitmap decodeRaw(int id) {
		InputStream in = activity.getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException ex) {
				Logger.error(ex);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stored so that the getIntent call in onResume replays the latest search rather than the
		// launch intent.
		setIntent(intent);

		// Handle intents with the ACTION_SEARCH action
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
			Logger.debug("query: " + query);

			// Only ACTION_SEARCH intents search. Any other intent leaves the query and the list as
			// they are.
			searchRecords();
		}
	}

	/**
	 * When activity resume, run the search of the current intent again
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (pendingRefresh) {
			pendingRefresh = false;
		}

		// Replays the current intent, so the search runs again on first launch and on every return
		// to this screen.
		onNewIntent(getIntent());
	}

	/**
	 * 
	 * Async task run for searhcing records and render it in adapter
	 */
	public final void searchRecords() {
		// A new task is needed for each run, because an AsyncTask instance can execute only once.
		new SearchTask(ActivitySearch.this).execute();
	}

	public final void setItemChecked(int position, boolean checked) {
		checkedItems.put(position, checked);
		// Redraws the rows so their check boxes match the new state.
		adapter.notifyDataSetChanged();
	}

	// Enable or disable the toolbar controls and toggle the refresh progress
	protected final void setControlsEnabled(boolean isEnabled) {
		((ImageButton) activity.findViewById(R.id.deleteButton)).setEnabled(isEnabled);
		((ImageButton) activity.findViewById(R.id.sendButton)).setEnabled(isEnabled);
		((ImageButton) activity.findViewById(R.id.refreshButton)).setEnabled(isEnabled);
		((CheckBox) activity.findViewById(R.id.fileAllCheckedBox)).setEnabled(isEnabled);
		// The refresh button and the progress indicator swap places: while the controls are
		// disabled, the progress shows where the button was.
		activity.findViewById(R.id.refreshButton).setVisibility(isEnabled ? LinearLayout.VISIBLE : LinearLayout.GONE);
		activity.findViewById(R.id.title_refresh_progress).setVisibility(isEnabled ? LinearLayout.GONE : LinearLayout.VISIBLE);
	}

	/**
	 * Dialog handling for deleting, renaming and sending the records
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (actionType == 1) {
			// On button "delete" clicked
			if (which == AlertDialog.BUTTON_POSITIVE) {
				// The checked rows are gathered on the UI thread and then deleted in the
				// background.
				new DeleteTask(ActivitySearch.this).execute();
			}
		} else if (actionType == 2) {
			// On option "delete" clicked
			if (which == AlertDialog.BUTTON_POSITIVE) {
				NexiwaveDatabase record = getSelectedRecord();
				
				// A single delete runs on the UI thread. The name for the toast is read from
				// record, which was built before searchRecords replaces the cursor.
				if (FileController.delete(activity, record, settings.getBoolean("isDeleteToTrash"))) {
					ToastMessage.show(activity, "'" + record.recordName + "' " + ResourceText.getString(activity, R.string.fileDeleted));
					searchRecords();
				} else {
					ToastMessage.show(activity, R.string.deleteFileFailed);
				}
			}
		} else if (actionType == 3) {
			// On option "rename" clicked
			if (which == AlertDialog.BUTTON_POSITIVE) {
				String title = EditTexts.getText(renameInput);

				// Only a zero-length title is refused; a title of spaces passes on to
				// FileController.rename.
				if (title.equalsIgnoreCase("")) {
					new com.nathaniel.lib.notice.dialog.DialogBuilder(activity).showMessage(ResourceText.getString(activity, R.string.titleEmpty));
				} else {
					NexiwaveDatabase record = getSelectedRecord();

					// A failed rename shows no message here.
					if (FileController.rename(activity, record, title, nexiwave)) {
						ToastMessage.show(activity, ResourceText.getString(activity, R.string.fileRenamed) + " '" + record.recordName + "'");
						searchRecords();
					}
				}
			}
		} else if (actionType == 4) {
			// On button "send" clicked
			if (which == AlertDialog.BUTTON_POSITIVE) {
				shareSelectedFiles();
			}
		}
	}

	/**
	 * Calculate size of selected records and return formatted string
	 */
	final String getSelectedSizeText() {
		// Adds up the on-disk bytes of the checked rows. The do-while visits the first row and
		// then each following row until moveToNext returns false.
		long length = 0;

		// This moves the shared cursor; other readers position it themselves before reading.
		cursor.moveToFirst();

		do {
			int position = cursor.getPosition();

			if (checkedItems.get(position, false)) {
				NexiwaveDatabase dbTool = new NexiwaveDatabase(cursor);

				RecordFile audio = new RecordFile(dbTool.filePath);
				length += audio.length();
			}
		} while (cursor.moveToNext());

		String formatted = "";
		double divideTarget = 1;
		String lengthText = "";

		// The units step by 1000, and the test is strictly greater, so 1,000,000 bytes shows as
		// "1,000 KB". 2,500,000 shows as "2.5 MB" and 1,536 as "1.54 KB" (at most two decimals).
		if (length > 1000000000) {
			divideTarget = 1000000000;
			formatted = "GB";
		} else if (length > 1000000) {
			divideTarget = 1000000;
			formatted = "MB";
		} else if (length > 1000) {
			divideTarget = 1000;
			formatted = "KB";
		} else {
			formatted = "B";
		}

		lengthText = new DecimalFormat("#,##0.##").format((double) ((double) length / (double) divideTarget)) + " " + formatted;

		return lengthText;
	}

	final int getSelectedCount() {
		int count = 0;
		int fileAmount = cursor.getCount();

		// Only positions inside the current cursor are counted; keys beyond its row count are
		// ignored.
		for (int c = 0; c < fileAmount; c++) {
			if (checkedItems.get(c, false)) {
				count++;
			}
		}

		return count;
	}

	final NexiwaveDatabase getSelectedRecord() {
		// Moves the shared cursor to the selected row before the record is built from it.
		cursor.moveToPosition(selectedPosition);
		return new NexiwaveDatabase(cursor);
	}

	/**
	 * Attaches the absolute path of each checked row's file. The subject is a resource text plus
	 * the app label, and the recipient is empty.
	 */
	private void shareSelectedFiles() {
		List<String> attachments = new ArrayList<String>();

		cursor.moveToFirst();

		do {
			int position = cursor.getPosition();

			if (checkedItems.get(position, false)) {
				attachments.add(new RecordFile(new NexiwaveDatabase(cursor).filePath).getAbsolutePath());
			}
		} while (cursor.moveToNext());

		String attachmentAppString = ResourceText.getString(activity, R.string.eMailSubjectAttachment) + " " + AppInfo.getLabel(activity, "com.telrovik.my.call");

		EmailSender.send(activity, "", attachmentAppString, attachments);
	}

	/**
	 * Ask for confirmation before deleting the checked records
	 */
	static void confirmDeleteSelected(ActivitySearch search) {
		// Set first, so a positive answer to the dialog below goes to the batch delete.
		search.actionType = 1;
		try {
			// size counts every key, and rows that were unchecked again stay as false entries, so
			// a non-zero size can still mean nothing is checked; getSelectedCount decides that
			// case.
			if (search.checkedItems.size() <= 0) {
				ToastMessage.show(search.activity, R.string.nothingToDelete);
			} else {
				int count = search.cursor.getCount();
				if (count <= 0) {
					ToastMessage.show(search.activity, R.string.nothingToDelete);
				} else {
					int selectedCount = search.getSelectedCount();
					search.dialog = new com.nathaniel.lib.notice.dialog.DialogBuilder(search.activity);
					// With every row checked the "all" wording is used: 3 of 3 gives "(3 Files)
					// ?", while 1 of 3 gives " 1 File ?".
					if (selectedCount == count) {
						search.dialog.showConfirm(ResourceText.getString(search.activity, R.string.deleteAllFilesConfirmation)
								+ " (" + selectedCount + (selectedCount == 1 ? " File) ?" : " Files) ?"));
					} else if (selectedCount > 0) {
						search.dialog.showConfirm(ResourceText.getString(search.activity, R.string.deleteFileConfirmation)
								+ " " + selectedCount + (selectedCount == 1 ? " File ?" : " Files ?"));
					} else {
						ToastMessage.show(search.activity, R.string.nothingToDelete);
					}
				}
			}
		} catch (Exception ex) {
			// A failure such as a null cursor or check map before the first search finishes is
			// only logged, and no dialog appears.
			Logger.error(ex);
		}
	}

	/**
	 * Show the action menu of a record
	 */
	static void showActionMenu(ActivitySearch search, View view) {
		// Each popup is anchored to the tapped row. Info is listed only when nexiwave is set.
		search.popupMenu = new ui.quick.action.ActionPopup(view);
		search.popupMenu.addAction(search.moveAction);
		search.popupMenu.addAction(search.renameAction);
		if (search.nexiwave) {
			search.popupMenu.addAction(search.infoAction);
		}
		search.popupMenu.addAction(search.playAction);
		search.popupMenu.addAction(search.sendAction);
		search.popupMenu.addAction(search.deleteAction);
		search.popupMenu.prepare();
		search.popupMenu.show();
	}

	/**
	 * Check or uncheck all records
	 */
	static void checkAll(ActivitySearch search, boolean checked) {
		try {
			((CheckBox) search.activity.findViewById(R.id.fileAllCheckedBox)).setChecked(checked);
			int count = search.cursor.getCount();
			for (int position = 0; position < count; position++) {
				// Each call also notifies the adapter, and the list is notified once more after
				// the loop.
				search.setItemChecked(position, checked);
			}
			search.adapter.notifyDataSetChanged();
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}

	/**
	 * Ask for confirmation before sending the checked records
	 */
	static void confirmSendSelected(ActivitySearch search) {
		// Set first, so a positive answer goes to shareSelectedFiles.
		search.actionType = 4;
		try {
			if (search.checkedItems.size() <= 0) {
				ToastMessage.show(search.activity, R.string.nothingToSend);
			} else {
				int count = search.cursor.getCount();
				if (count <= 0) {
					ToastMessage.show(search.activity, R.string.nothingToSend);
				} else {
					int selectedCount = search.getSelectedCount();
					search.dialog = new com.nathaniel.lib.notice.dialog.DialogBuilder(search.activity);
					if (selectedCount == count) {
						// The size text covers the checked rows, e.g. "(2 Files - 1.54 KB) ?".
						search.dialog.showConfirm(ResourceText.getString(search.activity, R.string.sendAllFilesConfirmation)
								+ " (" + selectedCount + (selectedCount == 1 ? " File" : " Files") + " - "
								+ search.getSelectedSizeText() + ") ?");
					} else if (selectedCount > 0) {
						search.dialog.showConfirm(ResourceText.getString(search.activity, R.string.sendFileConfirmation)
								+ " (" + selectedCount + (selectedCount == 1 ? " File" : " Files") + " - "
								+ search.getSelectedSizeText() + ") ?");
					} else {
						ToastMessage.show(search.activity, R.string.nothingToSend);
					}
				}
			}
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}

	/**
	 * Show the action menu with only the info action
	 */
	static void showInfoMenu(ActivitySearch search, View view) {
		// Used for rows whose file is missing. Without nexiwave, the popup holds no actions.
		search.popupMenu = new ui.quick.action.ActionPopup(view);
		if (search.nexiwave) {
			search.popupMenu.addAction(search.infoAction);
		}
		search.popupMenu.prepare();
		search.popupMenu.show();
	}

	/**
	 * Show the dialog for renaming the selected record
	 */
	static void showRenameDialog(ActivitySearch search) {
		search.actionType = 3;
		// A new input is made for each dialog; onClick reads the title from this field.
		search.renameInput = new EditText(search.activity);
		RecordFile file = new RecordFile(search.getSelectedRecord().filePath);
		// Prefilled with the file's base name from RecordFile.
		search.renameInput.setText(file.getBaseName());
		search.dialog = new com.nathaniel.lib.notice.dialog.DialogBuilder(search.activity);
		search.dialog.positiveText = "Ok";
		search.dialog.negativeText = "Cancel";
		search.dialog.showInput("Please rename the record", search.renameInput);
	}

	/**
	 * Ask for confirmation before deleting the selected record
	 */
	static void confirmDeleteRecord(ActivitySearch search) {
		search.actionType = 2;
		search.dialog = new com.nathaniel.lib.notice.dialog.DialogBuilder(search.activity);
		search.dialog.showConfirm("Are you sure want to delete " + search.getSelectedRecord().recordName);
	}

	// a row opens its action popup (showActionMenu had no caller in this file)
	@Override
	protected void onListItemClick(android.widget.ListView list, View view, int position, long id) {
		// The row must be stored before the popup shows, because every popup action reads it
		// through getSelectedRecord.
		selectedPosition = position;
		showActionMenu(this, view);
	}

	/** Searches the record rows for the query; nothing checked after. */
	static class SearchTask extends android.os.AsyncTask<Void, Void, Cursor> {

		private final ActivitySearch search;

		SearchTask(ActivitySearch search) {
			this.search = search;
		}

		@Override
		protected void onPreExecute() {
			// Stays disabled until onPostExecute re-enables it.
			search.setControlsEnabled(false);
		}

		@Override
		protected Cursor doInBackground(Void... params) {
			unnamed.RecordQuery recordQuery = new unnamed.RecordQuery();
			// The query runs in the background with the stored text, and the parent path "Trash"
			// is passed as excluded.
			recordQuery.setSearchText(search.query);
			recordQuery.addExcludedParentPath("Trash");
			return new unnamed.RecordDao(search).queryCursor(recordQuery);
		}

		@Override
		protected void onPostExecute(Cursor result) {
			Cursor old = search.cursor;
			search.cursor = result;
			// Checks are reset because the old positions do not match the new rows.
			search.checkedItems = new SparseBooleanArray();
			((CheckBox) search.findViewById(R.id.fileAllCheckedBox)).setChecked(false);
			search.adapter = new SearchResultAdapter(search);
			search.setListAdapter(search.adapter);
			// The old cursor is closed only after the new adapter is set, so the list never draws
			// from a closed cursor. The identity check keeps the cursor just installed from being
			// closed.
			if (old != null && old != result) {
				old.close();
			}
			// This also re-enables the controls that DeleteTask disabled, since DeleteTask ends by
			// starting a search.
			search.setControlsEnabled(true);
		}
	}

	/** Deletes the checked records (to the trash when set), then searches again. */
	static class DeleteTask extends android.os.AsyncTask<Void, Void, Void> {

		private final ActivitySearch search;
		private final List<NexiwaveDatabase> records = new ArrayList<NexiwaveDatabase>();

		DeleteTask(ActivitySearch search) {
			this.search = search;
		}

		@Override
		protected void onPreExecute() {
			// Records are copied from the cursor here on the UI thread, so the background step
			// never touches the cursor. A row whose moveToPosition fails is skipped.
			search.setControlsEnabled(false);
			for (int position = 0; position < search.cursor.getCount(); position++) {
				if (search.checkedItems.get(position, false) && search.cursor.moveToPosition(position)) {
					records.add(new NexiwaveDatabase(search.cursor));
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (NexiwaveDatabase record : records) {
				// The result of each delete is ignored; every collected record is tried.
				FileController.delete(search, record, search.settings.getBoolean("isDeleteToTrash"));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Refreshes the list, clears the checks and re-enables the controls.
			search.searchRecords();
		}
	}

	/** Rows of the results: check box, icon (a warning when the file is gone; it opens the info popup) and name. */
	static class SearchResultAdapter extends android.widget.BaseAdapter {

		private final ActivitySearch search;

		SearchResultAdapter(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public int getCount() {
			// Before the first search the cursor is null, so the list is empty.
			return search.cursor == null ? 0 : search.cursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Moves the shared cursor, so callers must not rely on its position afterwards.
			search.cursor.moveToPosition(position);
			return new NexiwaveDatabase(search.cursor);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, android.view.ViewGroup parent) {
			// A new row is built on every call.
			NexiwaveDatabase record = (NexiwaveDatabase) getItem(position);
			LinearLayout row = new LinearLayout(search);
			final CheckBox check = new CheckBox(search);
			// A focusable check box would take the row's clicks, so onListItemClick would not
			// fire.
			check.setFocusable(false);
			check.setChecked(search.checkedItems.get(position, false));
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured per row, so each box updates its own entry.
					search.setItemChecked(position, check.isChecked());
				}
			});
			android.widget.ImageView icon = new android.widget.ImageView(search);
			// The file's existence is checked each time the row is drawn.
			boolean exists = new java.io.File(record.filePath).exists();
			icon.setImageBitmap(exists ? search.audioIcon : search.warningIcon);
			if (!exists) {
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Selects this row so the info action opens its details.
						search.selectedPosition = position;
						showInfoMenu(search, v);
					}
				});
			}
			android.widget.TextView name = new android.widget.TextView(search);
			name.setText(record.recordName);
			row.addView(check);
			row.addView(icon);
			row.addView(name);
			return row;
		}
	}

	/** Title search button: the system search box, whose query comes back as ACTION_SEARCH. */
	static class SearchButtonListener implements View.OnClickListener {

		private final ActivitySearch search;

		SearchButtonListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			search.onSearchRequested();
		}
	}

	/** Popup "move": moves the record between the important and unsorted folders. */
	static class MoveActionListener implements View.OnClickListener {

		private final ActivitySearch search;

		MoveActionListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			// The list is searched again only if the move reports success.
			if (new unnamed.RecordFileMover(search).relocateRecord(search.getSelectedRecord().record)) {
				search.searchRecords();
			}
		}
	}

	/** Popup "rename". */
	static class RenameActionListener implements View.OnClickListener {

		private final ActivitySearch search;

		RenameActionListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			showRenameDialog(search);
		}
	}

	/** Popup "play": plays the record in the phone's player. */
	static class PlayActionListener implements View.OnClickListener {

		private final ActivitySearch search;

		PlayActionListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			unnamed.IntentLauncher.playAudioFile(search, new java.io.File(search.getSelectedRecord().filePath));
		}
	}

	/** Popup "send": asks before sending the selected record alone. */
	static class SendActionListener implements View.OnClickListener {

		private final ActivitySearch search;

		SendActionListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			// Replaces the checks with the selected row alone, so one record goes through the same
			// confirm and share steps as a batch; earlier checks are lost.
			search.checkedItems = new SparseBooleanArray();
			search.setItemChecked(search.selectedPosition, true);
			confirmSendSelected(search);
		}
	}

	/** Popup "info": the record's Nexiwave detail screen. */
	static class InfoActionListener implements View.OnClickListener {

		private final ActivitySearch search;

		InfoActionListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			// The record path reaches the detail screen through the "lastRecordPath" preference.
			search.settings.putString("lastRecordPath", search.getSelectedRecord().filePath);
			search.startActivity(new Intent().setClassName(search, "com.telrovik.my.call.view.layout.ActivityNexiwaveDetail"));
		}
	}

	/** Popup "delete": asks before deleting the selected record. */
	static class DeleteActionListener implements View.OnClickListener {

		private final ActivitySearch search;

		DeleteActionListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			confirmDeleteRecord(search);
		}
	}

	/** Delete button: asks before deleting the checked records. */
	static class DeleteButtonListener implements View.OnClickListener {

		private final ActivitySearch search;

		DeleteButtonListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			confirmDeleteSelected(search);
		}
	}

	/** Send button: asks before sending the checked records. */
	static class SendButtonListener implements View.OnClickListener {

		private final ActivitySearch search;

		SendButtonListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			confirmSendSelected(search);
		}
	}

	/** Refresh button: searches again. */
	static class RefreshButtonListener implements View.OnClickListener {

		private final ActivitySearch search;

		RefreshButtonListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			search.searchRecords();
		}
	}

	/** "All" check box: checks or unchecks every record. */
	static class CheckAllListener implements View.OnClickListener {

		private final ActivitySearch search;

		CheckAllListener(ActivitySearch search) {
			this.search = search;
		}

		@Override
		public void onClick(View v) {
			// The box already holds its new state when the click arrives.
			checkAll(search, ((CheckBox) v).isChecked());
		}
	}
}
