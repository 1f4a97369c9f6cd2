package com.syrinix.dslr.constants;

/**
 * Preference keys under which the ad unit ids are stored.
 */
public class AppConstants {

    /**
     * These are preference keys, not ad ids; the ids are stored under them.
     */
    public static final String NEW_BANNER_AD_ID = "NEW_BANNER_AD_ID";
    public static final String FB_NEW_AD_ID = "FB_NEW_AD_ID";
    public static final String NEW_AD_ID = "NEW_AD_ID";
}
