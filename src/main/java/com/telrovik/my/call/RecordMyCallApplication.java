/*
 * Extends the base startup by starting Koin with the app module and planting a Timber LogTree.
 */
package com.telrovik.my.call;

import unnamed.AppModule;
import kotlin.collections.CollectionsKt;
import unnamed.LogTree;
import org.koin.android.ext.android.ComponentCallbacksExtKt;
import timber.log.Timber;

public final class RecordMyCallApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after BaseApplication's own private sequence has finished, so Koin is not yet
        // started during those steps.
        initComponents();
        initAds();
    }

    private void initComponents() {
        // The mask and marker arguments select the default parameter values.
        ComponentCallbacksExtKt.startKoin(this, this, CollectionsKt.listOf(AppModule.getModule()), null, false, null, 28, null);
    }

    private void initAds() {
        Timber.plant(new LogTree());
    }
}
