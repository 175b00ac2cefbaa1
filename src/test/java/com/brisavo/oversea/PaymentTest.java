/*
 * Tests the pay paths that ZGamesSDKApi.startPay takes once a guest is logged in: Google Play
 * billing through GooglePayActivity, a pay page in WebViewActivity, and an external pay app.
 * server.payWay chooses which path the order reply leads to, and server.order reads back an
 * order's fields by transaction id. bindStore makes Robolectric answer a bind of the Play billing
 * intent with StandInStore; without it, pay reports payFail. forgetStarted empties both
 * started-activity queues, so each check sees only the intents from its own startPay.
 */
package com.brisavo.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.android.vending.billing.StandInStore;
import com.brisavo.oversea.activity.acount.GooglePayActivity;
import com.brisavo.oversea.activity.acount.WebViewActivity;
import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.bean.param.PayParamBean;
import com.brisavo.oversea.callbacK.PayCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Map;

public class PaymentTest extends SdkTestBase {

    private final PayCallBack payCallBack = new PayCallBack() {
        public void paySuccess() { events.add("paySuccess"); }
        public void payFail() { events.add("payFail"); }
    };
    /**
     * Set by bindStore; it stays null in tests that never bind a store.
     */
    private StandInStore store;

    @Test
    public void googlePlayPurchaseIsChargedConsumedAndReportedOnce() throws Exception {
        login();
        bindStore();
        GooglePayActivity pay = startPay(GooglePayActivity.class);
        IntentForResult buy = shadowOf(pay).getNextStartedActivityForResult();
        // The buy intent must carry the product id from product().
        assertEquals("gem_60", buy.intent.getStringExtra("sku"));
        Intent paid = store.completePurchase();
        // Returning the store's purchase as RESULT_OK must mark the order consumed. The order must
        // hold the purchase's token and Google order id, and the transaction id must go out as
        // developerPayload.
        shadowOf(pay).receiveResult(buy.intent, Activity.RESULT_OK, paid);
        waitFor(() -> events.contains("paySuccess"));
        settle(); // order/googleConsumer's reply
        Map<String, String> order = server.order(transactionId(pay));
        assertEquals("consumed", order.get("status"));
        JSONObject purchase = new JSONObject(paid.getStringExtra("INAPP_PURCHASE_DATA"));
        assertEquals(transactionId(pay), purchase.getString("developerPayload"));
        assertEquals(purchase.getString("purchaseToken"), order.get("purchaseToken"));
        assertEquals(purchase.getString("orderId"), order.get("googleOrderId"));
        // Consuming the token again in the store must return 8, which the message names as already
        // consumed.
        assertEquals("consumed in the store already", 8, store.consumePurchase(3, game.getPackageName(), order.get("purchaseToken")));

        // the same purchase answered for a new order: its token is already charged (202)
        GooglePayActivity again = startPay(GooglePayActivity.class);
        // Replaying the same purchase data for a new order must fail that order and leave it
        // created, with no second paySuccess.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK, paid);
        waitFor(() -> events.contains("payFail"));
        assertEquals("created", server.order(transactionId(again)).get("status"));
        assertEquals("[paySuccess, payFail]", events.subList(events.indexOf("paySuccess"), events.size()).toString());
    }

