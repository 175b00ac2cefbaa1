package com.brisavo.oversea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisavo.oversea.activity.acount.LoginActivity;
import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/** Helpers of the account tests: accounts made earlier, logging in on the login screen, dialogs. */
abstract class AccountTestSupport extends SdkTestBase {

    /** Unique per test, for account names and phone numbers (the server lives across tests). */
    protected final String id = String.format("%08d", System.nanoTime() / 1000 % 100000000L);

    /** Creates an account on the server, as if registered earlier, and returns its user id. */
    protected int account(String name, String password) {
        try {
            URL url = new URL(SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "user/register");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("operator=1&accountType=0&userName=" + name + "&password="
                        + CryptogramUtil.encryptMD5(password)).getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("data").getInt("userId");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected LoginActivity showLogin() {
        ZGamesSDKApi.showLogin(loginCallBack);
        return started(LoginActivity.class);
    }

    /** Logs in on the login screen and waits for the game's next callback; returns the token or null. */
    protected String logIn(LoginActivity login, String name, String password) {
        type(login, "bf_login_username_et", name);
        type(login, "bf_login_password_et", password);
        click(login, "bf_login_btn");
        return nextLoginResult();
    }

    /** Waits (letting delayed messages run) for loginSuccess or loginFail; returns the token or null. */
    protected String nextLoginResult() {
        int before = events.size();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return events.size() > before;
        });
        String last = events.get(events.size() - 1);
        return last.startsWith("loginSuccess:") ? last.substring("loginSuccess:".length()) : null;
    }

    /** All texts of the dialog shown last, or "" when none shows. */
    protected String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView && view.isShown() ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
