package com.telrovik.my.call.ui.menu;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class AboutPreference extends android.app.Fragment {
}
