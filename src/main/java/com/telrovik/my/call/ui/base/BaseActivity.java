/*
 * Base for the app's AppCompat screens: it logs each lifecycle and menu callback under the
 * concrete subclass's name and provides the set-up sequence subclasses call. initViews runs
 * loadIntentData, which sets activity and creates the ad and preference helpers, then initContent.
 * initContent binds views, installs the toolbar as action bar and shows the ad in the content
 * view. onResume and onPause hand the activity to ActivityLifecycleHelper, and the options menu
 * handles home and refresh for every screen.
 */
package com.telrovik.my.call.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telrovik.my.call.R;

import unnamed.ActivityLifecycleHelper;
import unnamed.IntentLauncher;
import unnamed.PreferenceHub;
import unnamed.InterstitialAdManager;
import unnamed.AppUtils;
import unnamed.Logger;

public class BaseActivity extends AppCompatActivity {
    /**
     * Computed per instance from the runtime class, so the logs name the subclass rather than
     * BaseActivity.
     */
    protected final String className = getClass().getSimpleName();

    /**
     * Set to this by loadIntentData and null before it runs.
     */
    protected Activity activity;

    protected View contentView;
    /**
     * Found by bindViews; findViewById leaves these null when the layout has no such view.
     */
    protected View adsLayout;
    protected Toolbar toolbar;

    protected ActionBar actionBar;

    protected ActionMode actionMode;

    /**
     * Created in loadIntentData from the activity reference.
     */
    protected PreferenceHub settingsController;

    private InterstitialAdManager adManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(className);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Logger.log(className);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Logger.log(className);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        Logger.log(className);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Logger.log(className);
    }

    /**
     * Null until loadIntentData runs; onResume and onPause pass this value to ActivityTracker.
     */
    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Must run before initContent, which uses adManager.
     */
    public void loadIntentData() {
        activity = this;
        adManager = new InterstitialAdManager(getActivity());
        settingsController = new PreferenceHub(getActivity());
    }

    /**
     * Views are bound first so the toolbar field is filled. Without a toolbar view, actionBar
     * holds the theme's action bar, or null if there is none.
     */
    public void initContent() {
        bindViews();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        actionBar = getSupportActionBar();
        adManager.showAd(contentView);
    }

    /**
     * The screens' set-up hook: loadIntentData, then initContent.
     */
    public void initViews() {
        loadIntentData();
        initContent();
    }

    /**
     * Screens that host a fragment put it in place here; the base has none.
     */
    public void initFragment() {
    }

    /**
     * Subclasses override this to find their own views and call super so these three fields stay
     * set; contentView is the framework's content root, which initContent hands to the ad manager.
     */
    public void bindViews() {
        contentView = findViewById(android.R.id.content);
        adsLayout = findViewById(R.id.ads_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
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
        // The tracker receives null here if loadIntentData has not run yet.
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
    protected void onRestart() {
        super.onRestart();
        Logger.log(className);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Logger.log(className);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log(className);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log(className);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log(className);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Logs the numeric trim level together with a readable name from AppUtils.
        Logger.log("%s: level: %d, %s", className, level, AppUtils.trimMemoryLevelName(level));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log(className);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.log(className);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.log(className);
    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        Logger.log(className);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(className);
        Logger.log(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(className);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Logger.log(className);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.log(className);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the two cases handled here report the item as consumed; only the default
        // case asks the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes this screen.
                finish();
                break;

            case R.id.menu_refresh:
                // Refresh asks IntentLauncher for a record sync, passing true.
                IntentLauncher.requestRecordSync(getActivity(), true);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only on LGE-branded devices at Jelly Bean or older, the menu key press is consumed here
        // and the menu is opened on release in onKeyUp; other keys get default handling.
        if ((keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND))
                && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)) {
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if ((keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND))
                && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)) {
            // Opens the options menu directly for the key whose press onKeyDown consumed.
            openOptionsMenu();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }
}
