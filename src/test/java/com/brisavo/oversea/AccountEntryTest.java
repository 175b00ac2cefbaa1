/*
 * Drives the account entry screens through the SdkTestBase helpers and its test server: forgotten
 * password and reset, the register choice screen, guest login and phone login. Each test types
 * into views looked up by resource name and clicks. It then waits on toasts, dialog text or the
 * requests and codes the server recorded, because replies arrive asynchronously. Names and phone
 * numbers end with the per-test id, so accounts made by different tests never share a name on the
 * server.
 */
package com.brisavo.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.brisavo.oversea.activity.acount.ForgetPwdActivity;
import com.brisavo.oversea.activity.acount.ForgetPwdVertifyActivity;
import com.brisavo.oversea.activity.acount.LoginActivity;
import com.brisavo.oversea.activity.acount.RegisterActivity;
import com.brisavo.oversea.activity.acount.RegisterByPhone;
import com.brisavo.oversea.activity.acount.RegisterTips;
import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.manager.SDKGamesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 7, 21, 22: forgot/reset password, the register choice screen, phone login. */
public class AccountEntryTest extends SdkTestBase {

    /**
     * The server holds only a phone for this account, so the confirm dialog must show it masked:
     * 13812345678 becomes 138****5678. After the reset, the old password must fail with the
     * password error toast and the new one must log in.
     */
    @Test
    public void forgotPasswordSendsACodeToTheMaskedPhoneAndTheNewPasswordLogsIn() {
        String name = "fp" + id;
        serverAccount(name, "oldpass1");
        server.bindContact(name, "", "13812345678");
        click(showLogin(), "bf_btn_forgot_pwd");
        ForgetPwdActivity forget = started(ForgetPwdActivity.class);
        type(forget, "bf_username_et", name);
        click(forget, "bf_next_btn");
        waitFor(() -> dialogText().contains("138****5678"));
        dialogButton("alert_button_confirm").performClick();

        ForgetPwdVertifyActivity verify = started(ForgetPwdVertifyActivity.class);
        assertTrue(text(verify, "bf_vertify_hint_tv").startsWith(string("hint_vertify_code_phone")));
        // The code typed is the one the server recorded for this account, so no real message is
        // involved.
        type(verify, "bf_code_et", server.lastCode(name));
        type(verify, "bf_new_password_et", "newpass1");
        click(verify, "bf_confirm_btn");
        waitFor(() -> string("hint_reset_password_success").equals(lastToast()));

        // A failed login is expected to give null from logIn, which is why the old password is
        // checked with assertNull.
        assertNull(logIn(started(LoginActivity.class), name, "oldpass1"));
        assertEquals(string("error_102_account_password_error"), lastToast());
        assertTrue(logIn(started(LoginActivity.class), name, "newpass1") != null);
    }

