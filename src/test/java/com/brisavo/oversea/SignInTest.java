/*
 * Drives the login screen's Facebook and Google buttons, answering the sign-in screen the SDK
 * starts for a result with a crafted result Intent through Robolectric's activity shadow. Each
 * test then checks the game's callbacks, the fields of the server's recorded
 * user/thirdPlatformLogin request, and whether the saved account logs in again. The inherited
 * @Before has already initialised the SDK with thirdArr "3003,3004", so both buttons show unless a
 * test re-initialises with another value, as the thirdArr test does.
 */
package com.brisavo.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brisavo.oversea.activity.acount.AutoLoginActivity;
import com.brisavo.oversea.activity.acount.LoginActivity;
import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.application.ZYApplication;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.SignInScreen;

/** Jobs 19, 20, 23: Facebook and Google sign-in on the login screen, and the application class. */
public class SignInTest extends SdkTestBase {

    /** Clicks a sign-in button and returns the host's sign-in screen the SDK started for a result. */
    private IntentForResult signIn(LoginActivity login, String button) {
        // The click must make the SDK call startActivityForResult from the login Activity itself;
        // the shadow pops that request off its queue, so a second sign-in yields the next one.
        click(login, button);
        IntentForResult screen = shadowOf(login).getNextStartedActivityForResult();
        assertTrue("no sign-in screen started", screen != null);
        return screen;
    }

    /**
     * Null values are kept as null extras, which the failed Google case uses to send an account
     * with no token.
     */
    private Intent account(String id, String token, String name) {
        return new Intent().putExtra(SignInScreen.EXTRA_ID, id).putExtra(SignInScreen.EXTRA_TOKEN, token)
                .putExtra(SignInScreen.EXTRA_NAME, name);
    }

    /** Logs the saved account in again with the login button and returns the new token. */
    private String loginButtonLogsIn(String name) {
        // The screen is expected to prefill the last saved name, and the click sends no typed
        // password, so the login relies on the password the SDK stored with the account.
        LoginActivity again = showLogin();
        assertEquals(name, text(again, "bf_login_username_et"));
        click(again, "bf_login_btn");
        String token = nextLoginResult();
        assertTrue(last(), token != null);
        // The server's lastRequest gives the form fields of the latest request to that path, so
        // this proves the saved name was sent.
        assertEquals(name, server.lastRequest("user/login").get("userName"));
        return token;
    }

    @Test
    public void facebookSignInLogsInAsFbIdAndTheSavedAccountLogsInAgain() {
        // A fresh numeric id on each run, because the server keeps its accounts across tests; this
        // local shadows the inherited id field.
        String id = "10" + System.nanoTime();
        LoginActivity login = showLogin();
        IntentForResult screen = signIn(login, "fb_login_btn");
        assertEquals(SignInScreen.ACTION_FACEBOOK, screen.intent.getAction());
        // Delivers the result to the login Activity's onActivityResult as the system would after
        // the sign-in screen closes.
        shadowOf(login).receiveResult(screen.intent, Activity.RESULT_OK, account(id, "fb-token", null));

        String token = awaitLoginSuccess();
        // The token must be 32 lowercase hex characters.
        assertTrue(token, token.matches("[0-9a-f]{32}"));
        assertEquals(token, ZGamesSDKApi.getUserInfo().getToken());
        assertEquals(id, ZGamesSDKApi.getUserInfo().getThirdPartyId());
        Map<String, String> request = server.lastRequest("user/thirdPlatformLogin");
        assertEquals("fb_" + id, request.get("userName"));
        // Facebook goes out as operator 3 on channel 3004; Google, below, uses operator 4 on
        // channel 3003, matching how thirdArr picks the buttons.
        assertEquals("3", request.get("operator"));
        assertEquals("3004", request.get("userChannel"));
        // A successful third-party login closes the login screen.
        assertTrue(login.isFinishing());

        // The saved account (name and the password the SDK stored) logs in with the login button.
        assertFalse(token.equals(loginButtonLogsIn("fb_" + id)));
    }

