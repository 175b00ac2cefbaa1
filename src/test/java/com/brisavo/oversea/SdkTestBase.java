package com.brisavo.oversea;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.callbacK.InitCallBack;
import com.brisavo.oversea.callbacK.LoginCallBack;
import com.brisavo.oversea.utils.string.ResourceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.AccountServer;

/** A game Activity that has called initSDK, the stand-in server, and helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static AccountServer server;
    protected Activity game;
    /** Every callback the game received, in order, e.g. "initSuccess", "loginSuccess:token". */
    protected final List<String> events = new CopyOnWriteArrayList<>();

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
        synchronized (SdkTestBase.class) {
            if (server == null) {
                Properties config = new Properties();
                try (FileInputStream in = new FileInputStream("src/main/assets/config.properties")) {
                    config.load(in);
                }
                server = new AccountServer(new URL(config.getProperty("url")).getPort()).start();
            }
        }
        server.thirdArr = "3003,3004";
        server.payWay = "google";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ZGamesSDKApi.initSDK(game, "1001", "game-key", initCallBack);
        waitFor(() -> events.contains("initSuccess"));
    }

    /** Runs the main looper and lets the SDK's HTTP threads answer until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out; events " + events, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work (posted and delayed messages, HTTP replies) run for a while. */
    protected void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates the Activity that the SDK started last, as the system would. */
    protected <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <V extends View> V view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    protected void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected void click(Activity activity, String id) {
        view(activity, id).performClick();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(String name) {
        return game.getString(ResourceUtil.getStringId(game, name));
    }
}
