/*
 * Shows one Nexiwave record and lets it be edited, uploaded or deleted. The record is found by the
 * path held in the "lastRecordPath" setting, read in onCreate. Every access builds a fresh
 * NexiwaveDatabase from that path. Title and notes are editable only when the record's file
 * exists. Update saves the notes, renames the file to the title, follows the new path and uploads.
 * Delete first asks for confirmation; onClick then removes the file or only the record and closes
 * the screen. The static settings and dialog fields are shared by all instances and reassigned by
 * each onCreate.
 */
package com.telrovik.my.call.view.layout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nathaniel.lib.function.data.Settings;
import com.nathaniel.lib.function.util.BackKeyHandler;
import com.nathaniel.lib.function.util.Logger;
import com.nathaniel.lib.function.util.ResourceStrings;
import com.nathaniel.lib.ui.dialog.DialogHelper;
import com.nathaniel.lib.ui.toast.Toaster;
import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.FileController;
import com.telrovik.my.call.controller.nexiwave.NexiwaveClient;
import com.telrovik.my.call.model.nexiwave.NexiwaveDatabase;
import com.telrovik.my.call.view.layout.framework.FrameworkActivity;

import unnamed.ExtendedFile;

public class ActivityNexiwaveDetail extends FrameworkActivity implements DialogInterface.OnClickListener {
	/**
	 * Static and only assigned in onCreate, so saveChanges and onClick need an instance to have
	 * been created first.
	 */
	private static Settings settings;
	static DialogHelper dialog;

	public static final int ACTION_DELETE = 1;

	/**
	 * Tells onClick which confirmation the answer belongs to; only ACTION_DELETE has an effect
	 * there.
	 */
	public int dialogAction;

	private String lastRecordPath;
	private BackKeyHandler backHandler;

	/**
	 * Nothing is cached: each call reads the record stored for the current lastRecordPath, so
	 * callers see its state as it is at that moment.
	 */
	final NexiwaveDatabase loadRecord() {
		Logger.log("lastRecordPath: " + lastRecordPath);
		final NexiwaveDatabase record = new NexiwaveDatabase(this, lastRecordPath);
		return record;
	}

	/**
	 * The notes are saved before renaming, so the record handed to renameRecord already carries
	 * them. The title is taken from the field at click time.
	 */
	static void saveChanges(ActivityNexiwaveDetail detail) {
		NexiwaveDatabase record = detail.loadRecord();
		String title = ((EditText) detail.findViewById(R.id.titleEdit)).getText().toString();
		record.notes = ((EditText) detail.findViewById(R.id.notesEdit)).getText().toString();
		record.save(detail.activity);
		FileController.renameRecord(detail.activity, record, title, true);
		// a new title renames the file: follow it (renameRecord moves lastRecordPath along)
		detail.lastRecordPath = settings.getString("lastRecordPath");
		// The upload uses a record reloaded from the updated path, not the one loaded before the
		// rename.
		NexiwaveClient.upload(detail.activity, detail.loadRecord());
	}

