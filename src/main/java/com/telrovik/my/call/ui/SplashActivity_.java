package com.telrovik.my.call.ui;

/**
 * The launcher activity named by the manifest, SecurityPreferences and the services' notifications;
 * the generated subclass of SplashActivity adds nothing of its own.
 */
public final class SplashActivity_ extends SplashActivity {
}
