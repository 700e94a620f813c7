/*
 * Shows the recordings in the trash folder as a checkable list and lets the user restore or
 * permanently delete them: all checked files through the title buttons, or one file through a
 * row's action popup. Each ConfirmDialog is built with this activity as its listener, and onClick
 * uses pendingAction to tell which question was answered. The work runs in AsyncTasks.
 * CheckedFilesTask subclasses act on a snapshot of the checked files, then ReloadTask lists the
 * folder again, replaces files and clears checkedItems, so check positions match the new list.
 */
package com.telrovik.my.call.view.layout;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.nathaniel.lib.function.advance.notice.toast.Notifier;
import com.nathaniel.lib.function.common.Logger;
import com.nathaniel.lib.function.common.ResourceUtil;
import com.nathaniel.lib.function.file.FileHelper;
import com.nathaniel.lib.function.file.PathHelper;
import com.nathaniel.lib.function.menu.MenuHelper;
import com.nathaniel.lib.ui.dialog.ConfirmDialog;
import com.nathaniel.lib.ui.toast.ToastHelper;
import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.TrashController;
import com.telrovik.my.call.view.layout.framework.FrameworkListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import recording.file.model.item.RecordingFile;
import widget.action.popup.ActionEntry;
import widget.action.popup.ActionPopup;

public class ActivityBrowseTrash extends FrameworkListActivity implements DialogInterface.OnClickListener {

	/**
	 * DEFINES
	 */
	private static final int	ACTION_DELETE = 1;
	/**
	 * Together with ACTION_DELETE these are the values of pendingAction; each names the
	 * confirmation that onClick must act on.
	 */
	private static final int 	ACTION_DELETE_FILE = 2;
	private static final int 	ACTION_RESTORE = 3;

	/**
	 * VARIABLES
	 */
	String				trashPath;
	/**
	 * Raw list of trash entries from TrashController. Items are cast to File or RecordingFile
	 * where used, and positions in it are the ones used by checkedItems and selectedPosition.
	 */
	List				files;
	ConfirmDialog			confirmDialog;
	Notifier		actionDialog;

	Bitmap				audioIcon;

	ActionPopup		actionPopup;

	ActionEntry		playAction;
	ActionEntry		deleteAction;
	ActionEntry 		moveAction;

	FileHelper	trashHelper;

	// action distinction
	public int 				pendingAction;
	int 				selectedPosition;

	TrashFileAdapter 	fileAdapter;

	// menu
	MenuHelper	menuHelper;

	// loads the files of the trash directory
	TrashController trashController;

	/**
	 * Disabled while a task runs, so no second delete, restore or reload starts on a list that is
	 * being replaced. The refresh button and the progress indicator swap places (8 matches
	 * View.GONE).
	 */
	protected final void setControlsEnabled(boolean paramBoolean) {

		((ImageButton)findViewById(R.id.deleteButton)).setEnabled(paramBoolean);
		((ImageButton)findViewById(R.id.restoreButton)).setEnabled(paramBoolean);
		((ImageButton)findViewById(R.id.refreshButton)).setEnabled(paramBoolean);
		((CheckBox)findViewById(R.id.fileAllCheckedBox)).setEnabled(paramBoolean);

		findViewById(R.id.refreshButton).setVisibility(paramBoolean?View.VISIBLE:8);
		findViewById(R.id.title_refresh_progress).setVisibility(paramBoolean?8:View.VISIBLE);
	}

	/**
	 * Check state by list position. It is null until the first ReloadTask finishes and is replaced
	 * by an empty map on every reload.
	 */
	SparseBooleanArray checkedItems;

	public final void setFileChecked(int paramInt, boolean paramBoolean) {
		checkedItems.put(paramInt, paramBoolean);
		// Every call redraws the list, so setAllChecked redraws once per file plus once more at
		// its end.
		fileAdapter.notifyDataSetChanged();
	}

