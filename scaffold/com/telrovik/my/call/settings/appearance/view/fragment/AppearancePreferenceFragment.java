package com.telrovik.my.call.settings.appearance.view.fragment;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class AppearancePreferenceFragment extends android.app.Fragment {
}
