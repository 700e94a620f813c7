package com.telrovik.my.call.ui.filter;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class FilterActivity_ extends android.app.Activity {
}
