package com.telrovik.my.call.stub.cloud;

import android.content.Intent;

import com.dropbox.core.android.AuthActivity;

/**
 * STUB (not the app's code): plain stand-in for the Dropbox OAuth sign-in. The real flow (browser
 * or Dropbox app, then the db-<app key> redirect into AuthActivity) can't run here; this hands the
 * app a token the way AuthActivity does on success (AuthActivity.result), so Auth.getOAuth2Token()
 * returns it. LocalDropboxRequestor accepts any non-empty token.
 */
public final class LocalDropboxSignIn {
    private LocalDropboxSignIn() {
    }

    public static void signIn(String token) {
        Intent result = new Intent();
        result.putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "oauth2:");
        result.putExtra(AuthActivity.EXTRA_ACCESS_SECRET, token);
        result.putExtra(AuthActivity.EXTRA_UID, "1");
        AuthActivity.result = result;
    }
}
