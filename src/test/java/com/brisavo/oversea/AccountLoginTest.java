/*
 * Checks SDK initialisation and the login paths reached through ZGamesSDKApi, driving real screens
 * against the SdkTestBase test server. Callback results are kept as strings in events, and last()
 * reads the newest one. Assertions compare successes() with the number of logins made.
 * unansweredServer wraps the calls whose failure path is under test. The helpers open a fresh
 * LoginActivity for each login, build rows of the saved-accounts popup, and click dialog buttons
 * while checking that the dialog closes.
 */
package com.brisavo.oversea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brisavo.oversea.activity.acount.AutoLoginActivity;
import com.brisavo.oversea.activity.acount.LoginActivity;
import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.encrypt.RSAUtils;
import com.brisavo.oversea.utils.string.ResourceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** Jobs 1-4 and 6: initialise, account login, quick (guest) login, saved accounts, auto login. */
public class AccountLoginTest extends SdkTestBase {

    @Test
    public void initKeepsWhatTheServerEnables() throws Exception {
        server.thirdArr = "3004";
        ZGamesSDKApi.initSDK(game, "1001", "game-key", initCallBack);
        // The base setup has already reported one initSuccess, so this second init brings the
        // count to two.
        waitFor(() -> events.stream().filter("initSuccess"::equals).count() == 2);
        // The server's thirdArr value 3004 must come back as a one-element array, and isAbroad
        // must be "1".
        assertArrayEquals(new String[]{"3004"}, SDKGamesManager.getInstance().getThirdArr());
        assertEquals("1", SDKGamesManager.getInstance().getIsAbroad());
        assertEquals("game-key", server.lastRequest("user/submitInit").get("appKey"));

        server.thirdArr = null; // the reply then has no thirdArr
        ZGamesSDKApi.initSDK(game, "1001", "game-key", initCallBack);
        waitFor(() -> events.contains("initFail"));

        // Calling initSdk on the config manager directly, inside unansweredServer, must add a
        // second initFail.
        unansweredServer(() -> SDKGamesManager.getInstance().getConfigManager().initSdk());
        waitFor(() -> events.stream().filter("initFail"::equals).count() == 2);
    }

    @Test
    public void accountLoginSavesTheAccountAndReportsItsToken() {
        String name = serverAccount("secret1");
        LoginActivity login = loginAs(name, "secret1");
        assertTrue(login.isFinishing());
        assertEquals(name, saved().get(0).getUserName());
        // The saved password is stored RSA-encoded and must decode to the plain text, while the
        // login request sends its MD5 instead.
        assertEquals("secret1", RSAUtils.rsaDecode(saved().get(0).getUserPassword()));
        assertEquals(CryptogramUtil.encryptMD5("secret1"), server.lastRequest("user/login").get("password"));
        // The success event carries the same token the SDK now reports for the user.
        assertEquals("loginSuccess:" + ZGamesSDKApi.getUserInfo().getToken(), last());
        assertTrue(ZGamesSDKApi.getUserInfo().getUserId() > 0);
        assertFalse(ZGamesSDKApi.getUserInfo().getToken().isEmpty());
    }

    @Test
    public void quickLoginRegistersAGuestOnceThenLogsItIn() {
        quickLogin();
        assertEquals(1, successes());
        Map<String, String> register = server.lastRequest("user/register");
        assertEquals("2", register.get("operator"));
        UserInfoBean guest = saved().get(0);
        assertEquals(0, guest.getUserType());
        int guestId = ZGamesSDKApi.getUserInfo().getUserId();

        quickLogin();
        assertEquals(2, successes());
        // assertSame on the request map shows no second user/register went out, since a newer
        // request would give a different map.
        assertSame("no second guest registered", register, server.lastRequest("user/register"));
        assertEquals(guest.getUserName(), server.lastRequest("user/login").get("userName"));
        assertEquals(guestId, ZGamesSDKApi.getUserInfo().getUserId());
        // Two quick logins still leave a single saved account with the same user id.
        assertEquals(1, saved().size());
    }

    @Test
    public void savedAccountsDropDownSelectsAndDeletesAfterAsking() {
        String first = serverAccount("first1"), second = serverAccount("second2");
        loginAs(first, "first1");
        loginAs(second, "second2");
        LoginActivity login = showLogin();
        // Saved accounts are listed newest first. After logging in first and then second, the name
        // box shows second, and popup row 1 holds first.
        assertEquals(second, text(login, "bf_login_username_et"));

        click(login, "bf_pop_Rl");
        // Picking a row fills both the name and the stored password.
        tap(row(1), "textview");
        assertEquals(first, text(login, "bf_login_username_et"));
        assertEquals("first1", text(login, "bf_login_password_et"));

        click(login, "btn_pop_Rl");
        tap(row(0), "delete");
        // Answering no keeps both accounts.
        clickDialogButton("alert_button_no");
        assertEquals(2, saved().size());
        click(login, "btn_pop_Rl");
        tap(row(0), "delete");
        // Answering yes removes row 0, the newest account, and the remaining account's name fills
        // the box.
        clickDialogButton("alert_button_yes");
        assertEquals(1, saved().size());
        assertEquals(first, saved().get(0).getUserName());
        assertEquals(first, text(login, "bf_login_username_et"));
    }