	/**
	 * Counts only positions below files.size(). For example, with 5 files and entries {1: true, 3:
	 * false, 7: true}, only position 1 counts and the result is 1.
	 */
	final int countCheckedFiles() {
		int i = 0;
		int j = files.size();

		for (int k = 0; ; k++) {
			if (k >= j) {
				return i;
			}

			if (!checkedItems.get(k, false))
				continue;

			i++;
		}

	}

	// asks for deleting the checked files
	private void confirmDelete() {

		pendingAction = ACTION_DELETE;

		try {

			// size() counts stored entries, unchecked ones included, so a file that was checked
			// and then unchecked passes this test. The checkedCount branches below catch that case
			// with the same message.
			if (checkedItems.size() <= 0) {

				ToastHelper.show(listActivity, R.string.nothingToDelete);
			} else {

				int size = files.size();

				if (size <= 0) {

					ToastHelper.show(listActivity, R.string.nothingToDelete);
				} else {

					int checkedCount = countCheckedFiles();

					confirmDialog = new ConfirmDialog(this);

					// Every file checked picks the "all files" wording. For example, 3 of 3 gives
					// "... (3 Files) ?", while 1 of 3 falls to the next branch and gives "... 1
					// File ?".
					if (checkedCount == size) {

						confirmDialog.showConfirmation(ResourceUtil.getString(listActivity, R.string.deleteAllFilesConfirmation)
								+ " (" + checkedCount + (checkedCount == 1 ? " File) ?" : " Files) ?"));
					} else if (checkedCount > 0) {

						confirmDialog.showConfirmation(ResourceUtil.getString(listActivity, R.string.deleteFileConfirmation)
								+ " " + checkedCount + (checkedCount == 1 ? " File ?" : " Files ?"));
					} else {

						ToastHelper.show(listActivity, R.string.nothingToDelete);
					}
				}
			}
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	// shows the actions for a list item
	private void showActionPopup(View view) {

		actionPopup = new ActionPopup(view);
		actionPopup.addAction(moveAction);
		actionPopup.addAction(playAction);
		actionPopup.addAction(deleteAction);
		actionPopup.build();
		actionPopup.show();
	}

	// checks or unchecks all files
	private void setAllChecked(boolean checked) {

		try {

			((CheckBox)findViewById(R.id.fileAllCheckedBox)).setChecked(checked);

			int size = files.size();

			for (int position = 0; position < size; position++) {

				setFileChecked(position, checked);
			}

			fileAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	// asks for restoring the checked files
	private void confirmRestore() {

		// Same branches as confirmDelete; only the texts and the pending action differ.
		pendingAction = ACTION_RESTORE;

		try {

			if (checkedItems.size() <= 0) {

				ToastHelper.show(listActivity, R.string.nothingToRestore);
			} else {

				int size = files.size();

				if (size <= 0) {

					ToastHelper.show(listActivity, R.string.nothingToRestore);
				} else {

					int checkedCount = countCheckedFiles();

					confirmDialog = new ConfirmDialog(this);

					if (checkedCount == size) {

						confirmDialog.showConfirmation(ResourceUtil.getString(listActivity, R.string.restoreAllFilesConfirmation)
								+ " (" + checkedCount + (checkedCount == 1 ? " File" : " Files") + ") ?");
					} else if (checkedCount > 0) {

						confirmDialog.showConfirmation(ResourceUtil.getString(listActivity, R.string.restoreFileConfirmation)
								+ " " + checkedCount + (checkedCount == 1 ? " File" : " Files") + " ?");
					} else {

						ToastHelper.show(listActivity, R.string.nothingToRestore);
					}
				}
			}
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	// asks for deleting the selected file permanently
	private void confirmPermanentDelete() {

		// Acts on selectedPosition, which onListItemClick sets before the popup opens. The name
		// shown comes from the RecordingFile at that position.
		pendingAction = ACTION_DELETE_FILE;

		confirmDialog = new ConfirmDialog(this);
		confirmDialog.showConfirmation(listActivity.getString(R.string.permanentDeleteConfirmation) + " "
				+ ((RecordingFile) files.get(selectedPosition)).getDisplayName());
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only a positive answer starts any work; any other button leaves files and checks as they
		// are.
		if(pendingAction == ACTION_DELETE) {

			if (which == DialogInterface.BUTTON_POSITIVE) {

				new DeleteTask().execute();
			}
		} else if(pendingAction == ACTION_DELETE_FILE) {

			if(which == DialogInterface.BUTTON_POSITIVE) {

				ListActivity listActivity = this.listActivity;
				File file = (File)files.get(selectedPosition);

				Notifier notifier = new Notifier(listActivity);
				// The file goes for good with its record; on failure neither the message nor the
				// reload happens.
				boolean deleted = deleteFile(listActivity, file);

				if(deleted) {

					notifier.show("'" + file.getName() + "' " + ResourceUtil.getString(listActivity, R.string.fileDeleted));
				}

				if(deleted) {

					new ReloadTask().execute();
				}
			}
		} else if(pendingAction == ACTION_RESTORE) {

			if(which == DialogInterface.BUTTON_POSITIVE) {

				new RestoreTask().execute();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.browser_trash_layout);

		Logger.log("Initial system tab");

		/**
		 * INIT
		 */
		trashHelper = new FileHelper(this);
		confirmDialog = new ConfirmDialog(this);
		actionDialog = new Notifier(this);

		trashPath = PathHelper.getPath("/RecordMyCall/Trash");

		/**
		 * init trash controller
		 */
		trashController = new TrashController();

		trashController.setDirectory(new File(trashPath));

		/**
		 * init data
		 */
		files = new ArrayList();

		// Filled once here so the adapter has a list to count; onResume then lists the folder
		// again in the background.
		files = trashController.getFiles();

		/**
		 * init adapters
		 */

		fileAdapter = new TrashFileAdapter(this, this);

		// init the menu
		menuHelper = new MenuHelper(this);

		/**
		 * init actions
		 */
		moveAction = new ActionEntry();
		moveAction.setIcon(getResources().getDrawable(R.drawable.icon_move_32));
		moveAction.setOnClickListener(new MoveActionListener(this));

		playAction = new ActionEntry();
		playAction.setIcon(getResources().getDrawable(R.drawable.icon_play_32));
		playAction.setOnClickListener(new PlayActionListener(this));

		deleteAction = new ActionEntry();
		deleteAction.setIcon(getResources().getDrawable(R.drawable.icon_delete_32));
		deleteAction.setOnClickListener(new DeleteActionListener(this));

		// init the layout
		ImageButton button = (ImageButton)findViewById(R.id.deleteButton);
		button.setOnClickListener(new DeleteClickListener(this));

		button = (ImageButton)findViewById(R.id.restoreButton);
		button.setOnClickListener(new RestoreClickListener(this));

		button = (ImageButton)findViewById(R.id.refreshButton);
		button.setOnClickListener(new RefreshClickListener(this));

		CheckBox checkBox = (CheckBox)findViewById(R.id.fileAllCheckedBox);
		checkBox.setOnClickListener(new CheckAllListener(this));

		// init the list
		listActivity.setListAdapter(fileAdapter);

		// init the audio icon
		audioIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_audio_48);
		// Halves the decoded icon in both directions, so a 48×48 bitmap becomes 24×24. The last
		// argument turns on filtering while scaling.
		audioIcon = Bitmap.createScaledBitmap(audioIcon, audioIcon.getWidth()/2, audioIcon.getHeight()/2, true);
	}

	@Override
	public void onResume() {

		super.onResume();

		// Every return to the screen lists the trash again and clears all checks.
		new ReloadTask().execute();
	}

	// a row opens its action popup (showActionPopup had no caller)
	@Override
	protected void onListItemClick(android.widget.ListView list, View view, int position, long id) {
		// Remembered for the popup actions, which all act on the file at this position.
		selectedPosition = position;
		showActionPopup(view);
	}

	/** Restores a trash file: its record goes back to the unsorted folder (a file with no record is moved there). */
	static boolean restoreFile(android.content.Context context, File file) {
		// A file with a stored record is moved through RecordFileMover, so the record and the file
		// go together. Otherwise the file is renamed into the unsorted folder under its own name,
		// and renameTo reports false if that fails.
		com.telrovik.my.call.record.data.source.db.model.Record record = new unnamed.RecordDao(context).getRecordByFile(file);
		if (record.isPersisted()) {
			return new unnamed.RecordFileMover(context).relocateRecord(record);
		}
		return file.renameTo(new File(unnamed.StoragePreferences.getInstance(context).getUnsortedDir(), file.getName()));
	}

	/** Deletes a trash file for good, with its record. */
	static boolean deleteFile(android.content.Context context, File file) {
		// Same split as restoreFile: a stored record is removed through RecordFileMover, and a
		// file without one is deleted directly. The result says whether it worked.
		com.telrovik.my.call.record.data.source.db.model.Record record = new unnamed.RecordDao(context).getRecordByFile(file);
		if (record.isPersisted()) {
			return new unnamed.RecordFileMover(context).removeRecord(record, false);
		}
		return file.delete();
	}

	/** Runs fileAction on each checked file, then reloads the list. */
	abstract class CheckedFilesTask extends android.os.AsyncTask<Void, Void, Void> {

		abstract boolean fileAction(File file);

		List checkedFiles;

		@Override
		protected void onPreExecute() {
			setControlsEnabled(false);
			// The checked files are copied on the UI thread before the background loop starts, so
			// the loop never reads files or checkedItems, which ReloadTask replaces on the UI
			// thread.
			checkedFiles = new ArrayList();
			for (int position = 0; position < files.size(); position++) {
				if (checkedItems.get(position, false)) {
					checkedFiles.add(files.get(position));
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (Object file : checkedFiles) {
				// The boolean result is not used. A failing file does not stop the rest, and the
				// reload afterwards shows what is left.
				fileAction((File) file);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Reloading also clears the checks and turns the controls back on after ReloadTask
			// disables them again first.
			new ReloadTask().execute();
		}
	}

	/** Deletes the checked files for good. */
	class DeleteTask extends CheckedFilesTask {

		@Override
		boolean fileAction(File file) {
			return deleteFile(listActivity, file);
		}
	}

	/** Restores the checked files. */
	class RestoreTask extends CheckedFilesTask {

		@Override
		boolean fileAction(File file) {
			return restoreFile(listActivity, file);
		}
	}

	/** Lists the trash folder again, nothing checked. */
	class ReloadTask extends android.os.AsyncTask<Void, Void, List> {

		@Override
		protected void onPreExecute() {
			setControlsEnabled(false);
		}

		@Override
		protected List doInBackground(Void... params) {
			// Runs on the background thread; files is only replaced in onPostExecute on the UI
			// thread.
			return trashController.getFiles();
		}

		@Override
		protected void onPostExecute(List result) {
			files = result;
			// A new empty map, because the listed files may now sit at other positions than the
			// old checks.
			checkedItems = new SparseBooleanArray();
			((CheckBox) findViewById(R.id.fileAllCheckedBox)).setChecked(false);
			fileAdapter.notifyDataSetChanged();
			setControlsEnabled(true);
		}
	}

	/** Rows of the trash list: check box, audio icon and file name. */
	static class TrashFileAdapter extends android.widget.BaseAdapter {

		private final ActivityBrowseTrash trash;

		TrashFileAdapter(ActivityBrowseTrash trash, android.content.Context context) {
			this.trash = trash;
		}

		@Override
		public int getCount() {
			return trash.files.size();
		}

		@Override
		public Object getItem(int position) {
			return trash.files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, android.view.ViewGroup parent) {
			// A new row is built on each call and convertView is not reused, so each row's look
			// comes only from files and checkedItems.
			android.widget.LinearLayout row = new android.widget.LinearLayout(trash);
			final CheckBox check = new CheckBox(trash);
			// Not focusable, so a tap on the row itself still reaches onListItemClick instead of
			// being taken by the check box.
			check.setFocusable(false);
			// checkedItems may still be null before the first reload finishes; then every box
			// shows unchecked.
			check.setChecked(trash.checkedItems != null && trash.checkedItems.get(position, false));
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					trash.setFileChecked(position, check.isChecked());
				}
			});
			android.widget.ImageView icon = new android.widget.ImageView(trash);
			icon.setImageBitmap(trash.audioIcon);
			android.widget.TextView name = new android.widget.TextView(trash);
			name.setText(((RecordingFile) trash.files.get(position)).getDisplayName());
			row.addView(check);
			row.addView(icon);
			row.addView(name);
			return row;
		}
	}

	/** Popup "move": restores the selected file. */
	static class MoveActionListener implements View.OnClickListener {

		private final ActivityBrowseTrash trash;

		MoveActionListener(ActivityBrowseTrash trash) {
			this.trash = trash;
		}

		@Override
		public void onClick(View v) {
			// Restores at once, without a confirmation, and reloads only when the restore worked.
			if (restoreFile(trash, (File) trash.files.get(trash.selectedPosition))) {
				trash.new ReloadTask().execute();
			}
		}
	}

	/** Popup "play": plays the selected file in the phone's player. */
	static class PlayActionListener implements View.OnClickListener {

		private final ActivityBrowseTrash trash;

		PlayActionListener(ActivityBrowseTrash trash) {
			this.trash = trash;
		}

		@Override
		public void onClick(View v) {
			unnamed.IntentLauncher.playAudioFile(trash, (File) trash.files.get(trash.selectedPosition));
		}
	}

	/** Popup "delete": asks before deleting the selected file for good. */
	static class DeleteActionListener implements View.OnClickListener {

		private final ActivityBrowseTrash trash;

		DeleteActionListener(ActivityBrowseTrash trash) {
			this.trash = trash;
		}

		@Override
		public void onClick(View v) {
			trash.confirmPermanentDelete();
		}
	}

	/** "All" check box: checks or unchecks every file. */
	static class CheckAllListener implements View.OnClickListener {

		private final ActivityBrowseTrash trash;

		CheckAllListener(ActivityBrowseTrash trash) {
			this.trash = trash;
		}

		@Override
		public void onClick(View v) {
			// Passes the box's new state, so every file follows the header box.
			trash.setAllChecked(((CheckBox) v).isChecked());
		}
	}

	/** Delete button: asks before deleting the checked files. */
	static class DeleteClickListener implements View.OnClickListener {

		private final ActivityBrowseTrash trash;

		DeleteClickListener(ActivityBrowseTrash trash) {
			this.trash = trash;
		}

		@Override
		public void onClick(View v) {
			trash.confirmDelete();
		}
	}

	/** Restore button: asks before restoring the checked files. */
	static class RestoreClickListener implements View.OnClickListener {

		private final ActivityBrowseTrash trash;

		RestoreClickListener(ActivityBrowseTrash trash) {
			this.trash = trash;
		}

		@Override
		public void onClick(View v) {
			trash.confirmRestore();
		}
	}

	/** Refresh button: lists the trash folder again. */
	static class RefreshClickListener implements View.OnClickListener {

		private final ActivityBrowseTrash trash;

		RefreshClickListener(ActivityBrowseTrash trash) {
			this.trash = trash;
		}

		@Override
		public void onClick(View v) {
			trash.new ReloadTask().execute();
		}
	}
}
