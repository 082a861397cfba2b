package com.calritia.countdownclock;

public class Configs {


    public final static String BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000001";
    public static final String APP_OPEN_ID = "ca-app-pub-0000000000000000/0000000002";

    // SHOW ADS
    public static Boolean SHOW_BANNER = true;
    public static Boolean SHOW_INTERSTITIAL = true;
    public static Boolean SHOW_OPEN_APP = true;
    public final static int ADS_EXIT_INTERVAL = 1;

    // ONE SIGNAL APP ID FOR PUSH NOTIFICATION
    public final static String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    public final static String CONTACT_MAIL = "contact@mail.example";

    // Set your app link that will appear in the "MORE APP" section
    public static final String MORE_APP_LINK = "https://google.com";

    // Number of local images available to the image picker
    public static int TOTAL_LOCAL_IMAGES = 43;

    public static String BASE_URL = "https://countdown.example/";

    /**
     * Preference keys read in MainActivity. ONE_DAY_BEFORE turns the daily alarm on and defaults
     * to true when unset. NOTIFY_TIME holds the alarm time as hour and minute joined by a colon,
     * defaulting to "9:00".
     */
    public static String ONE_DAY_BEFORE = "ONE_DAY_BEFORE";
    public static String NOTIFY_TIME = "NOTIFY_TIME";
}