    @Test
    public void autoLoginLogsInTheFirstSavedAccount() throws Exception {
        String name = serverAccount("auto12");
        loginAs(serverAccount("older1"), "older1");
        // older1 logs in first and auto12 second, so auto12 is the first saved account, and auto
        // login must use it.
        loginAs(name, "auto12");
        String firstToken = ZGamesSDKApi.getUserInfo().getToken();
        ZGamesSDKApi.autoLogin(loginCallBack);
        started(AutoLoginActivity.class);
        // Three successes means the two manual logins plus the auto login.
        waitFor(() -> successes() == 3);
        assertEquals(name, server.lastRequest("user/login").get("userName"));
        String token = ZGamesSDKApi.getUserInfo().getToken();
        assertFalse(token.equals(firstToken));
        assertEquals("loginSuccess:" + token, last());

        unansweredServer(() -> {
            ZGamesSDKApi.autoLogin(loginCallBack);
            started(AutoLoginActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the screen's own 2 s wait ends first
        });
        // With no reply, auto login reports loginFail and opens the login screen.
        waitFor(() -> last().equals("loginFail"));
        started(LoginActivity.class);
    }

    @Test
    public void autoLoginWithoutSavedAccountShowsLoginAndItsSwitchButtonTellsTheGame() {
        // With no saved account, autoLogin opens LoginActivity instead of AutoLoginActivity.
        ZGamesSDKApi.autoLogin(loginCallBack);
        started(LoginActivity.class);

        String name = serverAccount("auto34");
        loginAs(name, "auto34");
        String token = ZGamesSDKApi.getUserInfo().getToken();
        ZGamesSDKApi.autoLogin(loginCallBack);
        AutoLoginActivity auto = started(AutoLoginActivity.class);
        // Switch account must finish the auto screen and raise switchAccount.
        click(auto, "btn_switch_account");
        assertTrue(auto.isFinishing());
        assertTrue(events.contains("switchAccount"));
        // The wait ends once the reported token differs from the manual login's. successes staying
        // at 1 shows the auto login never reported success.
        waitFor(() -> !token.equals(ZGamesSDKApi.getUserInfo().getToken()));
        settle();
        assertEquals(1, successes());
    }

    @Test
    public void loginFieldChecksToastAndSendNothing() {
        Map<String, String> before = server.lastRequest("user/login");
        LoginActivity login = showLogin();
        // Each row holds a user name, a password and the string resource name of the expected
        // toast: empty name, 3-character name, empty password and 5-character password.
        String[][] cases = {
                {"", "secret1", "ui_bind_account_input_account"},
                {"abc", "secret1", "error_004_account_length"},
                {"abcd", "", "error_003_password_empty"},
                {"abcd", "12345", "error_005_password_length"}};
        for (String[] c : cases) {
            type(login, "bf_login_username_et", c[0]);
            type(login, "bf_login_password_et", c[1]);
            click(login, "bf_login_btn");
            // The resource name is the assertion message, so a failure names the row that broke.
            assertEquals(c[2], string(c[2]), lastToast());
        }
        settle();
        // An unchanged last user/login map shows the field checks stopped every request before it
        // reached the server.
        assertSame(before, server.lastRequest("user/login"));
        assertTrue(events.toString(), successes() == 0 && !login.isFinishing());
    }

    @Test
    public void wrongPasswordToastsFailsAndOpensTheLoginScreenAgain() {
        String name = serverAccount("right1");
        LoginActivity login = showLogin();
        logIn(login, name, "wrong1");
        assertEquals("loginFail", last());
        assertEquals(string("error_102_account_password_error"), lastToast());
        // A wrong password finishes the screen and a new LoginActivity opens, with nothing saved.
        assertTrue(login.isFinishing());
        started(LoginActivity.class);
        assertTrue(saved().isEmpty());
        assertEquals(0, successes());
    }

    // ---- helpers ----

    /** Logs in on a new login screen with name and password, expecting loginSuccess; returns the screen. */
    private LoginActivity loginAs(String name, String password) {
        LoginActivity login = showLogin();
        assertNotNull("login failed; events " + events, logIn(login, name, password));
        return login;
    }

    /** A row of the saved-accounts drop-down that is showing. */
    private View row(int position) {
        // The popup's content view is the ListView. getView is given no recycled view, so it
        // builds a fresh row for the position from the adapter.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return list.getAdapter().getView(position, null, list);
    }

    private void tap(View row, String id) {
        // The id is resolved by name through ResourceUtil against the game context.
        row.findViewById(ResourceUtil.getId(game, id)).performClick();
    }

    private void clickDialogButton(String textName) {
        // The dialog must be showing before the click and closed after it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialogButton(textName).performClick();
        assertFalse(dialog.isShowing());
    }
}
