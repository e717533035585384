/*
 * Maps app names and icon resource ids to preview image URLs, CDN folders and launch actions for a
 * family of apps. iconForAppName turns a name into an icon id, with 0 for unknown names.
 * launchAppIconOrSearch turns that id into an app launch or install through AppUtils, or into a
 * search when the id is 0. previewFolderForApp builds per-app CDN folder URLs, and
 * buildPreviewPath and buildPreviewPathIndexed build file URLs in each app's naming scheme.
 */
package com.obvotra.components.util;

import android.app.Activity;
import android.content.Context;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.network.JsonFetcher;
import com.obvotra.components.network.ServerResolver;

/**
 * Utility class for app icon utilities
 */
public class AppIconUtils {

    /**
     * Prefixes the file name after the last '/' with "md_" and inserts suffix before that name's
     * first dot. For example, "a/b/effect12.png.jpg" with "_s" gives "a/b/md_effect12_s.png.jpg".
     * A path with no '/' is treated as a bare name, but the name must contain a dot, otherwise
     * indexOf returns -1 and substring throws.
     */
    public static String mdPathWithSuffix(String path, int frame, String suffix) {
        String pathtemp = "md_" + path.substring(path.lastIndexOf('/') + 1);
        pathtemp = path.substring(0, path.lastIndexOf('/') + 1) + pathtemp;
        return pathtemp.substring(0, pathtemp.indexOf('.', pathtemp.lastIndexOf('/'))) + suffix + pathtemp.substring(pathtemp.indexOf('.', pathtemp.lastIndexOf('/')));
    }

    public static String buildPreviewPath(String appName, String path, String name, String suffix){
        // Always passes index 0, so superphoto and supervideo previews built here carry "_0".
        return buildPreviewPathIndexed(appName, path,name, suffix, 0);
    }

    public static String buildPreviewPathIndexed(String appName, String path, String name, String suffix, int index) {
        String previewpath = null;
        // Only this comparison is case-sensitive. For example, path "p/", name "3" and suffix "_s"
        // give "p/md_effect3_s.png.jpg".
        if (appName.equals("photomontager")) {
            Utils.logDebug("Search", mdPathWithSuffix(path + "effect" + name + ".png.jpg", index, suffix));
            previewpath = mdPathWithSuffix(path + "effect" + name + ".png.jpg",index, suffix);
        } else {
            // Other apps get path + "md_" + name, then "_" + index (for superphoto at any index,
            // or for supervideo when index is 0 or more), then suffix and ".jpg". For example,
            // superphoto with "p/", "x", "_t" and 2 gives "p/md_x_2_t.jpg", while supervideo with
            // index -1 gives "p/md_x_t.jpg".
            previewpath = path + "md_" + name;

            if (appName.equalsIgnoreCase("superphoto") 
                    || (appName.equalsIgnoreCase("supervideo") && index > -1)) {
                previewpath += "_" + index;
            }
            previewpath += suffix + ".jpg";

            Utils.logDebug("Search", previewpath);
        }

        return previewpath;
    }