    @Test
    public void forgotPasswordAlertsForAnUnknownAccountOrOneWithoutContactAndMasksAnEmail() {
        serverAccount("nc" + id, "password1");
        serverAccount("em" + id, "password1");
        server.bindContact("em" + id, "mailer" + id + "@example.com", "");
        click(showLogin(), "bf_btn_forgot_pwd");
        ForgetPwdActivity forget = started(ForgetPwdActivity.class);
        // Each row pairs a user name with text the alert must contain. The rows are an unknown
        // name, an account with no contact, and an account with only an email, which must show as
        // its first letter, four stars and the domain.
        String[][] cases = {{"nobody" + id, string("error_105_account_inexistence")},
                {"nc" + id, string("error_106")}, {"em" + id, "m****@example.com"}};
        for (String[] c : cases) {
            type(forget, "bf_username_et", c[0]);
            click(forget, "bf_next_btn");
            waitFor(() -> dialogText().contains(c[1]));
            // Each alert is closed before the next row, so the next case starts with no dialog
            // open.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void registerChoiceOpensRegisterOrGoesBackToLogin() {
        showLogin();
        // RegisterTips is built directly. Its two buttons must start RegisterActivity and
        // LoginActivity respectively.
        click(Robolectric.buildActivity(RegisterTips.class).setup().get(), "btn_common_register");
        started(RegisterActivity.class);
        click(Robolectric.buildActivity(RegisterTips.class).setup().get(), "bf_login_back_btn");
        started(LoginActivity.class);
    }

    @Test
    public void guestChoiceRegistersAGuestThenLogsInTheOneSavedInTheDatabase() {
        // With shared storage mounted, the SDK database must still open at the path
        // getDatabasePath gives for bf_sdk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ZGamesSDKApi.initSDK(game, "1001", "game-key", initCallBack);
        assertEquals("the database stays private with shared storage mounted", game.getDatabasePath("bf_sdk").getPath(),
                SDKGamesManager.getInstance().getDbHelper().getReadableDatabase().getPath());
        showLogin();
        click(Robolectric.buildActivity(RegisterTips.class).setup().get(), "btn_visitor_model");
        // The first guest press registers a guest whose name starts with guest.
        String firstToken = nextLoginResult();
        assertEquals(string("hint_guest_login"), lastToast());
        String guest = SDKGamesManager.getInstance().getUserManager().getUserBean().getUserName();
        assertTrue(guest, guest.startsWith("guest"));

        click(Robolectric.buildActivity(RegisterTips.class).setup().get(), "btn_visitor_model");
        // The second press must log that same saved name in again with a different token, as the
        // user/login request shows.
        String secondToken = nextLoginResult();
        assertTrue("stored password accepted", secondToken != null);
        assertNotEquals(firstToken, secondToken);
        assertEquals(guest, server.lastRequest("user/login").get("userName"));
    }

    @Test
    public void phoneLoginSendsACodeAndLogsInWithIt() {
        String phone = "139" + id;
        RegisterByPhone screen = phoneScreen();
        type(screen, "et_phone_number", phone);
        click(screen, "btn_verification_code");
        // The toast is compared as exact text.
        waitFor(() -> "验证码已发送至您的手机，请注意查收".equals(lastToast()));
        verifyAndLogIn(screen, server.lastCode(phone));
        assertTrue(nextLoginResult() != null);
        // The phone login request must carry operator 35, and the logged-in user name becomes the
        // phone number.
        assertEquals("35", server.lastRequest("user/verifyPhoneLogin").get("operator"));
        assertEquals(phone, SDKGamesManager.getInstance().getUserManager().getUserBean().getUserName());
    }

    @Test
    public void phoneLoginRefusesANumberThatIsNot11DigitsAndAWrongCode() {
        String phone = "137" + id;
        RegisterByPhone screen = phoneScreen();
        // Dropping the first digit gives a shorter number. settle lets pending work run, so a
        // missing code on the server shows nothing was sent.
        type(screen, "et_phone_number", phone.substring(1));
        click(screen, "btn_verification_code");
        settle();
        assertNull(server.lastCode(phone.substring(1)));
        assertEquals("请输入正确的手机号码", lastToast());

        type(screen, "et_phone_number", phone);
        click(screen, "btn_verification_code");
        waitFor(() -> server.lastCode(phone) != null);
        // 000000 is not the code the server sent, so the toast must report a wrong code and no
        // login success may be counted.
        verifyAndLogIn(screen, "000000");
        waitFor(() -> "wrong verification code".equals(lastToast()));
        assertEquals(0, successes());
    }

    /** Opens the login screen and the phone login screen over it. */
    private RegisterByPhone phoneScreen() {
        showLogin();
        return Robolectric.buildActivity(RegisterByPhone.class).setup().get();
    }

    /** Types the verification code, agrees to the terms and taps verify-and-login. */
    private void verifyAndLogIn(RegisterByPhone screen, String code) {
        type(screen, "et_verification_code", code);
        // The agreement box is clicked before verify-and-login on each fresh screen.
        click(screen, "bf_user_show_agreement");
        click(screen, "btn_verify_and_login");
    }
}
