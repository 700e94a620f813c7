package com.telrovik.my.call;

import unnamed.AppModule;
import unnamed.ConfigBuilder;
import unnamed.LogTree;
import unnamed.SdkInitializer;
import timber.log.Timber;

public final class RecordMyCallApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // These private methods do not override the base class ones of the same name; the base
        // initialization has already run in super.onCreate().
        initComponents();
        initAds();
    }

    private void initComponents() {
        // The mask and marker arguments select the default parameter values.
        SdkInitializer.initialize(this, this, ConfigBuilder.build(AppModule.getModule()), null, false, null, 28, null);
    }

    private void initAds() {
        Timber.plant(new LogTree());
    }
}
