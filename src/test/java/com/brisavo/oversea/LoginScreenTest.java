/*
 * Checks that showLogin opens a LoginActivity with its four main buttons present and visible. It
 * also checks that each of its two back areas finishes the screen and reports loginFail to the
 * game, as the back key does.
 */
package com.brisavo.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brisavo.oversea.activity.acount.LoginActivity;

import org.junit.Test;

public class LoginScreenTest extends SdkTestBase {

    @Test
    public void showLoginOpensTheLoginScreenWithItsControls() {
        LoginActivity login = showLogin();
        for (String id : new String[]{"bf_login_btn", "bf_quikly_login_btn", "cg_register_user_btn", "bf_btn_forgot_pwd"}) {
            assertNotNull(id, view(login, id));
            assertEquals(id, View.VISIBLE, view(login, id).getVisibility());
        }
    }

    @Test
    public void theScreensBackAreasTellTheGameLikeTheBackKey() {
        for (String back : new String[]{"back_login", "bf_login_back"}) {
            // A new screen is opened for each id because clicking back finishes it.
            LoginActivity login = showLogin();
            click(login, back);
            assertTrue(back, login.isFinishing());
            assertEquals(back, "loginFail", last());
        }
    }
}
