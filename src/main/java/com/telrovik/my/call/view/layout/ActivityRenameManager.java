/*
 * Edits and applies the pattern used to name recordings. The pattern is a ';'-separated list of
 * the parts "Call Type", "Contact Name", "Date" and "Time", stored under "recordNamePattern". When
 * that setting is empty, resetPattern stores the default. buildFileName expands the stored pattern
 * into a name whose parts are joined by " - ". The activity shows the parts in a drag-and-drop
 * list. A drop moves the part both in the adapter and in currentOrder, and moveItem redraws a
 * preview from sample values. Update saves currentOrder as the pattern; Default restores the
 * default and rebuilds the list.
 */
package com.telrovik.my.call.view.layout;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nathaniel.lib.function.advance.phone.PhoneProcess;
import com.nathaniel.lib.function.data.Settings;
import com.nathaniel.lib.function.util.Logger;
import com.nathaniel.lib.model.contact.data.ContactInfo;
import com.nathaniel.lib.ui.dialog.DialogHelper;
import com.nathaniel.lib.ui.toast.Toaster;
import com.telrovik.my.call.R;
import unnamed.DragListener;
import com.telrovik.my.call.view.dragndrop.DragNDropAdapter;
import com.telrovik.my.call.view.dragndrop.DragNDropListView;
import unnamed.DropListener;
import com.telrovik.my.call.view.dragndrop.RemoveListener;
import com.telrovik.my.call.view.layout.framework.FrameworkListActivity;

