package com.google.android.gms.auth;

import android.content.Intent;

/** STUB (not Google's code): play-services-auth's "Play services missing" failure, for GoogleAuthUtil's stand-in. */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
