/*
 * Runs the SDK's floating toolbar: a float menu with user-center and customer-service items, a
 * content panel, and a delete area at the bottom of the screen, with the panel and the delete area
 * each added to the WindowManager as its own overlay window. Menu work goes through one Handler,
 * and builds and hides wait 100 ms, so a show posted at once can run before a build posted just
 * before it. showFloatView acts only after setToolbarShown(true) and while no float view is
 * attached; it schedules a menu build and registers a shake listener that calls showFloatView
 * again. showMenuContent and hideContentView share contentMode and hideTask to choose which window
 * a queued hide affects.
 */
package com.brisavo.oversea.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brisavo.oversea.activity.acount.WebViewActivity;
import com.brisavo.oversea.bean.PropertiesBean;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.floatbar.FloatItem;
import com.brisavo.oversea.floatbar.FloatMenu;
import com.brisavo.oversea.floatbar.FloatMenuView;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.DeviceUtil;
import com.brisavo.oversea.utils.string.LogUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;

import customer.service.CustomerDialogHelper;

import java.util.ArrayList;

public class FloatWindowManager {
    public static String TAG = "com.brisavo.oversea.toolbar.c";
    /**
     * Static, so every instance shares the screen size, and each constructor overwrites it;
     * delete-area params built earlier keep the width they were built with.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Built on the first addDeleteView of any instance and reused by every later delete view.
     */
    private static WindowManager.LayoutParams deleteLayoutParams;
    private Context context;
    private WindowManager windowManager;
    private boolean toolbarShown;
    private boolean guest;
    private boolean accountUnbound;
    private FloatView floatView;
    private FloatContentView contentView;
    /**
     * Holds the float view's position; the content panel copies its x and y when it is built or
     * shown again.
     */
    private WindowManager.LayoutParams floatLayoutParams = new WindowManager.LayoutParams();
    private WindowManager.LayoutParams contentLayoutParams;
    private FloatWindowDeleteView deleteView;
    private boolean menuShown;
    private boolean enabledFlag;
    /**
     * 1 after hideContentView, 2 after showMenuContent; hideTask reads it when it runs, not when
     * it is posted, and the starting 0 takes the same branch as 2.
     */
    private int contentMode;
    private ShakeDetector shakeDetector;
    private FloatMenu floatMenu;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the manager must
     * be built on a thread that has one, and every posted task runs there.
     */
    public Handler handler = new Handler();
    /**
     * One list filled again in place by each build; the same instance is handed to the menu
     * builder.
     */
    private ArrayList<FloatItem> menuItems = new ArrayList<>();

    public FloatWindowManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public boolean isMenuShown() {
        return menuShown;
    }

    public void moveToLeft() {
        // Does nothing while no float view is attached.
        if (floatView != null) {
            floatLayoutParams.x = 0;
            this.windowManager.updateViewLayout(floatView, floatLayoutParams);
        }
    }

    public void moveToRight() {
        if (floatView != null) {
            floatLayoutParams.x = screenWidth;
            this.windowManager.updateViewLayout(floatView, floatLayoutParams);
        }
    }

    public void onFloatViewTap() {
        showFloatView();
    }

    public void postBuildMenu() {
        handler.postDelayed(new BuildMenuTask(), 100);
    }