import org.apache.commons.lang3.time.DateFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class ActivityRenameManager extends FrameworkListActivity {
	Settings settings;
	/**
	 * The parts in the order currently shown; moveItem swaps within it and savePattern writes it
	 * out.
	 */
	String[] currentOrder;
	private DialogHelper dialog;

	private String contactNameText;
	private String callTypeText;
	private String dateText;
	private String timeText;

	/**
	 * Receives list drops; RenameDropListener moves the part in the adapter and in currentOrder.
	 */
	private DropListener dragStartListener = new RenameDropListener(this);

	private RemoveListener dragMoveListener = new RenameRemoveListener(this);

	private DragListener dragEndListener = new RenameDragListener(this);

	/**
	 * Only the four known part names add text, but every part, known or not, gets a " - "
	 * separator except the last. Example: pattern "Call Type;Contact Name", call type "Outgoing",
	 * contact "Ann" gives "Outgoing - Ann".
	 */
	public static String buildFileName(Context con, String callType, String contactNmae) {
		final String[] tempPattern = loadPattern(con).split(";");
		int currentOrderLength = tempPattern.length;
		String output = new String();
		for (int i = 0; i < currentOrderLength; i++) {
			if (tempPattern[i].equals("Call Type")) {
				output = output + callType;
			} else if (tempPattern[i].equals("Contact Name")) {
				Logger.log("contactName:" + contactNmae);
				// Characters matched by the class, such as / ? * : | " < > !, become '_', so
				// "A/B?" turns into "A_B_".
				final String newFileName = Pattern
						.compile("[[\\W] && [^&'@{},$=~_] && [/\\?%*:|\"<>'!~]]")
						.matcher(contactNmae).replaceAll("_");
				Logger.log("new file name:" + newFileName);
				output = output + newFileName;
			} else if (tempPattern[i].equals("Date")) {
				// Date and Time each read the clock separately, in the fixed patterns dd-MM-yyyy
				// and HH-mm-ss with the US locale.
				output = output + DateFormatUtils.format(Calendar.getInstance()
						.getTimeInMillis(), "dd-MM-yyyy", Locale.US);
			} else if (tempPattern[i].equals("Time")) {
				output = output + DateFormatUtils.format(Calendar.getInstance()
						.getTimeInMillis(), "HH-mm-ss", Locale.US);
			}
			if (i < currentOrderLength - 1) {
				output = output + " - ";
			}
		}

		return output;

	}

	private String[] patternParts;

	/**
	 * The list listeners are attached only when the layout's list is a DragNDropListView. The
	 * adapter gets its own list of the parts.
	 */
	final void setupList() {
		patternParts = loadPattern(this).split(";");

		final ArrayList<String> itemList = new ArrayList<String>(patternParts.length);
		for (int i = 0; i < patternParts.length; i++) {
			itemList.add(patternParts[i]);
		}

		final DragNDropAdapter adapter = new DragNDropAdapter(this, new int[] { R.layout.row_rename },
				new int[] { R.id.txtType }, itemList);
		setListAdapter(adapter);

		final ListView lv = getListView();
		if (lv instanceof DragNDropListView) {
			((DragNDropListView) lv).setDropListener(dragStartListener);
			((DragNDropListView) lv).setRemoveListener(dragMoveListener);
			((DragNDropListView) lv).setDragListener(dragEndListener);
		}

		// A separate array, so swaps in currentOrder leave patternParts unchanged.
		currentOrder = patternParts.clone();

		// A move from 0 to 0 swaps nothing and only draws the preview.
		moveItem(0, 0);
	}

	/**
	 * Bubbles the part one position at a time, so the parts in between shift by one. Example:
	 * [A,B,C,D] moved 0→2 becomes [B,A,C,D], then [B,C,A,D].
	 */
	final void moveItem(int from, int to) {
		if (from < to) {
			for (int i = from; i < to; i++) {
				swapParts(i, i + 1);
			}
		} else if (from > to) {
			for (int i = from; i > to; i--) {
				swapParts(i, i - 1);
			}
		}

		String output = "";
		final int currentOrderLength = currentOrder.length;
		for (int i = 0; i < currentOrderLength; i++) {
			if (currentOrder[i].equals("Call Type")) {
				output = output + callTypeText;
			} else if (currentOrder[i].equals("Contact Name")) {
				output = output + contactNameText;
			} else if (currentOrder[i].equals("Date")) {
				output = output + dateText;
			} else if (currentOrder[i].equals("Time")) {
				output = output + timeText;
			}
			if (i < (currentOrderLength - 1)) {
				output = output + " - ";
			}
		}

		((TextView) findViewById(R.id.textView1)).setText(output);

	}

	/**
	 * Unknown part names are written as empty entries between separators. No ';' follows the last
	 * part; the default pattern has one, but split drops the trailing empty entry, so both read as
	 * the same parts.
	 */
	static void savePattern(ActivityRenameManager manager) {
		String output = "";
		final int currentOrderLength = manager.currentOrder.length;
		for (int i = 0; i < currentOrderLength; i++) {
			if (manager.currentOrder[i].equals("Call Type")) {
				output = output + "Call Type";
			} else if (manager.currentOrder[i].equals("Contact Name")) {
				output = output + "Contact Name";
			} else if (manager.currentOrder[i].equals("Date")) {
				output = output + "Date";
			} else if (manager.currentOrder[i].equals("Time")) {
				output = output + "Time";
			}
			if (i < (currentOrderLength - 1)) {
				output = output + ";";
			}
		}

		manager.settings.putString("recordNamePattern", output);
		Toaster.showRes(manager.activity, R.string.patternUpdatedString);
	}

	/**
	 * A null or empty setting stores the default and returns it, so callers always get a pattern.
	 */
	private static String loadPattern(Context con) {
		final Settings prefs = new Settings(con);
		final String defaultPattern = prefs.getString("recordNamePattern");

		if ((defaultPattern == null) || defaultPattern.equals("")) {
			return resetPattern(con);
		}

		return defaultPattern;
	}

	private void swapParts(final int part1, final int part2) {
		final String temp = currentOrder[part1];
		currentOrder[part1] = currentOrder[part2];
		currentOrder[part2] = temp;
	}

	static String resetPattern(Context con) {
		final Settings prefs = new Settings(con);
		// The trailing ';' yields no extra part, because String.split drops trailing empty
		// strings.
		final String defaultPattern = "Call Type;Contact Name;Date;Time;";
		prefs.putString("recordNamePattern", defaultPattern);
		return defaultPattern;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settings = new Settings(this);

		dialog = new DialogHelper(this);

		// Sample values for the preview, fixed when the screen is created.
		dateText = DateFormatUtils.format(System.currentTimeMillis(), "dd-MM-yyyy", Locale.US);
		timeText = DateFormatUtils.format(System.currentTimeMillis(), "HH-mm-ss", Locale.US);

		callTypeText = "Incoming_Call";

		final PhoneProcess phoneProcess = new PhoneProcess(activity);
		final ContactInfo info = phoneProcess.getCallerInfo();
		// Prefers the caller's name, then "(number)". With no caller info the sample is "911".
		if (info != null) {
			if (info.name != null) {
				contactNameText = info.name;
			} else {
				contactNameText = "(" + info.number + ")";
			}
		} else {
			contactNameText = "911";
		}

		setContentView(R.layout.activity_rename_manager_old);

		((Button) findViewById(R.id.updateButton)).setOnClickListener(new UpdatePatternClickListener(this));
		((Button) findViewById(R.id.defaultButton)).setOnClickListener(new DefaultPatternClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is built only on the first resume after onCreate, when the layout is already
		// set. Later resumes keep the user's unsaved order.
		if (isCreated) {
			isCreated = false;

			setupList();
		}
	}

	/** A drop moves the part in the list and in the pattern. */
	static class RenameDropListener implements DropListener {

		private final ActivityRenameManager manager;

		RenameDropListener(ActivityRenameManager manager) {
			this.manager = manager;
		}

		@Override
		public void onDrop(int from, int to) {
			// The adapter is reordered and redrawn before moveItem, so the list and currentOrder
			// stay in step.
			if (manager.getListAdapter() instanceof DragNDropAdapter) {
				((DragNDropAdapter) manager.getListAdapter()).onDrop(from, to);
				manager.getListView().invalidateViews();
			}
			manager.moveItem(from, to);
		}
	}

	/** Removal notifier (the list calls none of its members). */
	static class RenameRemoveListener implements RemoveListener {

		RenameRemoveListener(ActivityRenameManager manager) {
		}
	}

	/** The dragged row is shaded while it is dragged (the list takes the row's image after onStartDrag). */
	static class RenameDragListener implements DragListener {

		RenameDragListener(ActivityRenameManager manager) {
		}

		@Override
		public void onStartDrag(android.view.View itemView) {
			// 0x33000000 is black at low alpha, a light shade over the row.
			itemView.setBackgroundColor(0x33000000);
		}

		@Override
		public void onStopDrag(android.view.View itemView) {
			if (itemView != null) {
				// Guarded because the view may be null; 0 is fully transparent.
				itemView.setBackgroundColor(0);
			}
		}
	}

	/** Update: saves the shown order as the pattern. */
	static class UpdatePatternClickListener implements android.view.View.OnClickListener {

		private final ActivityRenameManager manager;

		UpdatePatternClickListener(ActivityRenameManager manager) {
			this.manager = manager;
		}

		@Override
		public void onClick(android.view.View v) {
			savePattern(manager);
		}
	}

	/** Default: stores the default pattern and shows it. */
	static class DefaultPatternClickListener implements android.view.View.OnClickListener {

		private final ActivityRenameManager manager;

		DefaultPatternClickListener(ActivityRenameManager manager) {
			this.manager = manager;
		}

		@Override
		public void onClick(android.view.View v) {
			// Stores the default and then rebuilds the list, currentOrder and preview from it.
			resetPattern(manager);
			manager.setupList();
		}
	}
}