    @Test
    public void unpaidPurchaseOrNoStoreReportsPayFail() {
        login();
        // With no store bound, pay fails and the order stays created.
        GooglePayActivity noStore = startPay(GooglePayActivity.class);
        waitFor(() -> events.contains("payFail"));
        assertFalse(events.contains("paySuccess"));
        assertEquals("created", server.order(transactionId(noStore)).get("status"));

        // Events are cleared so the check below sees only this attempt's events.
        events.clear();
        bindStore();
        GooglePayActivity pay = startPay(GooglePayActivity.class);
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, store.cancelPurchase());
        waitFor(() -> events.contains("payFail"));
        settle();
        // A cancelled purchase must report exactly one payFail and nothing else.
        assertEquals("[payFail]", events.toString());
        assertEquals("created", server.order(transactionId(pay)).get("status"));
    }

    @Test
    public void payBeforeLoginDoesNothing() {
        Map<String, String> lastCreate = server.lastRequest("order/create");
        ZGamesSDKApi.startPay(game, product(), payCallBack);
        settle();
        // Before login, startPay sends no order/create, starts nothing and adds no event beyond
        // setup's initSuccess.
        assertSame(lastCreate, server.lastRequest("order/create"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("[initSuccess]", events.toString());
    }

    @Test
    public void payPageWayOpensItsUrl() {
        login();
        server.payWay = "url";
        WebViewActivity page = startPay(WebViewActivity.class);
        String url = shadowOf((WebView) view(page, "webview")).getLastLoadedUrl();
        // "transactionId=" is 14 characters, so adding 14 to its index skips to the start of the
        // id.
        String transactionId = url.substring(url.indexOf("transactionId=") + 14);
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/pay/page\\?transactionId=T\\d+"));
        assertEquals("created", server.order(transactionId).get("status"));
    }

    @Test
    public void payAppWayStartsTheAppOrItsStorePageAndReportsItsResult() {
        login();
        server.payWay = "app";
        ZGamesSDKApi.startPay(game, product(), payCallBack);
        Intent market = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // With the pay app not installed, startPay opens its store page through the
        // com.android.vending package.
        assertEquals("market://details?id=com.example.pay", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        forgetStarted();

        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.pay";
        // Installing the package makes the next startPay start its PayActivity for result with
        // request code 10001, passing the order as payParamBean.
        shadowOf(game.getPackageManager()).installPackage(app);
        ZGamesSDKApi.startPay(game, product(), payCallBack);
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(new ComponentName("com.example.pay", "com.example.pay.PayActivity"), started.intent.getComponent());
        assertEquals(10001, started.requestCode);
        PayParamBean sent = (PayParamBean) started.intent.getSerializableExtra("payParamBean");
        assertEquals("created", server.order(sent.getTransactionId()).get("status"));
        assertEquals("stand-in-key", started.intent.getStringExtra("publicKey"));

        // Result 1001 on request 10001 must give paySuccess and 1002 payFail, while request 10002
        // must add nothing.
        ZGamesSDKApi.onActivityResult(10001, 1001, new Intent());
        ZGamesSDKApi.onActivityResult(10001, 1002, new Intent());
        ZGamesSDKApi.onActivityResult(10002, 1001, new Intent());
        assertEquals("[paySuccess, payFail]", events.subList(events.indexOf("paySuccess"), events.size()).toString());
    }

    /** Logs in as a guest and forgets the screens started on the way. */
    private void login() {
        quickLogin();
        forgetStarted();
    }

    private void forgetStarted() {
        // The non-short-circuit | polls both queues on every pass, so the loop stops only when
        // both are empty in the same pass.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null
                | shadowOf(game).getNextStartedActivityForResult() != null) {
            // drop what was started so far
        }
    }

    private void bindStore() {
        try {
            store = new StandInStore(RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            // A failure building the store becomes an AssertionError, so the test stops at once.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
    }

    private PayParamBean product() {
        PayParamBean bean = new PayParamBean();
        bean.setProductId("gem_60");
        // nanoTime gives each call its own game order id.
        bean.setGameOrderId("G" + System.nanoTime());
        bean.setGameZoneId("1");
        bean.setRoleId("role1");
        bean.setLevel("10");
        bean.setMoney("0.99");
        bean.setLanguage("en");
        bean.setNotifyUrl("http://game.example/notify");
        return bean;
    }

    /** startPay as the game calls it; creates the screen the order reply leads to and lets it start. */
    private <T extends Activity> T startPay(Class<T> screen) {
        // The queues are cleared first, so waitForStarted sees the intent from this startPay.
        forgetStarted();
        ZGamesSDKApi.startPay(game, product(), payCallBack);
        waitForStarted();
        T activity = started(screen);
        // settle lets the new screen's startup work run before the test inspects it.
        settle();
        return activity;
    }

    private Intent waitForStarted() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // peek does not remove the intent, so it stays queued for later reads.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private String transactionId(Activity pay) {
        // The transaction id is read from the payParamBean extra the screen was started with.
        return ((PayParamBean) pay.getIntent().getSerializableExtra("payParamBean")).getTransactionId();
    }
}
