/*
 * Stand-in for the Google sign-in service: reads the account from the sign-in screen's result
 * Intent (extras in SignInScreen); a result without an account id is a cancelled sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import standin.SignInScreen;

public class GoogleSignIn {
    /** Status code of a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(SignInScreen.EXTRA_ID);
        if (id == null) {
            // Any result without an id counts as cancelled; Play services takes the status code
            // from the result.
            return new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        lastSignedInAccount = new GoogleSignInAccount(id, data.getStringExtra(SignInScreen.EXTRA_TOKEN),
                data.getStringExtra(SignInScreen.EXTRA_NAME));
        return new Task<GoogleSignInAccount>(lastSignedInAccount, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }
}
