package com.telrovik.my.call.ui.menu;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.RecordingPrefs;
import unnamed.SecurityPreferences;

/**
 * The settings screens' link to analytics and security: applies the "enable analytics" setting
 * to analytics collection and hands out the security settings.
 */
public class AnalyticsController {

    private static AnalyticsController instance;

    private final Context context;

    private AnalyticsController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AnalyticsController getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsController(context);
        }
        return instance;
    }

    /** The instance made by the settings screen that is showing. */
    public static AnalyticsController getInstance() {
        return instance;
    }

    public void applyAnalyticsPreference() {
        FirebaseAnalytics.getInstance(context)
                .setAnalyticsCollectionEnabled(RecordingPrefs.getInstance(context).isEnableAnalytics());
    }

    public SecurityPreferences getSecurityManager() {
        return SecurityPreferences.getInstance(context);
    }

    /** Brings analytics collection in line with the stored setting. */
    public void refresh() {
        applyAnalyticsPreference();
    }
}
