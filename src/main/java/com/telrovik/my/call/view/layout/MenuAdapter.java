package com.telrovik.my.call.view.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.view.menu.ActivityFeaturedApp;
import com.telrovik.my.call.view.menu.ActivityHelp;
import com.telrovik.my.call.view.menu.ActivityInfo;
import com.telrovik.my.call.view.menu.Preferences;
import com.telrovik.my.call.view.menu.PreferencesNexiwave;
import com.telrovik.my.call.view.menu.PreferencesTrick;

import unnamed.IntentLauncher;

/**
 * Menu of the old dashboard. Each entry is "label--drawableId--type": type 0 a group header,
 * 1 an item; an item opens its screen (older screens where built, else the main version's) and
 * closes the dashboard.
 */
class MenuAdapter extends BaseAdapter {

	private final ActivityDashboardList dashboard;
	private final Activity activity;
	private final String[] entries;

	MenuAdapter(ActivityDashboardList dashboard, Activity activity, String[] entries) {
		this.dashboard = dashboard;
		this.activity = activity;
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.length;
	}

	@Override
	public String getItem(int position) {
		return entries[position].split("--")[0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return isItem(position);
	}

	private boolean isItem(int position) {
		return "1".equals(entries[position].split("--")[2]);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView row = new TextView(activity);
		String[] parts = entries[position].split("--");
		row.setText(parts[0]);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinHeight(Math.round(48 * activity.getResources().getDisplayMetrics().density));
		if (isItem(position)) {
			row.setCompoundDrawablesWithIntrinsicBounds(Integer.parseInt(parts[1]), 0, 0, 0);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(entries[position].split("--")[0]);
				}
			});
		} else {
			row.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return row;
	}

	void open(String label) {
		if (label.equals(activity.getString(R.string.btn_search))) {
			IntentLauncher.openSearch(activity);
		} else if (label.equals(activity.getString(R.string.btn_user))) {
			activity.startActivity(new Intent(activity, ActivityFilter.class));
		} else if (label.equals(activity.getString(R.string.btn_rename))) {
			IntentLauncher.openRenameManager(activity);
		} else if (label.equals(activity.getString(R.string.btn_settings))) {
			activity.startActivity(new Intent(activity, Preferences.class));
		} else if (label.equals(activity.getString(R.string.btn_tricks))) {
			activity.startActivity(new Intent(activity, PreferencesTrick.class));
		} else if (label.equals(activity.getString(R.string.btn_lookout))) {
			activity.startActivity(new Intent(activity, ActivityFeaturedApp.class));
		} else if (label.equals(activity.getString(R.string.btn_info))) {
			activity.startActivity(new Intent(activity, ActivityInfo.class));
		} else if (label.equals(activity.getString(R.string.btn_help))) {
			activity.startActivity(new Intent(activity, ActivityHelp.class));
		} else if (label.equals(activity.getString(R.string.btn_market))) {
			try {
				com.nathaniel.lib.app.intent.launch.IntentLauncher.searchMarketPublisher(activity,
						"\"Example Dev\"");
			} catch (Exception e) {
				com.nathaniel.lib.view.message.MessageHelper.showMessage(activity,
						R.string.noMarketAppApplication);
			}
		} else if (label.equals(activity.getString(R.string.btn_nexiwave_account))) {
			activity.startActivity(new Intent(activity, PreferencesNexiwave.class));
		} else {
			return;
		}
		dashboard.closeBrowse();
	}
}
