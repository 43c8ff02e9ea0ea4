/*
 * Holds app-wide constants: preference key names, the app name, store and policy links, and a
 * numeric app id. It also holds two mutable static fields that any code in the app can read or
 * change.
 */
package com.galrotix.voicescreenlock.appspacedata.constant;

public class Glob {
    public static final String IS_PASSWORD_SET = "IS_PASSWORD_SET";
    public static final String IS_FORGOT_PASSWORD = "IS_FORGOT_PASSWORD";
    public static final String EMAIL_PASS = "EMAIL_PASS";
    public static final String MY_PREF = "videoplayer.voicescreenlock";
    public static String app_name = "Voice Screen Lock";
    public static String app_link = "https://play.google.com/store/apps/details?id=com.galrotix.voicescreenlock";// PlayStoreLiveLink
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Sample+Studio"; // PlayStoreDevLink
    public static String privacy_link = "https://privacy.example"; // PrivacyPolicyLink
    public static int appID = 36;
    /**
     * flag starts false and pname starts null; both are static, so one value is shared by every
     * caller in the process.
     */
    public static boolean flag = false;
    public static String GSM_link = "http://push.example/appadmin/service/storeGCM/sample_studio";
    public static String pname;
}
