package com.telrovik.my.call.settings.storage.view.fragment;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class StoragePreferenceFragment extends android.app.Fragment {
}
