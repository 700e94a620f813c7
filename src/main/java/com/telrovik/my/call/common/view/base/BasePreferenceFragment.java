package com.telrovik.my.call.common.view.base;

import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.telrovik.my.call.ui.menu.AnalyticsController;

import io.reactivex.disposables.CompositeDisposable;

import unnamed.PreferenceHub;

/**
 * Base of the settings fragments: the settings helpers, the init hooks the fragments run from
 * onCreate, list/text summaries kept current, and the change listener registered while resumed.
 */
public abstract class BasePreferenceFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    protected PreferenceHub settingsHelper;
    protected AnalyticsController analyticsController;
    /** Subscriptions of the fragment (both names are used); cleared in onDestroyView, disposed in onDestroy. */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected final CompositeDisposable subscriptions = disposables;

    /** Hooks the cloud settings fragments call from onCreate, before and after inflating. */
    public void initPresenter() {
    }

    public void initPreferences() {
    }

    public void init() {
    }

    public void setupPreferences() {
    }

    /** Same as getSummary: shows the current value under this key as its summary. */
    protected String setSummaryFromKey(int keyRes) {
        return getSummary(keyRes);
    }

    protected String applyPreference(int keyRes) {
        return getSummary(keyRes);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /** Runs first from onCreate; subclasses name their preference file here. */
    public void initHelper() {
        settingsHelper = new PreferenceHub(getActivity());
        analyticsController = AnalyticsController.getInstance(getActivity());
    }

    /** Runs after initHelper; subclasses inflate and bind their preferences here. */
    public void onAfterInit() {
    }

    /** Set-up hook of the MVVM pages, run first from their onCreate: builds the settings helpers. */
    public void initData() {
        initHelper();
    }

    /** Set-up hook of the MVVM pages, run after initData: they inflate and bind preferences here. */
    public void initViews() {
    }

    /** Shows the current value of the preference under this key as its summary, kept current. */
    protected void bindPreferenceSummary(int keyRes) {
        getSummary(keyRes);
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Shows the current value of the preference under this key (a list's entry, an edit text's
     * text) as its summary, and returns that summary.
     */
    protected String getSummary(int keyRes) {
        return updateSummary(findPreference(getString(keyRes)));
    }

    private String updateSummary(Preference preference) {
        CharSequence summary = null;
        if (preference instanceof ListPreference) {
            ListPreference list = (ListPreference) preference;
            summary = list.getEntry() != null ? list.getEntry() : list.getValue();
        } else if (preference instanceof EditTextPreference) {
            summary = ((EditTextPreference) preference).getText();
        } else if (preference != null) {
            summary = preference.getSummary();
        } else {
            return null;
        }
        preference.setSummary(summary);
        return summary == null ? null : summary.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference preference = findPreference(key);
        if (preference instanceof ListPreference || preference instanceof EditTextPreference) {
            updateSummary(preference);
        }
    }
}