    @Test
    public void googleSignInLogsInAsGoogleId() {
        String id = "20" + System.nanoTime();
        LoginActivity login = showLogin();
        IntentForResult screen = signIn(login, "google_login_btn");
        assertEquals(SignInScreen.ACTION_GOOGLE, screen.intent.getAction());
        // The SDK must request the Google sign-in with request code 9003.
        assertEquals(9003, screen.requestCode);
        // The client id handed to the sign-in screen comes from the google_client_id string
        // resource.
        assertEquals(string("google_client_id"), screen.intent.getStringExtra(SignInScreen.EXTRA_CLIENT_ID));
        shadowOf(login).receiveResult(screen.intent, Activity.RESULT_OK, account(id, "id-token", "Ann"));

        String token = awaitLoginSuccess();
        assertEquals(token, ZGamesSDKApi.getUserInfo().getToken());
        Map<String, String> request = server.lastRequest("user/thirdPlatformLogin");
        assertEquals("google_" + id, request.get("userName"));
        assertEquals("4", request.get("operator"));
        assertEquals("3003", request.get("userChannel"));
        assertEquals("Ann", request.get("nickName"));

        // The saved Google account logs in again, through autoLogin and through the login button.
        ZGamesSDKApi.autoLogin(loginCallBack);
        // AutoLoginActivity only runs once it is built here, as the system would; its login result
        // is then awaited.
        started(AutoLoginActivity.class);
        assertTrue(last(), nextLoginResult() != null);
        loginButtonLogsIn("google_" + id);
    }

    @Test
    public void cancelledSignInsChangeNothingAndLeaveTheScreenUsable() {
        // Kept to compare by identity later: the same Map afterwards means no new
        // thirdPlatformLogin request reached the server.
        Map<String, String> before = server.lastRequest("user/thirdPlatformLogin");
        LoginActivity login = showLogin();
        IntentForResult facebook = signIn(login, "fb_login_btn");
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        IntentForResult google = signIn(login, "google_login_btn");
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        // Runs delayed posts and HTTP replies so that any late callback would show in events.
        settle();

        assertSame(before, server.lastRequest("user/thirdPlatformLogin"));
        assertEquals("[initSuccess]", events.toString());
        assertFalse(login.isFinishing());
        // The loading dialog shown during a sign-in must be closed after a cancel.
        assertFalse("loading dialog left open", ShadowDialog.getLatestDialog().isShowing());
        // The screen still reacts: a new click starts another sign-in.
        assertEquals(SignInScreen.ACTION_FACEBOOK, signIn(login, "fb_login_btn").intent.getAction());
    }

    @Test
    public void failedSignInsToastAndDoNotLogIn() {
        Map<String, String> before = server.lastRequest("user/thirdPlatformLogin");
        LoginActivity login = showLogin();
        IntentForResult facebook = signIn(login, "fb_login_btn");
        // A RESULT_OK reply carrying EXTRA_ERROR counts as a failed sign-in.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK,
                new Intent().putExtra(SignInScreen.EXTRA_ERROR, "network"));
        assertEquals("Authentication failed.", lastToast());

        // Google account without an id token: Firebase refuses the credential.
        ShadowToast.reset();
        IntentForResult google = signIn(login, "google_login_btn");
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, account("30" + System.nanoTime(), null, "Bo"));
        assertEquals("Authentication failed.", lastToast());
        settle();

        assertSame(before, server.lastRequest("user/thirdPlatformLogin"));
        assertEquals("[initSuccess]", events.toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInButtonsFollowTheInitReplysThirdArr() {
        // Each case pairs a thirdArr reply with the one button that must show; "" hides both. The
        // thirdArr value also serves as the assertion message.
        String[][] cases = {{"3004", "fb"}, {"3003", "google"}, {"", ""}};
        for (String[] c : cases) {
            server.thirdArr = c[0];
            // Cleared so waitFor waits for this round's initSuccess rather than the one from
            // setup.
            events.clear();
            ZGamesSDKApi.initSDK(game, "1001", "game-key", initCallBack);
            waitFor(() -> events.contains("initSuccess"));
            LoginActivity login = showLogin();
            assertEquals(c[0], c[1].equals("fb") ? View.VISIBLE : View.GONE, view(login, "fb_login_btn").getVisibility());
            assertEquals(c[0], c[1].equals("google") ? View.VISIBLE : View.GONE, view(login, "google_login_btn").getVisibility());
        }
    }

    @Test
    public void theApplicationInitialisesTheFacebookSdk() {
        // Robolectric builds the application class named in the manifest, so its onCreate has run
        // before the test.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZYApplication);
        assertTrue(FacebookSdk.isInitialized());
    }
}
