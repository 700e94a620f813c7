package com.google.android.gms.auth;

import android.content.Context;

/**
 * STUB (not Google's code): plain stand-in for the Google authorisation of play-services-auth,
 * which needs Google Play services on the device. GoogleAccountCredential (google-api-client-android)
 * asks it for an OAuth token of the picked account; it hands back a local token naming that account,
 * which the local Drive replacement (LocalDriveTransport) accepts.
 */
public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No account picked");
        }
        return "local-token:" + accountName;
    }

    public static void invalidateToken(Context context, String token) {
    }
}
