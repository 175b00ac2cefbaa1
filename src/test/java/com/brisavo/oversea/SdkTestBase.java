package com.brisavo.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brisavo.oversea.activity.acount.LoginActivity;
import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.bean.UserInfoModel;
import com.brisavo.oversea.callbacK.InitCallBack;
import com.brisavo.oversea.callbacK.LoginCallBack;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.server.AccountServer;

/** A game Activity that has called initSDK, the stand-in server, and helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Static, so every test in the run shares one server; it is started lazily by the first
     * initSdk and never stopped here.
     */
    protected static AccountServer server;
    protected ActivityController<Activity> gameController;
    protected Activity game;
    /** Every callback the game received, in order, e.g. "initSuccess", "loginSuccess:token". */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /** Unique per test, for account names and phone numbers (the server lives across tests). */
    protected final String id = String.format("%08d", System.nanoTime() / 1000 % 100000000L);

    /**
     * Each callback only appends its name, so tests check order and count through events rather
     * than through flags.
     */
    protected final InitCallBack initCallBack = new InitCallBack() {
        public void initSuccess() { events.add("initSuccess"); }
        public void initFail() { events.add("initFail"); }
        public void switchAccount() { events.add("switchAccount"); }
    };

    protected final LoginCallBack loginCallBack = new LoginCallBack() {
        public void loginFail() { events.add("loginFail"); }
        public void loginSuccess(String token) { events.add("loginSuccess:" + token); }
    };

    @Before
    public void initSdk() throws IOException {
        // The lock keeps two initSdk calls from starting two servers on the same port if tests
        // share the JVM in parallel.
        synchronized (SdkTestBase.class) {
            if (server == null) {
                Properties config = new Properties();
                // The relative path resolves against the working directory, so tests must run from
                // the module directory to find the SDK's own config.
                try (FileInputStream in = new FileInputStream("src/main/assets/config.properties")) {
                    config.load(in);
                }
                // Only the port of the configured url is used. URL.getPort gives -1 when the url
                // names no port, so the config must carry one.
                server = new AccountServer(new URL(config.getProperty("url")).getPort()).start();
            }
        }
        // Reset before each test because some tests change them on the shared server; "3003,3004"
        // shows both sign-in buttons.
        server.thirdArr = "3003,3004";
        server.payWay = "google";
        // setup() runs create, start and resume, so the game Activity is in the foreground before
        // initSDK.
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
        ZGamesSDKApi.initSDK(game, "1001", "game-key", initCallBack);
        // initSDK answers through the callback after its HTTP reply, so the test waits for
        // initSuccess instead of going on right after the call.
        waitFor(() -> events.contains("initSuccess"));
    }

    /**
     * Runs the main looper, letting its clock move 100 ms a round so delayed messages are delivered too,
     * and lets the SDK's HTTP threads answer until the condition holds.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The main looper is paused, and idleFor moves its clock, so postDelayed messages
            // fire; without that, waits for delayed callbacks would time out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // The message carries the events seen so far, so a timeout shows how far the flow got.
            assertTrue("timed out; events " + events, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /** Lets pending work (posted and delayed messages, HTTP replies) run for a while. */
    protected void settle() {
        // 15 rounds move the looper clock 3 s (15 × 200 ms) and take at least 300 ms of real time,
        // enough to cover the 1.5 s delayed loginSuccess.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sleep(20);
        }
    }

    /** Sleeps on this thread, so other threads (HTTP, the foreground monitor) get to run. */
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt turns into a test failure rather than an early return that would skip
            // waiting.
            throw new AssertionError(e);
        }
    }

    /** Creates the Activity that the SDK started last, as the system would. */
    protected <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started Activity can be
        // created once; a second call sees the next one or null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        // Built from the SDK's own intent, so its extras reach the Activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <V extends View> V view(Activity activity, String id) {
        // Ids are found by name at run time through ResourceUtil, not through R fields.
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    protected void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected void click(Activity activity, String id) {
        view(activity, id).performClick();
    }

    /** The text of a TextView on the screen. */
    protected String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(String name) {
        return game.getString(ResourceUtil.getStringId(game, name));
    }

    /** The prefix and a text no other call gives, e.g. for account names. */
    protected static String unique(String prefix) {
        // The time is written in base 36, e.g. a nanoTime of 1296 gives "a100" for prefix "a".
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /** Creates an account with a new name on the server, as an earlier registration would have; returns the name. */
    protected static String serverAccount(String password) {
        String name = unique("a");
        serverAccount(name, password);
        return name;
    }

    /** Creates an account on the server by a direct user/register request; returns its user id. */
    protected static int serverAccount(String name, String password) {
        try {
            // Uses the URL the SDK holds at call time, so inside withUrl the request goes to the
            // other base.
            URL url = new URL(SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "user/register");
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                // The body is not URL-encoded, so names and passwords must avoid '&' and '='. The
                // password goes as CryptogramUtil.encryptMD5 of it.
                out.write(("operator=1&accountType=0&userName=" + name + "&password="
                        + CryptogramUtil.encryptMD5(password)).getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, http.getResponseCode());
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
                // The "\\A" delimiter makes next() return the whole body, which must be JSON with
                // data.userId.
                return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("data").getInt("userId");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The accounts the SDK saved on the device, newest first. */
    protected static List<UserInfoBean> saved() {
        String json = RuntimeEnvironment.getApplication()
                .getSharedPreferences("z_account", Context.MODE_PRIVATE).getString("userInfo", "");
        UserInfoModel model = new Gson().fromJson(json, UserInfoModel.class);
        // Gson gives null for the "" default, so no saved accounts yields an empty list rather
        // than null.
        return model == null || model.getUserInfoBeans() == null ? new ArrayList<>() : model.getUserInfoBeans();
    }

    /** The callback the game received last. */
    protected String last() {
        // Never empty after initSdk, since initSuccess is always recorded first.
        return events.get(events.size() - 1);
    }

    /** How many loginSuccess callbacks the game received. */
    protected long successes() {
        return events.stream().filter(e -> e.startsWith("loginSuccess:")).count();
    }

    /** Waits for the game's next loginSuccess (posted 1.5 s after the reply) and returns its token. */
    protected String awaitLoginSuccess() {
        long before = successes();
        // Counting successes, not testing contains, keeps a token from an earlier login in the
        // same test from ending the wait.
        waitFor(() -> successes() == before + 1);
        return token(events.stream().filter(e -> e.startsWith("loginSuccess:")).reduce((a, b) -> b).get());
    }

    /** Waits for the game's next callback, loginSuccess or loginFail; returns the token or null. */
    protected String nextLoginResult() {
        int before = events.size();
        // Waits for exactly one more event; if two arrive between checks, the condition never
        // holds and the wait times out.
        waitFor(() -> events.size() == before + 1);
        return token(last());
    }

    private static String token(String event) {
        // null for loginFail or any other event.
        return event.startsWith("loginSuccess:") ? event.substring("loginSuccess:".length()) : null;
    }

    /**
     * Runs the steps with the SDK pointed at a server that takes connections and never answers;
     * the requests sent in the steps fail when it closes after them.
     */
    protected static void unansweredServer(Runnable steps) throws IOException {
        // Port 0 lets the system pick a free port. accept is never called, so connections get no
        // reply, and closing the socket at the end of the try makes them fail.
        try (ServerSocket silent = new ServerSocket(0)) {
            withUrl("http://127.0.0.1:" + silent.getLocalPort() + "/", steps);
        }
    }

    /** Runs the steps with the SDK sending its requests to the given base URL. */
    protected static void withUrl(String url, Runnable steps) {
        // Restored in finally, so a failing step does not leave later tests sending to the other
        // URL on the shared manager.
        String configured = SDKGamesManager.getInstance().getPropertiesBean().getUrl();
        SDKGamesManager.getInstance().getPropertiesBean().setUrl(url);
        try {
            steps.run();
        } finally {
            SDKGamesManager.getInstance().getPropertiesBean().setUrl(configured);
        }
    }

    /** Opens the login screen as the game does. */
    protected LoginActivity showLogin() {
        ZGamesSDKApi.showLogin(loginCallBack);
        return started(LoginActivity.class);
    }

    /** Logs in on the login screen and waits for the game's next callback; returns the token or null. */
    protected String logIn(LoginActivity login, String name, String password) {
        type(login, "bf_login_username_et", name);
        type(login, "bf_login_password_et", password);
        click(login, "bf_login_btn");
        // Waits for a callback of either kind, so a refused login returns null instead of timing
        // out.
        return nextLoginResult();
    }

    /** Logs in with the quick (guest) login button and waits for loginSuccess. */
    protected void quickLogin() {
        click(showLogin(), "bf_quikly_login_btn");
        // Waits for success only; a loginFail here ends in a timeout.
        awaitLoginSuccess();
    }

    /** All texts of the dialog shown last, or "" when none shows. */
    protected String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only shown TextViews count, each followed by a newline, e.g. "Title\nOK\n".
        return dialog == null || !dialog.isShowing() ? "" : views(dialog.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof TextView && v.isShown())
                .map(v -> ((TextView) v).getText() + "\n").collect(Collectors.joining());
    }

    /** The button of the dialog shown last with the named string as its text, or null. */
    protected Button dialogButton(String textName) {
        // Compared with the resource string, so the match does not depend on the locale.
        return (Button) views(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .filter(v -> v instanceof Button && string(textName).equals(((Button) v).getText().toString()))
                .findFirst().orElse(null);
    }

    /** The view and all views below it, parents first. */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        // Depth-first, so a parent comes before its children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }
}