	static void confirmDelete(ActivityNexiwaveDetail detail) {
		// Set before the dialog is shown, so onClick routes the answer to the delete branch.
		detail.dialogAction = ACTION_DELETE;
		dialog = new DialogHelper(detail.activity);
		dialog.showConfirm("Are you sure want to delete " + detail.loadRecord().name);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (dialogAction) {
		case ACTION_DELETE:
			// Any answer other than the positive button leaves the record untouched.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				NexiwaveDatabase record = loadRecord();
				// With the file present, FileController deletes it, moving it to the trash when
				// "isDeleteToTrash" is set. Without it, only the stored record is removed. Success
				// toasts and closes the screen; failure toasts and keeps it open.
				if (record.fileExists) {
					if (FileController.deleteRecord(activity, record, settings.getBoolean("isDeleteToTrash"))) {
						Toaster.show(activity, "'" + record.name + "' " + ResourceStrings.get(activity, R.string.fileDeleted));
						finish();
					} else {
						Toaster.showRes(activity, R.string.deleteFileFailed);
					}
				} else {
					if (record.delete(activity)) {
						Toaster.show(activity, "'" + record.name + "' " + ResourceStrings.get(activity, R.string.fileDeleted));
						finish();
					} else {
						Toaster.showRes(activity, R.string.deleteFileFailed);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nexiwave_detail);

		settings = new Settings(this);

		dialog = new DialogHelper(this);
		backHandler = new BackKeyHandler(this);

		// Read once here; afterwards only saveChanges changes it.
		lastRecordPath = settings.getString("lastRecordPath");

		((ImageButton) findViewById(R.id.btn_title_home)).setOnClickListener(new DetailHomeClickListener(this));

		NexiwaveDatabase record = loadRecord();
		((EditText) findViewById(R.id.notesEdit)).setText(record.notes);

		((Button) findViewById(R.id.updateButton)).setOnClickListener(new DetailUpdateClickListener(this));

		((Button) findViewById(R.id.deleteButton)).setOnClickListener(new DetailDeleteClickListener(this));

		record = loadRecord();
		if (record.fileExists) {

			((TextView) findViewById(R.id.fileSatus)).setVisibility(View.GONE);
			((Button) findViewById(R.id.updateButton)).setEnabled(true);
			((EditText) findViewById(R.id.titleEdit)).setEnabled(true);
			// With the file present, the title field shows the base name that ExtendedFile takes
			// from the file path, so an edit starts from the current file name.
			final String title = record.filePath;
			ExtendedFile titleHelper = new ExtendedFile(title);
			((EditText) findViewById(R.id.titleEdit)).setText(titleHelper.getBaseName());
			((EditText) findViewById(R.id.notesEdit)).setEnabled(true);
		} else {
			((TextView) findViewById(R.id.fileSatus)).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.updateButton)).setEnabled(false);
			((EditText) findViewById(R.id.titleEdit)).setEnabled(false);
			((EditText) findViewById(R.id.titleEdit)).setText(record.title);
			((EditText) findViewById(R.id.notesEdit)).setEnabled(false);
		}

		((TextView) findViewById(R.id.statusText)).setText(record.getStatusText());

		// State 0 labels the button as an upload; any other state labels it as an update.
		if (record.state == 0) {
			((Button) findViewById(R.id.updateButton)).setText(R.string.uploadToNexiwaveButton);
		} else {
			((Button) findViewById(R.id.updateButton)).setText(R.string.updateButton);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log("login key-back0");
		// Only the first, non-repeated back press is handled. It runs the back handler, closes the
		// screen and consumes the event. Other keys and auto-repeats go to the framework.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Logger.log("login key-back1");
			backHandler.onBack();
			Logger.log("login key-back2");

			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isCreated) {
			isCreated = false;
		}
	}

	// the listeners of the detail screen

	/** Title-bar home button: back to the screen that opened the detail. */
	static class DetailHomeClickListener implements View.OnClickListener {
		private final ActivityNexiwaveDetail detail;

		DetailHomeClickListener(ActivityNexiwaveDetail detail) {
			this.detail = detail;
		}

		@Override
		public void onClick(View v) {
			detail.finish();
		}
	}

	/**
	 * The update button saves notes and title and uploads, all through saveChanges.
	 */
	static class DetailUpdateClickListener implements View.OnClickListener {
		private final ActivityNexiwaveDetail detail;

		DetailUpdateClickListener(ActivityNexiwaveDetail detail) {
			this.detail = detail;
		}

		@Override
		public void onClick(View v) {
			saveChanges(detail);
		}
	}

	/**
	 * The delete button only asks for confirmation; the deletion itself happens in onClick.
	 */
	static class DetailDeleteClickListener implements View.OnClickListener {
		private final ActivityNexiwaveDetail detail;

		DetailDeleteClickListener(ActivityNexiwaveDetail detail) {
			this.detail = detail;
		}

		@Override
		public void onClick(View v) {
			confirmDelete(detail);
		}
	}
}
