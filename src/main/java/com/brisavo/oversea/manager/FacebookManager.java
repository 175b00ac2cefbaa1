/*
 * Runs the Facebook login flow and turns a successful login into the SDK's third-party login.
 * loginWithFacebook first registers a result callback on the shared LoginManager with the caller's
 * CallbackManager, then starts a login that asks for the public profile, and the outcome arrives
 * through that callback. The lazily created singleton has no fields of its own beyond the
 * instance.
 */
package com.brisavo.oversea.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;

import java.util.Collections;

public class FacebookManager {
    private static final String TAG = FacebookManager.class.getName();
    private static FacebookManager mFacebookManager;

    public static FacebookManager getInstance() {
        if (mFacebookManager == null) {
            mFacebookManager = new FacebookManager();
        }
        return mFacebookManager;
    }

    /**
     * Facebook登录，成功后以 fb_<id> 进行第三方登录
     */
    public void loginWithFacebook(final Activity context, CallbackManager callbackManager, final int sourceType) {
        // Registration must come before logInWithReadPermissions so the result reaches this
        // callback, and the calling Activity has to forward its activity results to
        // callbackManager for any of these methods to run.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // The access token is handed to the SDK manager before the third-party login
                // starts.
                SDKGamesManager.getInstance().setAccessToken(token);
                String id = token.getUserId();
                // The password is derived, not entered: MD5 of the fixed prefix plus the Facebook
                // user id, so one Facebook account always yields the same account name fb_<id> and
                // the same password.
                String password = CryptogramUtil.encryptMD5(ConstantUtil.PRE_PWD + id);
                SDKGamesManager.getInstance().getUserManager().thirdLogin("fb_" + id, password, sourceType,
                        id, "", ConstantUtil.THIRDLOGIN_TYPE_FB, "");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.w(TAG, "facebook login error", error);
                // Only errors reach the user, as a short toast on the given Activity; a cancel is
                // just logged.
                Toast.makeText(context, "Authentication failed.", Toast.LENGTH_SHORT).show();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(context, Collections.singletonList("public_profile"));
    }

    public void logoutFacebook() {
        LoginManager.getInstance().logOut();
    }
}