    public void showFloatView() {
        // Both guards make repeat calls harmless: with the toolbar off, or a float view already
        // attached, no build is posted and no listener is set.
        if (!isToolbarShown()) {
            return;
        }
        if (floatView != null) {
            return;
        }
        postBuildMenu();
        // The detector is made once per manager, but the listener is set on every call that gets
        // past the guards.
        if (shakeDetector == null) {
            LogUtil.d(TAG, "创建Floatview");
            shakeDetector = new ShakeDetector(context);
        }
        shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                // A shake re-enters showFloatView; once the menu exists, the build it posts only
                // refreshes it.
                onFloatViewTap();
            }
        });
    }

    /**
     * Hides the floating menu. Posted, as AppCheckService calls it from its own thread, with the
     * build's delay so that it runs after a build that a show just posted.
     */
    public void hideFloatView() {
        handler.postDelayed(new HideMenuTask(), 100);
    }

    public void hideContentView() {
        // Set before posting because hideTask reads contentMode only when it runs; the float view
        // is shown and made touchable at once, while the panel is hidden on the next loop pass.
        contentMode = 1;
        handler.post(hideTask);
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
            floatView.setTouchEnable(true);
        }
    }

    /**
     * Removes the float view and the menu; the shake listener set in showFloatView brings them
     * back.
     */
    public void hideUntilShake(Context con) {
        if (floatView != null) {
            windowManager.removeView(floatView);
            // Nulling the field lets the null check in showFloatView pass, so a later shake can
            // bring the toolbar back.
            floatView = null;
        }
        hideFloatView();
    }

    public void requestMenu() {
        // Posted with no delay, so it runs before a build posted less than 100 ms earlier, and
        // does nothing while no menu has been built.
        handler.post(new ShowMenuTask());
    }

    public void showMenuContent(int mode) {
        if (contentView == null) {
            // On the first call getContentView builds the params at the float view's current
            // position, and the view is added to the window only this once.
            contentView = getContentView();
            contentView.setTouchEnable(true);
            contentView.inflateSideView(mode);
            windowManager.addView(contentView, contentLayoutParams);
        } else if (contentView.getVisibility() != View.VISIBLE) {
            contentLayoutParams.x = floatLayoutParams.x;
            contentLayoutParams.y = floatLayoutParams.y;
            contentView.inflateSideView(mode);
            windowManager.updateViewLayout(contentView, contentLayoutParams);
            contentView.setVisibility(View.VISIBLE);
            contentView.setTouchEnable(true);
        }
        if (floatView != null) {
            // Mode 2 makes the delayed hideTask hide the float view 100 ms after the panel
            // appears.
            contentMode = 2;
            handler.postDelayed(hideTask, 100L);
        }
    }

    public boolean hasDeleteView() {
        return deleteView != null;
    }

    public boolean isToolbarShown() {
        return toolbarShown;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    /**
     * A guest account is asked to bind one.
     */
    public boolean needsAccountBinding() {
        return guest;
    }

    public void setAccountUnbound(boolean accountUnbound) {
        this.accountUnbound = accountUnbound;
    }

    /**
     * The hint icons show while the account has neither email nor phone.
     */
    public boolean hasHint() {
        return accountUnbound;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void requestMenuAndShow() {
        requestMenu();
    }

    public void setEnabledFlag(boolean flag) {
        enabledFlag = flag;
    }

    public void moveFloatView(View view, float deltaX, float deltaY) {
        if (view == floatView) {
            // The sum is cut to an int, so fractions are lost on each call: x 100 with deltaX -0.9
            // gives (int) 99.1 = 99.
            floatLayoutParams.x = (int) (floatLayoutParams.x + deltaX);
            floatLayoutParams.y = (int) (floatLayoutParams.y + deltaY);
            windowManager.updateViewLayout(view, floatLayoutParams);
        }
    }

    public void setDeleteTextColor(int color) {
        if (deleteView != null) {
            deleteView.getTextView().setTextColor(color);
        }
    }

    /**
     * 删除FloatView的删除区域。
     */
    public void removeDeleteView(Context con) {
        if (deleteView != null) {
            // Children are removed before the window; nulling the field lets addDeleteView make a
            // new view, which reuses the static params.
            deleteView.removeAllViews();
            this.windowManager.removeView(deleteView);
            deleteView = null;
        }
    }

    /**
     * 用于隐藏内容区域或悬浮视图。
     */
    protected Runnable hideTask = new Runnable() {

        @Override
        public void run() {
            // With contentView present, mode 1 hides the panel and any other mode hides the float
            // view; both lose touch as well.
            if (contentMode == 1) {
                contentView.setVisibility(View.INVISIBLE);
                contentView.setTouchEnable(false);
            } else {
                floatView.setVisibility(View.INVISIBLE);
                floatView.setTouchEnable(false);
            }
            // If hideContentView posts this task while showMenuContent's delayed copy is still
            // pending, the immediate run hides the panel and this call drops the delayed copy, so
            // the float view stays visible.
            handler.removeCallbacks(hideTask);
        }
    };

    public void setToolbarShown(boolean toolbarShown) {
        this.toolbarShown = toolbarShown;
    }

    public void addDeleteView(Context con) {
        // Does nothing while a delete view is already attached.
        if (deleteView == null) {
            deleteView = new FloatWindowDeleteView(con);
            if (deleteLayoutParams == null) {
                deleteLayoutParams = new WindowManager.LayoutParams();
                // Centred horizontally: with screenWidth 1080 and a delete width of 300, x = (1080
                // - 300) / 2 = 390.
                deleteLayoutParams.x = (screenWidth - FloatWindowDeleteView.deleteViewWidth) / 2;
                deleteLayoutParams.y = 0;
                // SDK above 25 uses the overlay type, 24 and 25 use TYPE_APPLICATION, and older
                // ones use TYPE_TOAST.
                if (Build.VERSION.SDK_INT > 25) {
                    deleteLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT > 23) {
                    deleteLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                } else {
                    deleteLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                deleteLayoutParams.format = PixelFormat.RGBA_8888;
                // Touches outside the window go on to the windows behind it, and it never takes
                // key focus.
                deleteLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // With bottom-left gravity, y 0 puts the view on the bottom edge.
                deleteLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                deleteLayoutParams.width = FloatWindowDeleteView.deleteViewWidth;
                deleteLayoutParams.height = FloatWindowDeleteView.deleteViewHeight;
            }
            windowManager.addView(deleteView, deleteLayoutParams);
        }
    }

    public FloatContentView getContentView() {
        // contentLayoutParams is built only once and starts at the float view's position.
        if (contentLayoutParams == null) {
            contentLayoutParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT > 25) {
                contentLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT > 23) {
                // Unlike the delete area, SDK 24 and 25 use TYPE_SYSTEM_ALERT here.
                contentLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                contentLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            contentLayoutParams.format = PixelFormat.RGBA_8888;
            contentLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // With top-left gravity the panel's x and y are measured like the float view's, so
            // copying them puts the panel where the float view is.
            contentLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            contentLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            contentLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            contentLayoutParams.x = floatLayoutParams.x;
            contentLayoutParams.y = floatLayoutParams.y;
        }
        if (contentView == null) {
            contentView = new FloatContentView(context);
        }
        return contentView;
    }

    /**
     * 设置删除区域的背景图片
     */
    public void setDeleteBackground(int resId) {
        if (deleteView != null) {
            deleteView.getdeleteBgFloatWindow().setBackgroundResource(resId);
        }
    }

    public boolean isInDeleteArea(float x, float y) {
        // Edges are excluded. With a 1080 by 1920 screen and a 300 by 200 delete view, it holds
        // for 390 < x < 540 + 150 = 690 and y > 1720, the band that the bottom-anchored delete
        // view covers.
        return x > (screenWidth - FloatWindowDeleteView.deleteViewWidth) / 2
                && x < screenWidth / 2 + FloatWindowDeleteView.deleteViewWidth / 2
                && y > screenHeight - FloatWindowDeleteView.deleteViewHeight;
    }

    public void setMenuShown(boolean menuShown) {
        this.menuShown = menuShown;
    }

    public void onActivityResumed(Context context) {
        // Each resume posts a show of the menu already built, with no new build.
        requestMenuAndShow();
    }


    private class BuildMenuTask implements Runnable {
        @Override
        public void run() {
            // Clearing first stops repeated builds from adding the items twice.
            menuItems.clear();

            // Item order sets the click index: 0 opens the user center and 1 opens customer
            // service.
            menuItems.add(new FloatItem(
                    context.getString(ResourceUtil.getStringId(context, "float_button_user_center")), Color.BLACK, 0xFF333333,
                    BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "floatmenu_user_center")), String.valueOf(0)
            ));

            menuItems.add(new FloatItem(
                    context.getString(ResourceUtil.getStringId(context, "float_button_service")), Color.BLACK, 0xFF333333,
                    BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "floatmenu_custom_service")), String.valueOf(0)
            ));


            if (floatMenu == null) {
                // The builder runs only on the first build and casts context to Activity, so the
                // manager must be built with an Activity.
                floatMenu = new FloatMenu.Builder()
                        .withActivity((Activity) context)
                        .logo(BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "yw_game_logo")))
                        .enableBackground(true)
                        .backgroundColor(0xFFE4E3E1)
                        .menuBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "yw_game_float_menu_bg")))
                        .menuItems(menuItems)
                        .defaultLocation(0)
                        .autoHide(false)
                        .showWithListener(new FloatMenuView.OnMenuClickListener() {
                            @Override
                            public void onItemClick(int index, String item) {
                                if (index == 0) {
                                    //跳转网页个人中心
                                    String language = java.util.Locale.getDefault().getLanguage();
                                    String country = java.util.Locale.getDefault().getCountry();
                                    // Gives a tag such as "en-US"; with no country set it ends in
                                    // a bare hyphen, as "en-".
                                    String languageTag = language + "-" + country;
                                    PropertiesBean propertiesBean = SDKGamesManager.getInstance().getPropertiesBean();
                                    UserInfoBean userInfoBean = SDKGamesManager.getInstance().getUserManager().getUserBean();

                                    int fbUserType = 0;
                                    // Set to 1 only for account type 2 whose user name contains
                                    // "fb_"; otherwise 0.
                                    if (userInfoBean != null && userInfoBean.getAccountType() == 2 && userInfoBean.getUserName().contains("fb_")) {
                                        fbUserType = 1;
                                    }
                                    // If either bean is missing, the click does nothing.
                                    if (propertiesBean != null && userInfoBean != null) {
                                        StringBuilder postParams = new StringBuilder();
                                        // Values are URL encoded, so a name containing & or =
                                        // stays one parameter.
                                        postParams.append("userId=").append(userInfoBean.getUserId())
                                                .append("&userName=").append(Uri.encode(userInfoBean.getUserName()))
                                                .append("&appId=").append(Uri.encode(propertiesBean.getAppId()))
                                                .append("&appKey=").append(Uri.encode(propertiesBean.getAppKey()))
                                                .append("&advChannel=").append(Uri.encode(propertiesBean.getAdvChannel()))
                                                .append("&deviceNo=").append(Uri.encode(DeviceUtil.getTerminalId((Activity) context)))
                                                .append("&fbUserType=").append(fbUserType).append("&source=1")
                                                .append("&language=").append(languageTag).append("&isOverseas=2");
                                        Intent intent = new Intent(context, WebViewActivity.class);
                                        // The page address is the configured base URL with
                                        // "center/index" appended; the parameter string goes in
                                        // the "postdata" extra.
                                        intent.putExtra("url", SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "center/index");
                                        intent.putExtra("postdata", postParams.toString());
                                        context.startActivity(intent);
                                    }
                                } else if (index == 1) {
                                    CustomerDialogHelper.getInstance().show(context);
                                }
                            }

                            @Override
                            public void dismiss() {

                            }
                        });
            } else {
                // Later builds keep the existing menu and only refresh it after menuItems has been
                // refilled.
                floatMenu.refreshMenu();
            }
        }
    }

    private class HideMenuTask implements Runnable {
        @Override
        public void run() {
            // Does nothing until the first build has made the menu.
            if (floatMenu != null) {
                floatMenu.hide();
            }
        }
    }

    private class ShowMenuTask implements Runnable {
        @Override
        public void run() {
            if (floatMenu != null) {
                floatMenu.show();
            }
        }
    }

}
