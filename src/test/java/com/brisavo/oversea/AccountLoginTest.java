package com.brisavo.oversea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavo.oversea.activity.acount.AutoLoginActivity;
import com.brisavo.oversea.activity.acount.LoginActivity;
import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.bean.UserInfoModel;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.encrypt.RSAUtils;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Jobs 1-4 and 6: initialise, account login, quick (guest) login, saved accounts, auto login. */
public class AccountLoginTest extends SdkTestBase {

    @Test
    public void initKeepsWhatTheServerEnables() {
        server.thirdArr = "3004";
        ZGamesSDKApi.initSDK(game, "1001", "game-key", initCallBack);
        ticks(() -> events.stream().filter("initSuccess"::equals).count() == 2);
        assertArrayEquals(new String[]{"3004"}, SDKGamesManager.getInstance().getThirdArr());
        assertEquals("1", SDKGamesManager.getInstance().getIsAbroad());
        assertEquals("game-key", server.lastRequest("user/submitInit").get("appKey"));
    }

    @Test
    public void accountLoginSavesTheAccountAndReportsItsToken() {
        String name = serverAccount("secret1");
        LoginActivity login = loginAs(name, "secret1");
        assertTrue(login.isFinishing());
        assertEquals(name, saved().get(0).getUserName());
        assertEquals("secret1", RSAUtils.rsaDecode(saved().get(0).getUserPassword()));
        assertEquals(CryptogramUtil.encryptMD5("secret1"), server.lastRequest("user/login").get("password"));
        assertEquals("loginSuccess:" + ZGamesSDKApi.getUserInfo().getToken(), last());
        assertTrue(ZGamesSDKApi.getUserInfo().getUserId() > 0);
        assertFalse(ZGamesSDKApi.getUserInfo().getToken().isEmpty());
    }

    @Test
    public void quickLoginRegistersAGuestOnceThenLogsItIn() {
        ZGamesSDKApi.showLogin(loginCallBack);
        click(started(LoginActivity.class), "bf_quikly_login_btn");
        ticks(() -> successes() == 1);
        Map<String, String> register = server.lastRequest("user/register");
        assertEquals("2", register.get("operator"));
        UserInfoBean guest = saved().get(0);
        assertEquals(0, guest.getUserType());
        int guestId = ZGamesSDKApi.getUserInfo().getUserId();

        ZGamesSDKApi.showLogin(loginCallBack);
        click(started(LoginActivity.class), "bf_quikly_login_btn");
        ticks(() -> successes() == 2);
        assertSame("no second guest registered", register, server.lastRequest("user/register"));
        assertEquals(guest.getUserName(), server.lastRequest("user/login").get("userName"));
        assertEquals(guestId, ZGamesSDKApi.getUserInfo().getUserId());
        assertEquals(1, saved().size());
    }

    @Test
    public void savedAccountsDropDownSelectsAndDeletesAfterAsking() {
        String first = serverAccount("first1"), second = serverAccount("second2");
        loginAs(first, "first1");
        loginAs(second, "second2");
        ZGamesSDKApi.showLogin(loginCallBack);
        LoginActivity login = started(LoginActivity.class);
        assertEquals(second, text(login, "bf_login_username_et"));

        click(login, "bf_pop_Rl");
        tap(row(1), "textview");
        assertEquals(first, text(login, "bf_login_username_et"));
        assertEquals("first1", text(login, "bf_login_password_et"));

        click(login, "btn_pop_Rl");
        tap(row(0), "delete");
        clickDialogButton("alert_button_no");
        assertEquals(2, saved().size());
        click(login, "btn_pop_Rl");
        tap(row(0), "delete");
        clickDialogButton("alert_button_yes");
        assertEquals(1, saved().size());
        assertEquals(first, saved().get(0).getUserName());
        assertEquals(first, text(login, "bf_login_username_et"));
    }

    @Test
    public void autoLoginLogsInTheFirstSavedAccount() {
        String name = serverAccount("auto12");
        loginAs(serverAccount("older1"), "older1");
        loginAs(name, "auto12");
        String firstToken = ZGamesSDKApi.getUserInfo().getToken();
        ZGamesSDKApi.autoLogin(loginCallBack);
        started(AutoLoginActivity.class);
        ticks(() -> successes() == 3);
        assertEquals(name, server.lastRequest("user/login").get("userName"));
        String token = ZGamesSDKApi.getUserInfo().getToken();
        assertFalse(token.equals(firstToken));
        assertEquals("loginSuccess:" + token, last());
    }

