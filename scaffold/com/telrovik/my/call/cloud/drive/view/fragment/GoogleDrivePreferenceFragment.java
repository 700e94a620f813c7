package com.telrovik.my.call.cloud.drive.view.fragment;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class GoogleDrivePreferenceFragment extends android.app.Fragment {
}
