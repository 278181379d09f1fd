package com.obrinex.fraud.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrinex.fraud.InitApp;

/**
 * Build flavour flags and the privacy consent. A flag set to 66 turns its flavour on; this build
 * ships the default flavour, so every flag is 0 and the pages take their default tabs and styles.
 */
public class AppConfig {

    private static final String PREFS = "app_config";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";
    private static final String OFFICIAL_CHANNEL = "official";

    // Product flavours.
    public static int productType;
    public static int subProductType;
    public static int secondProductType;
    public static int appType;
    public static int code;

    // Home page styles.
    public static int CODE_23;
    public static int CODE_24;
    public static int CODE_29;
    public static int CODE_34;
    public static int CODE_36;
    public static int CODE_37;
    public static int CODE_38;
    public static int CODE_39;
    public static int CODE_40;
    public static int CODE_41;
    public static int CODE_53;
    public static int CODE_55;
    public static int CODE_65;
    public static int CODE_69;
    public static int CODE_73;
    public static int CODE_74;
    public static int CODE_GREEN_TOP;

    // Tab flavours read by app.tab.PagerManager.
    public static int appStoreFlavor;
    public static int appStore2Flavor;
    public static int batteryFlavor;
    public static int battery3Flavor;
    public static int batteryGuideFlavor;
    public static int batteryHomeFlavor;
    public static int calendar3Flavor;
    public static int cleanHomeFlavor;
    public static int cleanHomeFlavor2;
    public static int cleanSpeedFlavor;
    public static int dailyToolsFlavor;
    public static int dailyToolsFlavor2;
    public static int dcgjFlavor;
    public static int dcgjFlavor2;
    public static int dcgjMyFlavor;
    public static int flashlightFlavor;
    public static int flashlightHomeFlavor;
    public static int fontScaleFlavor;
    public static int fontSizeFlavor;
    public static int homeFlavor;
    public static int home2Flavor;
    public static int homeNoticeFlavor;
    public static int manager2Flavor;
    public static int mediaFlavor;
    public static int mine3Flavor;
    public static int miniHomeFlavor;
    public static int myFragment2Flavor;
    public static int obvaLioFlavor;
    public static int speedTestFlavor;
    public static int stepCountFlavor;
    public static int storageFlavor;
    public static int storageToolsFlavor;
    public static int superTbFlavor;
    public static int tigerClearFlavor;
    public static int todayCleanFlavor;
    public static int tools2Flavor;
    public static int tools4Flavor;
    public static int wifiPxsjFlavor;
    public static int wifiPxsjFlavor2;
    public static int wifiSpeedFlavor;
    public static int wifiSpeedFlavor2;

    /** Whether the user has agreed to the privacy policy; loaded at start, kept by setPrivacyAccepted. */
    public static boolean isPrivacyAccepted;

    public static boolean isPrivacyAccepted() {
        return isPrivacyAccepted;
    }

    public static void setPrivacyAccepted(boolean accepted) {
        isPrivacyAccepted = accepted;
        prefs().edit().putBoolean(KEY_PRIVACY_ACCEPTED, accepted).apply();
    }

    /** Reads the stored consent; called when the app starts. */
    public static void load() {
        isPrivacyAccepted = prefs().getBoolean(KEY_PRIVACY_ACCEPTED, false);
    }

    private static SharedPreferences prefs() {
        return InitApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isCleanHome() {
        return cleanHomeFlavor == 66 || cleanHomeFlavor2 == 66;
    }

    public static boolean isCleanHomeStyle() {
        return isCleanHome();
    }

    public static boolean isEnabled() {
        return isPrivacyAccepted;
    }

    public static boolean isOfficialChannel() {
        return OFFICIAL_CHANNEL.equals(InitApp.getInstance().getChannel());
    }
}
