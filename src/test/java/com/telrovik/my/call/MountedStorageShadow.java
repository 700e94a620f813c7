package com.telrovik.my.call;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * External storage is mounted in every test, as on a phone (Robolectric's default is "removed"),
 * so the database and the record folders live under Robolectric's external storage directory.
 * Named in robolectric.properties.
 */
@Implements(Environment.class)
public class MountedStorageShadow extends ShadowEnvironment {
    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
