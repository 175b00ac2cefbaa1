/*
 * Adds a FloatMenuView to the Activity's window manager as a wrap-content panel docked at the top
 * left or top right, a quarter of the screen height down. The Builder gathers the activity, logo,
 * colours, item list, docking side, autoHide flag and listener, and showWithListener creates the
 * menu and shows it in one step. show and hide track whether the view is attached, so repeated
 * calls do nothing, and refreshMenu rebuilds the items from the builder's list before showing the
 * menu again.
 */
package com.brisavo.oversea.floatbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.WindowManager;

import java.util.List;

/**
 * The floating menu over the game: a panel window attached to the Activity's own window, so it
 * needs no overlay permission and goes away with the Activity.
 */
public class FloatMenu {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatMenuView menuView;
    private List<FloatItem> menuItems;
    /**
     * True while menuView is attached; it guards addView and removeView, since the window manager
     * rejects adding a view twice or removing one it does not hold.
     */
    private boolean shown;

    private FloatMenu(Builder builder) {
        Activity activity = builder.activity;
        windowManager = activity.getWindowManager();
        menuItems = builder.menuItems;
        menuView = new FloatMenuView(activity, builder);
        // FLAG_NOT_FOCUSABLE keeps key input with the game, and FLAG_NOT_TOUCH_MODAL lets touches
        // outside the panel reach the game window.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        // defaultLocation 0 docks the logo at the left edge, any other value at the right.
        layoutParams.gravity = Gravity.TOP | (builder.defaultLocation == 0 ? Gravity.LEFT : Gravity.RIGHT);
        // e.g. on a screen 1920 pixels high the panel is placed 480 pixels from the top.
        layoutParams.y = activity.getResources().getDisplayMetrics().heightPixels / 4;
    }

    public void show() {
        if (!shown) {
            windowManager.addView(menuView, layoutParams);
            shown = true;
        }
    }

    /**
     * Rebuilds the items from the list given to the builder (the caller refills it) and shows the
     * logo again.
     */
    public void refreshMenu() {
        menuView.setItems(menuItems);
        show();
    }

    public void hide() {
        if (shown) {
            // Closing first makes the view call the listener's dismiss when the list was open.
            menuView.setOpen(false);
            windowManager.removeView(menuView);
            shown = false;
        }
    }

    /**
     * The fields are package-private so FloatMenuView's constructor can read them directly.
     */
    public static class Builder {
        Activity activity;
        Bitmap logo;
        boolean enableBackground;
        int backgroundColor;
        Drawable menuBackground;
        List<FloatItem> menuItems;
        int defaultLocation;
        boolean autoHide;
        FloatMenuView.OnMenuClickListener listener;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Builder enableBackground(boolean enableBackground) {
            this.enableBackground = enableBackground;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder menuBackground(Drawable menuBackground) {
            this.menuBackground = menuBackground;
            return this;
        }

        public Builder menuItems(List<FloatItem> menuItems) {
            this.menuItems = menuItems;
            return this;
        }

        public Builder defaultLocation(int defaultLocation) {
            this.defaultLocation = defaultLocation;
            return this;
        }

        public Builder autoHide(boolean autoHide) {
            this.autoHide = autoHide;
            return this;
        }

        /**
         * The listener is stored before the FloatMenu is built because FloatMenuView copies it in
         * its constructor; withActivity and menuItems must already be set, since the constructor
         * and setItems use them.
         */
        public FloatMenu showWithListener(FloatMenuView.OnMenuClickListener listener) {
            this.listener = listener;
            FloatMenu menu = new FloatMenu(this);
            menu.refreshMenu();
            return menu;
        }
    }
}