    /**
     * Passes no query and no fetcher, so an icon of 0 only logs an error.
     */
    public static void launchAppIcon(int icon, Activity act, String effid){
        launchAppIconOrSearch(icon,act,null,effid,null);
    }
    /**
     * Launches AppIcons callback 
     */
    public static void launchAppIconOrSearch(int icon, Activity act, String query, String effid, JsonFetcher jp) {
        // A null activity does nothing. Each known icon id is handed to AppUtils.launchOrInstall
        // with a display name, two package names and a number, exactly as written here.
        if (act != null) {
            if (icon == DrawableRes.icon_ptl) {
                AppUtils.launchOrInstall(act, effid, "Paintle", "com.paintlefull", "com.paintle", 21);
            } else if (icon == DrawableRes.icon_pf) {
                AppUtils.launchOrInstall(act, effid, "PhotoFacer", "com.photofacerfull", "com.photofacer", 46);
            } else if (icon == DrawableRes.icon_pm) {
                AppUtils.launchOrInstall(act, effid, "PhotoMontager", "com.photomontagerfull", "com.photomontager", 129);
            }else if  (icon == DrawableRes.icon_px){
                // PixAnimator, SuperVideo and PixSlider pass null as the full package name.
                AppUtils.launchOrInstall(act, effid, "PixAnimator", null, "com.obvotra.pixanimator", 12);
            } else if (icon == DrawableRes.icon_sb) {
                AppUtils.launchOrInstall(act, effid, "SuperBanner", "com.superbannerfull", "com.superbanner", 24);
            }  else if (icon == DrawableRes.icon_sp) {
                AppUtils.launchOrInstall(act, effid, "SuperPhoto", "com.superphotofull", "com.superphoto", 95);
            } else if (icon == DrawableRes.icon_sv) {
                AppUtils.launchOrInstall(act, effid, "SuperVideo", null, "io.zentevan.supervideo",1);
            } else if (icon == DrawableRes.icon_ps) {
                AppUtils.launchOrInstall(act, effid, "PixSlider", null, "io.zentevan.pixslider", 0);
            } else if (icon == 0) {
                //none
                if (query != null && !query.equals("")&&jp!=null) {
                    // Id 0, which iconForAppName returns for unknown names, runs a search instead,
                    // but only with a non-empty query and a fetcher; otherwise the problem is just
                    // logged.
                    Utils.loadUrlWithLanguage(act, query, effid, jp);
                }else Utils.logError("Search", "query or effidParser is null");
            } else {//something bad happened
                Utils.logError("Search", "Unknown icon");
            }
        }
    }

    /**
     * Matching is case-sensitive, so "PhotoFacer" counts as unknown; unknown names are logged and
     * yield 0.
     */
    public static int iconForAppName(String appname) {
        int icon=0;
        if (appname.equals("paintle")) {
            icon = DrawableRes.icon_ptl;
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("photofacer")) {
            icon = DrawableRes.icon_pf;
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("photomodifier")) {
            icon = DrawableRes.playandroid;
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("photomontager")) {
            icon = DrawableRes.icon_pm;
            Utils.logDebug("APP_NAME", appname);
        }  else if (appname.equals("pixanimator")) {
            icon = DrawableRes.icon_px;
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("pixslider")) {
            icon = DrawableRes.icon_ps;
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("superbanner")) {
            icon = DrawableRes.icon_sb;
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("superphoto")) {
            icon = DrawableRes.icon_sp;
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("supervideo")) {
            icon = DrawableRes.icon_sv;
            Utils.logDebug("APP_NAME", appname);
        } else {
            Utils.logError("Search", "Unknown App: " + appname);
        }
        return icon;
    }

    /**
     * Joins the CDN base from ServerResolver with a fixed folder per app; paintle and superbanner
     * share one folder. photomodifier and any unknown name yield the empty string.
     */
    public static String previewFolderForApp(Context context, String appname) {
        String path="";
        if (appname.equals("paintle")) {
            path = ServerResolver.getCdnServer(context) + "/cdn/images/photoscripter_previews/";
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("photofacer")) {
            path = ServerResolver.getCdnServer(context) + "/cdn/images/newfacer_previews/";
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("photomodifier")) {
            Utils.logDebug("APP_NAME", appname);
        } else if  (appname.equals("photomontager")) {
            path=ServerResolver.getCdnServer(context)+"/cdn/images/effect_previews/";
            Utils.logDebug("APP_NAME", appname);
        } else if  (appname.equals("pixanimator")) {
            path=ServerResolver.getCdnServer(context)+"/cdn/images/pa_previews/";
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("superbanner")) {
            path = ServerResolver.getCdnServer(context) + "/cdn/images/photoscripter_previews/";
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("superphoto")) {
            path = ServerResolver.getCdnServer(context) + "/cdn/images/modify_previews/";
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("supervideo")) {
            path = ServerResolver.getCdnServer(context) + "/cdn/images/supervideo_previews/";
            Utils.logDebug("APP_NAME", appname);
        } else if (appname.equals("pixslider")) {
            path=ServerResolver.getCdnServer(context)+"/cdn/images/pixslider_previews/";
            Utils.logDebug("APP_NAME", appname);
        } else {
            Utils.logError("Search", "Unknown App: " + appname);
        }
        return path;
    }
}
