/*
 * Drives the SDK as a game would: onCreate initializes it, a successful init starts automatic
 * login, and a successful login shows the toolbar and reports a sample role. Every callback is
 * printed with a "game: " prefix, so a run's output traces the order in which the SDK called back.
 */
package com.brisavo.oversea.example;

import android.app.Activity;
import android.os.Bundle;

import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.callbacK.GameBindZoneCallBack;
import com.brisavo.oversea.callbacK.InitCallBack;
import com.brisavo.oversea.callbacK.LoginCallBack;
import com.brisavo.oversea.callbacK.LogoutCallBack;

/** A short example game: it calls ZGamesSDKApi as a game does and prints every callback it gets. */
public class ExampleGame extends Activity implements InitCallBack, LoginCallBack, LogoutCallBack, GameBindZoneCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is also passed as the last argument, as the callback object for init.
        ZGamesSDKApi.initSDK(this, "1001", "example-key", this);
    }

    /** The player asks to leave the game. */
    public void requestLogout() {
        ZGamesSDKApi.logout(this);
    }

    public void initSuccess() {
        print("initSuccess");
        // Login is only started after init has succeeded; on initFail nothing further happens.
        ZGamesSDKApi.autoLogin(this);
    }

    public void initFail() {
        print("initFail");
    }

    public void switchAccount() {
        print("switchAccount");
    }

    public void loginSuccess(String token) {
        print("loginSuccess token=" + token + " userId=" + ZGamesSDKApi.getUserInfo().getUserId());
        ZGamesSDKApi.showToolBar();
        // Reports fixed sample role values once per successful login.
        ZGamesSDKApi.submitGameUserInfo(this, "role1", "Hero", "1", "Novice", "0", "1", "Zone 1", "0", 1);
    }

    public void loginFail() {
        print("loginFail");
    }

    public void closePrograme() {
        print("closePrograme");
    }

    public void bindSuccess() {
        print("bindSuccess");
    }

    public void bindFail() {
        print("bindFail");
    }

    static void print(String line) {
        // ExampleLauncher uses this too, so game and launcher output interleave on standard output
        // under the same prefix.
        System.out.println("game: " + line);
    }
}
