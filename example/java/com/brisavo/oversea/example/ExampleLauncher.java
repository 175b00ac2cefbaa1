/*
 * Runs ExampleGame inside Robolectric against a local AccountServer and works the SDK's login and
 * register screens by filling in and clicking their views. The public play test reads the account
 * and comma-separated passwords, starts the server on the port of the configured url, and runs the
 * private play once per password after wiping the saved account preferences. Each round waits with
 * run() after every action so queued main-looper work and delayed messages execute. It then checks
 * the next started screen with next() and reads the latest toast to decide whether to register.
 */
package com.brisavo.oversea.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brisavo.oversea.activity.acount.LoginActivity;
import com.brisavo.oversea.activity.acount.RegisterActivity;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

import stubs.server.AccountServer;

/**
 * Starts ExampleGame under Robolectric with the stand-in server and plays the player's part on the
 * SDK's screens: logs in with -Daccount/-Dpassword, registering the account when it does not exist.
 * -Dpassword may list several passwords (a,b): each is tried in turn on a fresh install of the game
 * against the same server, so a second, wrong password shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void play() throws Exception {
        String account = System.getProperty("account", "player01");
        String passwords = System.getProperty("password", "secret123");
        Properties config = new Properties();
        config.load(new FileInputStream("src/main/assets/config.properties"));
        AccountServer server = new AccountServer(new URL(config.getProperty("url")).getPort()).start();
        try {
            // split(",") on "a,b" gives two rounds, one per password; a value with no comma gives
            // one round.
            for (String password : passwords.split(",")) {
                ExampleGame.print("-- " + account + " / " + password + " on a fresh install");
                // Clearing the account preferences makes each round start as a fresh install,
                // while the server keeps accounts created in earlier rounds.
                RuntimeEnvironment.getApplication().getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                play(account, password);
            }
        } finally {
            // The finally block stops the server even when a round throws, which releases the
            // port.
            server.stop();
        }
    }

    private void play(String account, String password) throws Exception {
        // setup() runs onCreate, which starts SDK init; run() then lets init and auto login
        // proceed until the SDK starts LoginActivity.
        ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
        run();
        Activity login = next(LoginActivity.class);
        type(login, "bf_login_username_et", account);
        type(login, "bf_login_password_et", password);
        click(login, "bf_login_btn");
        run();
        String toast = ShadowToast.getTextOfLatestToast();
        ExampleGame.print("toast: " + toast);
        // The toast is compared with the localized account-does-not-exist string; only that text
        // takes the register path, and any other toast falls through.
        if (game.getString(ResourceUtil.getStringId(game, "error_105_account_inexistence")).equals(toast)) {
            // After that failure the launcher expects LoginActivity to have been started again.
            Activity again = next(LoginActivity.class);
            click(again, "cg_register_user_btn");
            Activity register = next(RegisterActivity.class);
            type(register, "bf_register_username_et", account);
            type(register, "bf_register_password_et", password);
            type(register, "bf_register_password_et_again", password);
            // The agreement view is clicked before the register button, in the order a player
            // would.
            click(register, "bf_user_show_agreement");
            click(register, "bf_register_btn");
            run();
            ExampleGame.print("toast: " + ShadowToast.getTextOfLatestToast());
        }
        ExampleGame.print("toolbar shown: " + SDKGamesManager.getInstance().getGameBarManager().isToolbarShown());
        // Logout is only requested when the user manager holds a user, so a round whose login
        // failed skips it.
        if (SDKGamesManager.getInstance().getUserManager().getUserBean() != null) {
            game.requestLogout();
            run();
        }
        // Drops any screens still queued from this round, so in the next round next() sees only
        // that round's screens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Creates the screen the SDK started, as the system would, and prints its name. */
    private Activity next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The regex strips everything up to the last dot, e.g.
        // com.brisavo.oversea.activity.acount.LoginActivity prints LoginActivity.
        ExampleGame.print("screen: " + intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName());
        }
        // Builds the expected activity with the SDK's own intent, so the intent's extras reach its
        // onCreate.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lets the SDK's requests and delayed messages run for three seconds. */
    private static void run() throws InterruptedException {
        // 30 steps of 100 ms advance the main looper by 3 seconds of scheduled time, and each real
        // 50 ms sleep gives other threads time to post their results, about 1.5 seconds of wall
        // time in all.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Works for EditText fields, which are TextViews; the view id is looked up by resource name at
     * run time.
     */
    private static void type(Activity activity, String id, String text) {
        ((TextView) activity.findViewById(ResourceUtil.getId(activity, id))).setText(text);
    }

    private static void click(Activity activity, String id) {
        // performClick runs the view's click listener at once, on the test thread.
        activity.findViewById(ResourceUtil.getId(activity, id)).performClick();
    }
}
