/*
 * Shows the settings header list inside a toolbar and controls which fragment each header may
 * open. setupToolbar moves the activity's existing content into an inflated layout that holds the
 * toolbar. Headers come from XML in onBuildHeaders and are shared through the headers field with
 * setListAdapter, which always installs a SettingsHeaderAdapter, and with onGetInitialHeader. The
 * adapter's switches are bound on resume and unbound on pause.
 */
package com.telrovik.my.call.ui.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.telrovik.my.call.R;
import com.telrovik.my.call.cloud.drive.view.fragment.GoogleDrivePreferenceFragment;
import com.telrovik.my.call.cloud.dropbox.view.fragment.DropboxPreferenceFragment;
import com.telrovik.my.call.settings.appearance.view.fragment.AppearancePreferenceFragment;
import com.telrovik.my.call.settings.storage.view.fragment.StoragePreferenceFragment;
import com.telrovik.my.call.ui.base.BasePreferenceActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.SettingsHeaderAdapter;

public class SettingActivity extends BasePreferenceActivity {

    private Toolbar toolbar;
    /**
     * Filled by onBuildHeaders, or built from the adapter's items in setListAdapter when still
     * null, and then reused by both.
     */
    private List<PreferenceActivity.Header> headers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        // setupViews runs after super.onCreate so the content view already exists when
        // setupToolbar rearranges it.
        setupViews();
    }

    @Override
    public final void setupViews() {
        setupToolbar();
    }

    private void setupToolbar() {
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        // The first child of the content root is the existing content. It is detached along with
        // everything else and placed under the toolbar container, which then becomes the root's
        // only child.
        View mContent = rootView.getChildAt(0);

        LinearLayout toolbarContainer = (LinearLayout) View.inflate(SettingActivity.this, R.layout.activity_prefs, null);

        rootView.removeAllViews();
        toolbarContainer.addView(mContent);
        rootView.addView(toolbarContainer);

        toolbar = (Toolbar) toolbarContainer.findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());

        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        // If the drawable is missing, the toolbar keeps its default navigation icon, but the back
        // click listener is still attached.
        if (drawable != null) {
            drawable.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawable);
        }

        toolbar.setNavigationOnClickListener(new BackClickListener(SettingActivity.this));
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The super result is returned whether or not it is null.
        View v = super.onCreateView(name, context, attrs);
        if (v != null) {
            return v;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set to the fixed text on every resume.
        setTitle("Settings");
        // Binding on resume and unbinding on pause are paired and guarded the same way.
        // setListAdapter always wraps the headers in a SettingsHeaderAdapter.
        if (getListAdapter() instanceof SettingsHeaderAdapter) {
            ((SettingsHeaderAdapter) getListAdapter()).bindSwitch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getListAdapter() instanceof SettingsHeaderAdapter) {
            ((SettingsHeaderAdapter) getListAdapter()).unbindSwitch();
        }
    }

    @Override
    public void switchToHeader(PreferenceActivity.Header header) {
        if (header.fragment != null)
            // Only headers backed by a fragment are switched to
            super.switchToHeader(header);
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> header) {
        loadHeadersFromResource(R.xml.preferences_header, header);
        // The same list the framework filled is kept, so later reads in onGetInitialHeader and
        // setListAdapter see these headers.
        headers = header;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(19)
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return PreferencesRecording.class.getName().equals(fragmentName) ||
                Preferences.class.getName().equals(fragmentName) ||
                AppearancePreferenceFragment.class.getName().equals(fragmentName) ||
                TweakPreference.class.getName().equals(fragmentName) ||
                StoragePreferenceFragment.class.getName().equals(fragmentName) ||
                DropboxPreferenceFragment.class.getName().equals(fragmentName) ||
                SecurityPreference.class.getName().equals(fragmentName) ||
                GoogleDrivePreferenceFragment.class.getName().equals(fragmentName) ||
                AboutPreference.class.getName().equals(fragmentName)||
                WebviewFragment.class.getName().equals(fragmentName);
    }

    @Override
    public PreferenceActivity.Header onGetInitialHeader() {
        // The first header whose SettingsHeaderAdapter.getHeaderType is non-zero becomes the
        // initial one. For types 0, 0, 2 the third header is chosen. Null headers give null, and
        // if every type is 0 the framework default is used.
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                PreferenceActivity.Header header = headers.get(i);
                int category = SettingsHeaderAdapter.getHeaderType(header);
                if (category != 0) {
                    return header;
                }
            }
        } else {
            return null;
        }
        return super.onGetInitialHeader();
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        // Headers are copied from the adapter's items only when onBuildHeaders has not stored
        // them, and the passed adapter is then replaced by a SettingsHeaderAdapter over that list.
        if (headers == null) {
            headers = new ArrayList<>();
            for (int i = 0, n = adapter.getCount(); i < n; i++) {
                PreferenceActivity.Header header = (PreferenceActivity.Header) adapter.getItem(i);
                headers.add(header);
            }
        }
        super.setListAdapter(new SettingsHeaderAdapter(this, headers));
    }
}
