/*
 * Stand-in for the Facebook sign-in service: starts the host's sign-in screen for a result and
 * turns that result (extras in SignInScreen) into the registered callback's outcome.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

import standin.SignInScreen;

public class LoginManager {
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String id = data == null ? null : data.getStringExtra(SignInScreen.EXTRA_ID);
                if (id == null) {
                    callback.onError(new FacebookException(data == null ? "No result" : data.getStringExtra(SignInScreen.EXTRA_ERROR)));
                    return;
                }
                AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra(SignInScreen.EXTRA_TOKEN), id));
                callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(SignInScreen.ACTION_FACEBOOK)
                .putStringArrayListExtra(SignInScreen.EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, SignInScreen.FACEBOOK_REQUEST_CODE);
    }

    /**
     * Clears only the access token, unlike the Facebook SDK, whose logOut also clears the current
     * profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
