/*
 * Holds process-wide static settings: platform facts read once, logging and debug flags, feature
 * switches, server hosts with forced and failed flags for each, json endpoint prefixes, and store
 * links. The final fields keep one value for the life of the process. Every non-final field is
 * shared mutable state that any code may overwrite, so a read returns whatever was written last.
 * The store urls are built by appending a package name to marketUrl.
 */
package com.obvotra.components.util;

import android.os.Build;

/**
 * App-wide settings. The "get_*" server values mean "ask the load balancer" (ServerResolver);
 * the debug dialog and the server chooser change some of them at run time.
 */
public class AppConfig {

    /**
     * Both fields read the same SDK level when the class is initialized, so they always hold equal
     * values.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final int PLATFORM_VERSION = Build.VERSION.SDK_INT;
    public static final String MANUFACTURER = "Amazon";

    // logging and debug flags
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_LOG = false;
    public static final boolean DEBUG_MODE = false;
    public static final boolean SHOW_ERRORS = false;
    /**
     * Unlike the final flags above, which are fixed to false, these can be changed at run time.
     */
    public static boolean debug = false;
    public static boolean debugBuild = false;
    public static boolean debugMode = false;
    /**
     * Fields declared without an initializer start as false, like the explicit ones.
     */
    public static boolean debugDialog, debugEffid, debugLeaks, debugMem, debugNotif, debugServer, debugVideo;
    public static boolean forceNewsCount = false;

    // features
    public static boolean analyticsEnabled = true;
    public static boolean useRequestQueue = false;
    public static boolean offlineSupported = true;
    public static boolean localCreationEnabled = true;
    public static boolean remoteSave = false;
    public static boolean audioStartEnabled = true;
    public static boolean strictUrlCheck = true;
    public static boolean customServerEnabled = false;
    public static boolean showServerToasts = false;
    /**
     * Starts empty, so a loop over it does nothing until an array is assigned.
     */
    public static String[] testDeviceIds = {};

    // servers
    public static String lbServer = "get_lb";
    public static String apiServer = "get_api";
    public static String cdnServer = "get_cdn";
    public static String assetsServer = "get_assets";
    public static String searchServer = "get_search";
    public static String notifServer = "get_notif";
    public static String renderServer = "get_render";
    /**
     * The first entry equals renderServer's starting value.
     */
    public static String[] servers = {"get_render", "http://go.server.example", "http://error.server.example"};
    /**
     * Stays null until something assigns it.
     */
    public static String currentServer;
    public static boolean lbServerForced, apiServerForced, cdnServerForced, assetsServerForced, searchServerForced,
            notifServerForced, renderServerForced;
    /**
     * Both start false; nothing in this class sets them.
     */
    public static boolean lbServerFailed, lb1ServerFailed;
    public static boolean forceLbError, forceLbRequestError, forceErrorOnFailure, forceApiError, forceRenderError,
            forceCdnError, forceAssetsError, forceSearchError, forceNotifError;

    // api urls, set again by ServerResolver once the api server is known
    public static String sbJsonUrl = "http://api.server.example/json/get_sb/";
    public static String effectJsonUrl = "http://api.server.example/json/get_effect/";
    public static String getJsonUrl = "http://api.server.example/json/get/";
    public static String faceJsonUrl = "http://api.server.example/json/get_face/";
    public static String pixanimatorJsonUrl = "http://api.server.example/json/get_pixanimator/";
    public static String stickerJsonUrl = "http://api.server.example/json/get_sticker/";
    public static String supervideoJsonUrl = "http://api.server.example/json/get_supervideo/";
    /**
     * This and countJsonUrl end in "app=", so a value appended to the string fills that query
     * parameter.
     */
    public static String otherAppsJsonUrl = "http://api.server.example/json/other_apps/1?app=";
    public static String presetJsonUrl = "http://api.server.example/json/get_preset/";
    public static String countJsonUrl = "http://api.server.example/json/count/?app=";

    // stores and apps
    public static final String marketUrl = "market://details?id=";
    public static final String INSTALL_BUTTON = "Install";
    public static final String PHOTOMONTAGER_STORE_URL = marketUrl + "com.photomontager";
    public static final String SUPERPHOTO_STORE_URL = marketUrl + "com.superphoto";
    public static final String PHOTOFACER_STORE_URL = marketUrl + "com.photofacer";
    public static final String SUPERBANNER_STORE_URL = marketUrl + "com.superbanner";
    public static final String PIXANIMATOR_STORE_URL = marketUrl + "com.obvotra.pixanimator";
    public static final String PAINTLE_STORE_URL = marketUrl + "com.paintle";
    public static final String photomontagerUrl = "http://photomontager.server.example";
    public static final String superphotoUrl = "http://superphoto.server.example";
    public static final String photofacerUrl = "http://photofacer.server.example";
    public static final String superbannerUrl = "http://superbanner.server.example";
    public static final String pixanimatorUrl = "http://pixanimator.server.example";
    public static final String paintleUrl = "http://paintle.server.example";
}
