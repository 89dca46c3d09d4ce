/*
 * Application subclass that holds app-wide static settings: a policy link, a feedback address, a
 * store link prefix, an in-app product id, two reminder message texts, ad display flags, ad unit
 * id fields and preference key names. The fields are static, so every part of the process reads
 * and changes the same values.
 */
package com.norvonix.notification.blocker.dp;

import android.app.Application;

public class EUGeneralHelper extends Application {

    public static final String privacy_policy_url = "http://policy.example/privacy_policy.html";
    /**
     * Mutable process-wide flags that start with an ad not yet closed and open ads allowed.
     */
    public static boolean is_ad_closed = false;
    public static boolean is_show_open_ad = true;

    public static String feedback_email_id = "feedback@mail.example";
    
    /**
     * Ends with "id=", so a package name must be appended to form a full store link.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";

    public static String REMOVE_ADS_PRODUCT_ID = "ad.free_remove.ads";
    public static String fire_base_morning_message = "click here to keep your notification bar clear.";
    public static String fire_base_evening_message = "clean junk notifications and files with one tap.";

    /**
     * No code in this class assigns the ad id fields, so they stay null until set.
     */
    public static String ad_mob_app_id;
    public static String ad_mob_pub_id;
    public static String ad_mob_banner_ad_id;
    public static String ad_mob_native_ad_id;
    public static String ad_mob_interstitial_ad_id;
    public static String ad_mob_banner_rectangle_ad_id;
    public static String ad_mob_open_ads_ad_id;

    /**
     * Fixed key names for stored preference values.
     */
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";
}
