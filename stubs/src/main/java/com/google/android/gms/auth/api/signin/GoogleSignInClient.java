/*
 * Stand-in for the Google sign-in service: the Intent of the host's sign-in screen.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import standin.SignInScreen;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(SignInScreen.ACTION_GOOGLE).putExtra(SignInScreen.EXTRA_CLIENT_ID, options.serverClientId);
    }
}
