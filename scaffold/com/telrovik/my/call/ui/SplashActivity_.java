package com.telrovik.my.call.ui;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class SplashActivity_ extends android.app.Activity {
}
