package com.telrovik.my.call.ui.search;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class SearchActivity extends android.app.Activity {
}
