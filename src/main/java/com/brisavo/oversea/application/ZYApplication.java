/*
 * Custom Application that initializes the Facebook SDK in onCreate. When registered as the app's
 * Application class, this runs before any activity, so later AppEventsLogger calls find the SDK
 * ready.
 */
package com.brisavo.oversea.application;

import android.app.Application;

import com.facebook.FacebookSdk;

public class ZYApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this.getApplicationContext());
    }
}
