/*
 * Checks the floating toolbar the SDK attaches to the game's window manager after login, its two
 * menu items (the user center web page and the customer service dialog) and AppCheckService, which
 * shows or hides the bar as the game's task is on top of the running tasks or not. Every check
 * finds the bar by scanning the shadow window manager for an attached FloatMenuView, so it reads
 * the real state only after settle or waitFor has run the main looper. Running tasks are faked
 * through the ActivityManager shadow, the first task in the list counting as the one on top.
 */
package com.brisavo.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavo.oversea.activity.acount.WebViewActivity;
import com.brisavo.oversea.api.ZGamesSDKApi;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.floatbar.FloatMenuView;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.toolbar.AppCheckService;
import com.brisavo.oversea.utils.string.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import customer.service.CustomerServiceDialog;

public class ToolbarTest extends SdkTestBase {

    @Test
    public void afterLoginTheLogoOpensTheMenu() {
        loggedIn();
        FloatMenuView bar = toolbar();
        assertNotNull("no toolbar after login", bar);
        assertFalse(bar.isOpen());
        // Child 0 of the bar is the logo button; child 1 holds the menu items, which item reads.
        bar.getChildAt(0).performClick();
        assertTrue(bar.isOpen());
        // Menu order is fixed: index 0 is the user center and index 1 customer service, which
        // openUserCenter and openMenuItem(1) rely on.
        assertEquals(string("float_button_user_center"), title(bar, 0));
        assertEquals(string("float_button_service"), title(bar, 1));
    }

    @Test
    public void toolbarShowsOnlyAfterLoginAndFollowsDismissAndShow() {
        // Before any login, showToolBar must attach nothing.
        ZGamesSDKApi.showToolBar();
        settle();
        assertNull("toolbar before login", toolbar());

        // A dismiss right after a show, with no looper run between them, wins.
        loggedIn();
        // Both calls are made before the looper runs, so only the order of their posted work
        // decides the outcome.
        ZGamesSDKApi.showToolBar();
        ZGamesSDKApi.dismissToolBar();
        settle();
        assertNull("toolbar after dismiss", toolbar());

        ZGamesSDKApi.showToolBar();
        settle();
        assertNotNull("toolbar after show", toolbar());
    }

    @Test
    public void userCenterPostsTheUserAndItsPageClosesOrSwitchesAccount() {
        loggedIn();
        UserInfoBean user = SDKGamesManager.getInstance().getUserManager().getUserBean();

        WebViewActivity page = openUserCenter();
        Intent intent = page.getIntent();
        // The page is loaded from the configured base URL plus center/index, with post data that
        // starts with userId and userName and goes on after the "&".
        assertEquals(SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "center/index", intent.getStringExtra("url"));
        assertTrue(intent.getStringExtra("postdata"),
                intent.getStringExtra("postdata").startsWith("userId=" + user.getUserId() + "&userName=" + user.getUserName() + "&"));
        // The page's script calls getClient on the "android" object: "1" only closes the page,
        // while "2" also sends switchAccount to the game's InitCallBack.
        pageClient(page).getClient("1");
        assertTrue(page.isFinishing());
        assertFalse(events.contains("switchAccount"));

        page = openUserCenter();
        pageClient(page).getClient("2");
        assertTrue(page.isFinishing());
        assertTrue(events.contains("switchAccount"));
    }

    @Test
    public void customerServiceShowsTypesQuestionsAnswersAndGivesTheToolbarBack() {
        loggedIn();
        openMenuItem(1);
        settle();
        // The dialog is a fragment in the game's own fragment manager, found by the tag
        // "ZCustomerDialog".
        CustomerServiceDialog dialog = (CustomerServiceDialog) game.getFragmentManager().findFragmentByTag("ZCustomerDialog");
        assertNotNull("no customer service dialog", dialog);
        // The toolbar is removed while the dialog is open and must come back when it closes.
        assertNull("toolbar over the dialog", toolbar());
        View root = dialog.getView();

        ListView types = root.findViewById(id("cg_customer_problem"));
        assertEquals(array("customer_question_type").length, types.getAdapter().getCount());
        // Position 1 of the type list selects the payment questions, listed from
        // customer_question_pay_type.
        types.performItemClick(null, 1, 1);
        ListView questions = root.findViewById(id("list_view_question"));
        String[] payQuestions = array("customer_question_pay_type");
        assertEquals(payQuestions.length, questions.getAdapter().getCount());
        assertEquals(payQuestions[0], questions.getAdapter().getItem(0));

        // Clicking question 1 swaps the question list for the answer view, showing the question
        // and the answer at the same index of ui_customer_answer_payment.
        questions.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, root.findViewById(id("layout_answer_list")).getVisibility());
        assertEquals(View.GONE, root.findViewById(id("layout_question_list")).getVisibility());
        assertEquals(payQuestions[1], ((TextView) root.findViewById(id("question_tx"))).getText().toString());
        assertEquals(array("ui_customer_answer_payment")[1], ((TextView) root.findViewById(id("answer_tx"))).getText().toString());