    @Test
    public void autoLoginWithoutSavedAccountShowsLoginAndItsSwitchButtonTellsTheGame() {
        ZGamesSDKApi.autoLogin(loginCallBack);
        started(LoginActivity.class);

        String name = serverAccount("auto34");
        loginAs(name, "auto34");
        String token = ZGamesSDKApi.getUserInfo().getToken();
        ZGamesSDKApi.autoLogin(loginCallBack);
        AutoLoginActivity auto = started(AutoLoginActivity.class);
        click(auto, "btn_switch_account");
        assertTrue(auto.isFinishing());
        assertTrue(events.contains("switchAccount"));
        ticks(() -> !token.equals(ZGamesSDKApi.getUserInfo().getToken()));
        settle();
        assertEquals(1, successes());
    }

    @Test
    public void loginFieldChecksToastAndSendNothing() {
        Map<String, String> before = server.lastRequest("user/login");
        ZGamesSDKApi.showLogin(loginCallBack);
        LoginActivity login = started(LoginActivity.class);
        String[][] cases = {
                {"", "secret1", "ui_bind_account_input_account"},
                {"abc", "secret1", "error_004_account_length"},
                {"abcd", "", "error_003_password_empty"},
                {"abcd", "12345", "error_005_password_length"}};
        for (String[] c : cases) {
            type(login, "bf_login_username_et", c[0]);
            type(login, "bf_login_password_et", c[1]);
            click(login, "bf_login_btn");
            assertEquals(c[2], string(c[2]), lastToast());
        }
        settle();
        assertSame(before, server.lastRequest("user/login"));
        assertTrue(events.toString(), successes() == 0 && !login.isFinishing());
    }

    @Test
    public void wrongPasswordToastsFailsAndOpensTheLoginScreenAgain() {
        String name = serverAccount("right1");
        ZGamesSDKApi.showLogin(loginCallBack);
        LoginActivity login = started(LoginActivity.class);
        type(login, "bf_login_username_et", name);
        type(login, "bf_login_password_et", "wrong1");
        click(login, "bf_login_btn");
        ticks(() -> events.contains("loginFail"));
        assertEquals(string("error_102_account_password_error"), lastToast());
        assertTrue(login.isFinishing());
        started(LoginActivity.class);
        assertTrue(saved().isEmpty());
        assertEquals(0, successes());
    }

    // ---- helpers ----

    /** Like waitFor, but lets the clock run so delayed messages are delivered too. */
    private void ticks(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private LoginActivity loginAs(String name, String password) {
        long before = successes();
        ZGamesSDKApi.showLogin(loginCallBack);
        LoginActivity login = started(LoginActivity.class);
        type(login, "bf_login_username_et", name);
        type(login, "bf_login_password_et", password);
        click(login, "bf_login_btn");
        ticks(() -> successes() == before + 1);
        return login;
    }

    /** Creates an account on the server, as an earlier registration would have. */
    static String serverAccount(String password) {
        String name = "a" + Long.toString(System.nanoTime(), 36);
        try {
            URL url = new URL(SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "user/register");
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("operator=0&userName=" + name + "&password=" + CryptogramUtil.encryptMD5(password))
                        .getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, http.getResponseCode());
            http.getInputStream().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return name;
    }

    static List<UserInfoBean> saved() {
        String json = RuntimeEnvironment.getApplication()
                .getSharedPreferences("z_account", Context.MODE_PRIVATE).getString("userInfo", "");
        UserInfoModel model = new Gson().fromJson(json, UserInfoModel.class);
        return model == null || model.getUserInfoBeans() == null ? new ArrayList<>() : model.getUserInfoBeans();
    }

    private long successes() {
        return events.stream().filter(e -> e.startsWith("loginSuccess:")).count();
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    private String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** A row of the saved-accounts drop-down that is showing. */
    private View row(int position) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return list.getAdapter().getView(position, null, list);
    }

    private void tap(View row, String id) {
        row.findViewById(ResourceUtil.getId(game, id)).performClick();
    }

    private void clickDialogButton(String textName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button button = findButton(dialog.getWindow().getDecorView(), string(textName));
        button.performClick();
        assertFalse(dialog.isShowing());
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
