package com.google.android.gms.auth;

/** STUB (not Google's code): play-services-auth's authorisation failure, for GoogleAuthUtil's stand-in. */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
