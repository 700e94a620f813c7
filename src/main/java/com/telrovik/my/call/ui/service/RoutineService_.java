package com.telrovik.my.call.ui.service;

/**
 * Subclass whose onCreate only calls the parent, adding no behavior.
 */
public final class RoutineService_ extends RoutineService {
    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
