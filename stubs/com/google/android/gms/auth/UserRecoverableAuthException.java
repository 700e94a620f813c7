package com.google.android.gms.auth;

import android.content.Intent;

/** STUB (not Google's code): play-services-auth's "user must consent" failure, for GoogleAuthUtil's stand-in. */
public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
