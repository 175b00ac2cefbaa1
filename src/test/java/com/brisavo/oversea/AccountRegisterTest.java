/*
 * Tests registration reached from the login screen's register button: the agreement link, a
 * successful register that saves the account and logs in, the field checks, and a taken name. fill
 * sets the agreement box to the wanted state, types the name and both passwords, and presses
 * register. events holds the single initSuccess from setup at first, so its size shows how many
 * callbacks followed.
 */
package com.brisavo.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.brisavo.oversea.activity.acount.RegisterActivity;
import com.brisavo.oversea.activity.acount.WebViewActivity;
import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.utils.encrypt.RSAUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Job 5: register from the login screen. */
public class AccountRegisterTest extends SdkTestBase {

    @Test
    public void registerSavesTheAccountFirstAndLogsIn() {
        String older = serverAccount("older1");
        logIn(showLogin(), older, "older1");
        // Two events are initSuccess plus the older account's loginSuccess.
        assertEquals(2, events.size());

        RegisterActivity register = registerScreen();
        click(register, "tv_regist_agreement");
        // The agreement link must start WebViewActivity with a url extra ending in the protocol
        // page.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("userProtocol_ft.html"));

        String name = unique("r");
        fill(register, true, name, "newpass1", "newpass1");
        // The third event is the new account's loginSuccess, and the register request must carry
        // operator "0".
        waitFor(() -> events.size() == 3);
        assertEquals("0", server.lastRequest("user/register").get("operator"));
        assertEquals("loginSuccess:" + ZGamesSDKApi.getUserInfo().getToken(), events.get(2));
        assertEquals(string("ui_register_success"), lastToast());
        assertTrue(register.isFinishing());
        // The new account is saved at index 0, ahead of the older one at index 1.
        assertEquals(name, saved().get(0).getUserName());
        assertEquals("newpass1", RSAUtils.rsaDecode(saved().get(0).getUserPassword()));
        assertEquals(older, saved().get(1).getUserName());
    }

    @Test
    public void registerFieldChecksToastAndSendNothing() {
        Map<String, String> before = server.lastRequest("user/register");
        RegisterActivity register = registerScreen();
        // Columns are the agree flag ("y" checks the box), name, password, repeat and the toast
        // resource. An unchecked box is refused whatever the fields hold. "ab cd!" gets the same
        // length toast as a short name. The 21-character password fails the length check.
        String[][] cases = {
                {"", "abcd", "secret1", "secret1", "please_agree_agreement"},
                {"y", "", "secret1", "secret1", "ui_bind_account_input_account"},
                {"y", "abc", "secret1", "secret1", "error_004_account_length"},
                {"y", "ab cd!", "secret1", "secret1", "error_004_account_length"},
                {"y", "abcd", "", "secret1", "error_003_password_empty"},
                {"y", "abcd", "12345", "12345", "error_005_password_length"},
                {"y", "abcd", "123456789012345678901", "x", "error_005_password_length"},
                {"y", "abcd", "secret1", "", "error_003_password_empty"},
                {"y", "abcd", "secret1", "secret2", "error_006_two_password_unlike"}};
        for (String[] c : cases) {
            fill(register, c[0].equals("y"), c[1], c[2], c[3]);
            assertEquals(c[4], string(c[4]), lastToast());
        }
        settle();
        assertSame(before, server.lastRequest("user/register"));
        // A single event means only the setup's initSuccess.
        assertTrue(events.toString(), events.size() == 1 && !register.isFinishing());
    }

    @Test
    public void takenNameToastsAndStaysOnTheRegisterScreen() {
        String taken = serverAccount("taken1");
        RegisterActivity register = registerScreen();
        fill(register, true, taken, "other12", "other12");
        waitFor(() -> string("error_101_account_exist").equals(lastToast()));
        settle();
        // A taken name leaves the screen open, adds no callback and saves nothing.
        assertEquals(1, events.size());
        assertFalse(register.isFinishing());
        assertTrue(saved().isEmpty());
    }

    private RegisterActivity registerScreen() {
        click(showLogin(), "cg_register_user_btn");
        return started(RegisterActivity.class);
    }

    private void fill(RegisterActivity register, boolean agree, String name, String password, String again) {
        CheckBox agreement = view(register, "bf_user_show_agreement");
        // performClick toggles the box, so it is clicked only when its state differs from agree.
        if (agreement.isChecked() != agree) {
            agreement.performClick();
        }
        type(register, "bf_register_username_et", name);
        type(register, "bf_register_password_et", password);
        type(register, "bf_register_password_et_again", again);
        click(register, "bf_register_btn");
    }
}
