/*
 * Covers session calls made after login through ZGamesSDKApi: logout, switch account, bind zone,
 * role info, user info and destroy. Each test first creates and logs in an account with loggedIn.
 * It then checks both the callback events and the fields the test server recorded for the matching
 * endpoint. bindCallBack is shared by bindZone and submitGameUserInfo, so both report through
 * bindSuccess and bindFail.
 */
package com.brisavo.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.bean.User;
import com.brisavo.oversea.callbacK.GameBindZoneCallBack;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Test;

import java.util.Map;

import standin.SignInScreen;

/** Jobs 8-12: logout, switch account, bind zone, role info, user info and destroy. */
public class AccountSessionTest extends SdkTestBase {

    private final GameBindZoneCallBack bindCallBack = new GameBindZoneCallBack() {
        public void bindSuccess() { events.add("bindSuccess"); }
        public void bindFail() { events.add("bindFail"); }
    };

    @Test
    public void logoutReportsTheOnlineTimeClosesTheGameAndClearsTheUser() throws Exception {
        int userId = loggedIn("lo" + id);
        // loginDate is set one hour back, so the reported online time must be 3600 seconds plus
        // the few seconds the test takes, checked as 3600 to 3699.
        game.getSharedPreferences("z_account", Context.MODE_PRIVATE).edit()
                .putLong("loginDate", System.currentTimeMillis() - 3600 * 1000L).commit();
        // The bind zone reply is still on its way when the logout is sent.
        ZGamesSDKApi.bindZone(bindCallBack, "z7", "Zone 7", "role7");
        ZGamesSDKApi.logout(() -> events.add("closePrograme"));
        waitFor(() -> events.contains("closePrograme") && events.contains("bindSuccess"));
        settle();
        // closePrograme must fire exactly once, even with the bind zone reply arriving around the
        // logout.
        assertEquals(1, events.stream().filter("closePrograme"::equals).count());
        Map<String, String> sent = server.lastRequest("user/loginOut");
        assertEquals(String.valueOf(userId), sent.get("userId"));
        int onlineTime = Integer.parseInt(sent.get("onlineTime"));
        assertTrue("online time " + onlineTime, onlineTime >= 3600 && onlineTime < 3700);
        assertNull(SDKGamesManager.getInstance().getUserManager().getUserBean());

        loggedIn("lf" + id);
        // Without a server reply, logout must still call close and clear the user.
        unansweredServer(() -> ZGamesSDKApi.logout(() -> events.add("closePrograme")));
        waitFor(() -> events.stream().filter("closePrograme"::equals).count() == 2);
        assertNull(SDKGamesManager.getInstance().getUserManager().getUserBean());
    }

    @Test
    public void switchAccountLogsOutAndSignsOutOfGoogleAndFacebook() {
        int userId = loggedIn("sw" + id);
        // A Facebook token, a Google sign-in result and a Firebase user are set up, so
        // switchAccount can be seen clearing Facebook and Firebase.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb" + id));
        GoogleSignIn.getSignedInAccountFromIntent(new Intent()
                .putExtra(SignInScreen.EXTRA_ID, "g" + id).putExtra(SignInScreen.EXTRA_TOKEN, "g-token"));
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("g-token", null));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        ZGamesSDKApi.switchAccount(() -> events.add("onSwitchAccount"));
        waitFor(() -> events.contains("onSwitchAccount"));
        assertEquals(String.valueOf(userId), server.lastRequest("user/loginOut").get("userId"));
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void bindZoneReportsSuccessAndAFaultReportsFailure() throws Exception {
        int userId = loggedIn("bz" + id);
        ZGamesSDKApi.bindZone(bindCallBack, "z7", "Zone 7", "role7");
        waitFor(() -> events.contains("bindSuccess"));
        // The request must carry the logged-in user id and the first bindZone argument as
        // gameZoneId.
        assertEquals(String.valueOf(userId), server.lastRequest("user/bindZone").get("userId"));
        assertEquals("z7", server.lastRequest("user/bindZone").get("gameZoneId"));

        unansweredServer(() -> ZGamesSDKApi.bindZone(bindCallBack, "z8", "Zone 8", "role8"));
        waitFor(() -> events.contains("bindFail"));

        // A server without the endpoint answers with an error code.
        withUrl(SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "missing/", () -> {
            ZGamesSDKApi.bindZone(bindCallBack, "z9", "Zone 9", "role9");
            waitFor(() -> events.stream().filter("bindFail"::equals).count() == 2);
        });
        // Only the first of the three bind calls may succeed.
        assertEquals(1, events.stream().filter("bindSuccess"::equals).count());
    }

    @Test
    public void submitGameUserInfoReportsSuccess() {
        int userId = loggedIn("ri" + id);
        // Role id and zone id must reach user/submitGameUserInfo as roleId and gameZoneId.
        ZGamesSDKApi.submitGameUserInfo(bindCallBack, "role9", "Hero", "3", "Lv3", "100", "z9", "Zone 9", "1", 1);
        waitFor(() -> events.contains("bindSuccess"));
        Map<String, String> sent = server.lastRequest("user/submitGameUserInfo");
        assertEquals(String.valueOf(userId), sent.get("userId"));
        assertEquals("role9", sent.get("roleId"));
        assertEquals("z9", sent.get("gameZoneId"));
    }

    @Test
    public void getUserInfoGivesTheLoggedInUserAndDestroyDropsItAndTheListener() {
        int userId = serverAccount("ui" + id, "password1");
        String token = logIn(showLogin(), "ui" + id, "password1");
        User user = ZGamesSDKApi.getUserInfo();
        assertEquals(userId, user.getUserId());
        assertEquals(token, user.getToken());
        // A user logged in by name has an empty third-party id.
        assertEquals("", user.getThirdPartyId());
        // sdkCallbacks is a static field; destroySDK must null it and the current user.
        assertNotNull("the login screen listens", SDKGamesManager.sdkCallbacks);
        ZGamesSDKApi.destroySDK();
        assertNull(SDKGamesManager.sdkCallbacks);
        assertNull(SDKGamesManager.getInstance().getUserManager().getUserBean());
    }

    /** Creates an account with password1 on the server and logs in with it; returns its user id. */
    private int loggedIn(String name) {
        int userId = serverAccount(name, "password1");
        logIn(showLogin(), name, "password1");
        return userId;
    }
}