        root.findViewById(id("bf_back_acount_head")).performClick();
        settle();
        assertNull(game.getFragmentManager().findFragmentByTag("ZCustomerDialog"));
        assertNotNull("toolbar not back after closing", toolbar());

        // The game's Activity is recreated, e.g. on rotation, while the dialog shows: it comes back.
        openMenuItem(1);
        settle();
        // recreate destroys and rebuilds the Activity; the dialog must be restored by the fragment
        // manager under the same tag with its views rebuilt.
        Activity recreated = gameController.recreate().get();
        dialog = (CustomerServiceDialog) recreated.getFragmentManager().findFragmentByTag("ZCustomerDialog");
        assertEquals(string("ui_custome_service_title"), ((TextView) dialog.getView().findViewById(id("bf_tv_title"))).getText().toString());
    }

    @Test
    public void foregroundMonitorShowsTheToolbarOnlyWhileTheGameIsOnTop() {
        loggedIn();
        ZGamesSDKApi.dismissToolBar();
        settle();
        String game = this.game.getPackageName();
        setTasks(task(game));
        // The intent extra show=true starts the foreground monitor; the game's task alone is on
        // top, so the bar must appear.
        Robolectric.buildService(AppCheckService.class, new Intent().putExtra("show", true)).create().startCommand(0, 1);
        waitForToolbar(true);

        // Another app first in the list means the game is not on top, so the bar must hide.
        setTasks(task("com.other.app"), task(game));
        waitForToolbar(false);
        setTasks(task(game));
        waitForToolbar(true);

        // The game's task is gone: hidden, and the monitor stops, so the toolbar stays away.
        setTasks(task("com.other.app"));
        waitForToolbar(false);
        setTasks(task(game));
        // Gives a monitor that had not stopped time to notice the game back on top and show the
        // bar.
        sleep(1500);
        settle();
        assertNull("monitor still running", toolbar());

        // No task at all, e.g. once the game's activities are gone: hidden as well.
        Robolectric.buildService(AppCheckService.class, new Intent().putExtra("show", true)).create().startCommand(0, 1);
        waitForToolbar(true);
        setTasks();
        waitForToolbar(false);
    }

    /** Logs in as a guest and lets the toolbar come up. */
    private void loggedIn() {
        quickLogin();
        settle();
    }

    /** The floating menu window over the game, or null when none is attached. */
    private FloatMenuView toolbar() {
        // Removed windows may still be listed, so only a bar still attached to its window counts.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof FloatMenuView && view.isAttachedToWindow()) {
                return (FloatMenuView) view;
            }
        }
        return null;
    }

    private View item(FloatMenuView bar, int index) {
        return ((ViewGroup) bar.getChildAt(1)).getChildAt(index);
    }

    private String title(FloatMenuView bar, int index) {
        // Each menu item holds an icon-like child 0 and its title TextView at child 1.
        return ((TextView) ((ViewGroup) item(bar, index)).getChildAt(1)).getText().toString();
    }

    private void openMenuItem(int index) {
        FloatMenuView bar = toolbar();
        bar.getChildAt(0).performClick();
        item(bar, index).performClick();
    }

    private WebViewActivity openUserCenter() {
        openMenuItem(0);
        return started(WebViewActivity.class);
    }

    /** What the page's script reaches as {@code android}. */
    private WebViewActivity pageClient(WebViewActivity page) {
        // The object registered as the page's "android" interface is the WebViewActivity itself,
        // so getClient can be called on it directly.
        WebView web = view(page, "webview");
        return (WebViewActivity) shadowOf(web).getJavascriptInterface("android");
    }

    private void waitForToolbar(boolean shown) {
        // The monitor posts the menu build 100 ms ahead; waitFor lets the clock move.
        waitFor(() -> (toolbar() != null) == shown);
    }

    private ActivityManager.RunningTaskInfo task(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Top and base activity both belong to the given package, with one activity in the task.
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        task.baseActivity = task.topActivity;
        task.numActivities = 1;
        return task;
    }

    private void setTasks(ActivityManager.RunningTaskInfo... tasks) {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = new ArrayList<>();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            list.add(task);
        }
        shadowOf(manager).setTasks(list);
    }

    /**
     * Resolves view ids by name through ResourceUtil, as the SDK's own code does.
     */
    private int id(String name) {
        return ResourceUtil.getId(game, name);
    }

    /**
     * Reads a string array resource by name, used to compare the adapters with the texts they
     * should show.
     */
    private String[] array(String name) {
        return game.getResources().getStringArray(ResourceUtil.getArrayId(game, name));
    }
}
