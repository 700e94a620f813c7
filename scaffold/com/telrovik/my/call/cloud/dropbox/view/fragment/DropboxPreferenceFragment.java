package com.telrovik.my.call.cloud.dropbox.view.fragment;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class DropboxPreferenceFragment extends android.app.Fragment {
}
