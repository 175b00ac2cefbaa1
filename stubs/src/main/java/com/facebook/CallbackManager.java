/*
 * Stand-in for the Facebook sign-in service: passes the sign-in screen's result (request code
 * SignInScreen.FACEBOOK_REQUEST_CODE) to the callback registered through LoginManager.
 */
package com.facebook;

import android.content.Intent;

import standin.SignInScreen;

public class CallbackManager {
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private Callback callback;

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    /** Returns whether the result was the sign-in screen's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SignInScreen.FACEBOOK_REQUEST_CODE || callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
