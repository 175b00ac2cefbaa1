/*
 * Stand-in for the Facebook service's app events: event and parameter names.
 */
package com.facebook.appevents;

public class AppEventsConstants {
    /**
     * These values differ from the Facebook SDK's, whose event and parameter names all start with
     * fb_.
     */
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "completed_registration";
    public static final String EVENT_PARAM_REGISTRATION_METHOD = "registration_method";
    public static final String EVENT_PARAM_CONTENT_ID = "content_id";
    public static final String EVENT_PARAM_CONTENT_TYPE = "content_type";
    public static final String EVENT_PARAM_NUM_ITEMS = "num_items";
    public static final String EVENT_PARAM_PAYMENT_INFO_AVAILABLE = "payment_info_available";
    public static final String EVENT_PARAM_CURRENCY = "currency";
}
