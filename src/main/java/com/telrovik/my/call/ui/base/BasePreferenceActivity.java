/*
 * Base for the settings screens built on the framework PreferenceActivity. It logs lifecycle
 * callbacks under the subclass's name. After initialize, it holds the activity reference and a
 * PreferenceHub, and passes the activity to ActivityLifecycleHelper on resume and pause. The home
 * item finishes the screen and refresh requests a record sync, as in the AppCompat base.
 */
package com.telrovik.my.call.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.telrovik.my.call.R;

import unnamed.ActivityLifecycleHelper;
import unnamed.IntentLauncher;
import unnamed.PreferenceHub;
import unnamed.Logger;

public abstract class BasePreferenceActivity extends PreferenceActivity{
    protected final String className = getClass().getSimpleName();

    private Activity activity;

    protected PreferenceHub settingsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This one-argument variant only forwards; logging happens in the two-argument variant.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        Logger.log(className);
    }

    public final void initialize() {
        // Until this runs, getActivity returns null, so onResume and onPause pass null to
        // ActivityLifecycleHelper and the refresh item passes null to IntentLauncher.
        activity = this;
        settingsController = new PreferenceHub(getActivity());
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Empty hook for subclasses to set up their views.
     */
    public void setupViews() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(className);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(className);
        ActivityLifecycleHelper.showLockScreen(getActivity());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Logger.log(className);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(className);
        ActivityLifecycleHelper.lockOnPause(getActivity());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(className);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(className);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes, refresh requests a sync with true, and every other item goes to the
        // framework.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.menu_refresh:
                IntentLauncher.requestRecordSync(getActivity(), true);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
