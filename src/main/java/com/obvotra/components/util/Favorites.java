/*
 * Keeps the user's favorites in the default shared preferences as two parallel records: a JSON
 * object whose "data" array holds one fetched item per favorite, keyed by its "effid", and a
 * comma-separated id string. addFavorite fetches an item over HTTP on a worker thread,
 * removeFavorite and clearFavorites edit the stored records, and saveFavorites and
 * restoreFavorites copy the id string to and from a file on external storage. Writers set
 * cachedFavArray to null after committing, so getFavsArray parses the stored JSON again on the
 * next read. The dialog helpers wire confirm and cancel listeners to these operations, and another
 * group of methods locates per-app files under the external files directory.
 */
package com.obvotra.components.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.obvotra.components.StringResources;
import com.obvotra.components.image.ImageUtils;
import com.obvotra.components.network.HttpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for creating the favorites
 *
 */
public class Favorites {

    /**
     * Parsed "data" array, set by getFavsArray and set to null after commits so the next read goes
     * back to preferences. It is handed out as the same object, not a copy.
     */
    static JSONArray cachedFavArray;
    static List cachedFavList;

    private static List pendingList = null;

    /**
     * Serializes addFavorite, removeFavorite, getFavoritesJSON and AddFavoriteTask's commit. The
     * other readers and writers of the preferences do not take it.
     */
    static Object lock = new Object();

    private static long lastTimestamp = 0;
    private static int favCounter = 0;

    /**
     * Returns the path of cachedFile inside the appname folder of the external files directory, or
     * null. When internal is true the file name gets the "HD_" prefix. If the file there is
     * missing or empty, the app's external cache folder for appname is searched for cachedFile,
     * copied over, and the file is checked again.
     */
    public static String getFavCachePath(Activity activity, String appname, String cachedFile, boolean internal) {
        String filepath = null;
        // appname is compared with stored "effid" values here; when it matches none, null is
        // returned without touching the disk.
        if (isFavorite(appname, activity.getBaseContext())) {
            String prefix = "";
            if (internal) {
                prefix = "HD_";
            }
            File externalSavepath = Favorites.getFavSubDir(activity.getBaseContext(), appname);
            filepath = externalSavepath.getAbsolutePath()+"/"+prefix + cachedFile;
            Utils.logDebug("Favorites", "FavCacheElem path: " + filepath);
            File f = new File(filepath);
            //check if the element is on the sdcard, otherwise check inst cache
            if (!f.exists() || f.length() <= 0) {
                // Same source folder that copyFavCacheToInternal copies from: the app's external
                // cache directory plus appname.
                File checkifdownloaded = new File(activity.getApplication().getExternalCacheDir() + "/" + appname);
                // The lookup uses the plain cachedFile name, but the returned path keeps the "HD_"
                // prefix. The whole directory is copied and filepath is set to null if the copy does
                // not produce the file.
                if (checkifdownloaded.exists() && Arrays.asList(checkifdownloaded.list()).contains(cachedFile)) {
                    HttpUtils.copyDirectory(checkifdownloaded, externalSavepath, 1024);
                    if (!f.exists() || f.length() <= 0) {
                        filepath = null;
                    }
                } else {
                    filepath = null;
                }
            }
        }
        return filepath;
    }

    /**
     * Copies the whole external cache folder for appname into its folder under the external files
     * directory, and does nothing unless appname matches a stored "effid".
     */
    public static void copyFavCacheToInternal(Activity activity, String appname) {
        if (isFavorite(appname, activity.getBaseContext())) {
            File externalSavepath = Favorites.getFavSubDir(activity.getBaseContext(), appname);
            File checkifdownloaded = new File(activity.getApplication().getExternalCacheDir() + "/" + appname);
            HttpUtils.copyDirectory(checkifdownloaded, externalSavepath, 1024);
        }
    }

    /**
     * restore the favorite list from the downloaded json, all heavy work
     *
     */
    public static void refreshFavoritesAsync(Context c, final String appname, final Runnable callback) {
        // The merge runs first on the caller's thread, so the stored id list already holds the ids
        // found in the stored array before FavoritesRestoreTask starts.
        refreshFavoritesFromJson(c);

        //download json
        new FavoritesRestoreTask(c, appname, callback).execute();
    }

    /**
     * Maps the running package name to a fixed app name used in the backup file name and folder.
     * Any package not listed throws IllegalStateException, which is not caught by saveFavorites or
     * restoreFavorites and so leaves those methods.
     */
    static String getAppName(Context c) {
        String appname;
        String getClassName = c.getPackageName();
        if (getClassName.equals("com.paintle") || getClassName.equals("com.paintlefull")) {
            appname = "Paintle";
        } else if (getClassName.equals("com.photofacer") || getClassName.equals("com.photofacerfull")) {
            appname = "PhotoFacer";
        } else if (getClassName.equals("io.zentevan.photomodifier")) {
            appname = "PhotoModifier";
        } else if (getClassName.equals("com.photomontager") || getClassName.equals("com.photomontagerfull")) {
            appname = "PhotoMontager";
        } else if (getClassName.equals("com.obvotra.pixanimator")) {
            appname = "Pixanimator";
        } else if (getClassName.equals("com.superbanner") || getClassName.equals("com.superbannerfull")) {
            appname = "SuperBanner";
        } else if (getClassName.equals("com.superphoto") || getClassName.equals("com.superphotofull")) {
            appname = "SuperPhoto";
        } else if (getClassName.equals("io.zentevan.supervideo")) {
            appname = "SuperVideo";
        } else if (getClassName.equals("io.zentevan.pixslider")) {
            appname = "Pixslider";
        } else {
            throw new IllegalStateException("Package name not register");
        }
        return appname;
    }

    /**
     * Returns the named subfolder of the external files directory, creating it if absent. It
     * returns null when the folder still does not exist or cannot be written, so callers have to
     * handle null.
     */
    public static File getFavSubDir (Context c, String subdirname) {
        File subdir = new File(Utils.getExternalFilesDirectory(c).getAbsolutePath() + "/" + subdirname + "/");
        Utils.logDebug("Favorites", "get fav"+subdirname+" dir " + subdir.getAbsolutePath());
        if (!subdir.exists()) {
            Utils.logDebug("Favorites", "mkdirs");
            subdir.mkdirs();
        }
        if (subdir.exists() && subdir.canWrite()) {
            Utils.logDebug("Favorites", "fav"+subdirname+" dir exists and is writable");
        } else {
            Utils.logDebug("Favorites", "fav"+subdirname+" nop, downloading");
            return null;
        }
        return subdir;
    }

    /**
     * Returns the template file only when its folder is usable and the file exists with a nonzero
     * length; an empty file counts as absent.
     */
    public static File getFavTemplateFile(Context c, String templateFileName, String subdirname) {
        File subdir = getFavSubDir(c, subdirname);
        if (subdir != null) {
            Utils.logDebug("Favorites", "favtemplate get " + templateFileName);
            File f = new File(subdir, templateFileName);
            if (f.exists() && f.length() > 0) {
                Utils.logDebug("Favorites", "favtemplate " + templateFileName + " exist...");
                return f;
            }
        }
        Utils.logDebug("Favorites", "favtemplate " + templateFileName + " nop...");
        return null;
    }

    /**
     * The existence check only logs. copyImageInBackground is called whether or not the file is
     * already there, and the "templates" folder is resolved again for each log line and for the
     * copy.
     */
    public static void downloadTemplate(Context c, String templateFileName, String urlPic) {
        File f = new File(getFavSubDir(c, "templates").getAbsolutePath() +"/"+ templateFileName);

        if (f.exists() && f.length() > 0) {
            Utils.logDebug("Favorites", "fav template exists " + getFavSubDir(c, "templates")+ "/" + templateFileName);
        }
        Utils.logDebug("Favorites", "downloading template "+urlPic+" to "+ getFavSubDir(c, "templates") + "/" + templateFileName);
        ImageUtils.copyImageInBackground(c, urlPic, getFavSubDir(c, "templates") + "/" + templateFileName, null);
     }

    /**
     * Returns the appname folder at the external storage root. The error is logged whenever mkdirs
     * returns false, which includes the case where the folder already exists. The File is returned
     * either way.
     */
    private static File getExternalDir(String appname) {
        Utils.logStub(Favorites.class.getSimpleName(), Environment.getExternalStorageDirectory().getAbsolutePath());
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory(), appname);
        if(!file.mkdirs()){
            Utils.logError(Favorites.class.getSimpleName(), "Directory not created") ;
        }
        return file;
    }

    /**
     * Only the fully mounted read-write state counts; a read-only mount returns false.
     */
    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /*
     * Write the list of favorite ids to a file on external storage.
     */
    static void saveFavorites(Activity activity, String appname, Runnable callback) {
        Utils.logStub(Favorites.class.getSimpleName(), "saveFavorites");
        String stringFavs;

        // The refresh runs first so ids present only in the stored array are merged into the id
        // list before it is written. The background restore task it starts keeps running after
        // this method returns.
        refreshFavoritesAsync(activity, appname, callback);

        stringFavs = listToString(getFavIdList(activity));

        boolean err = false;

        // The unmounted case only shows the error toast. A failed write is logged and also shows
        // the error toast.
        if (isExternalStorageMounted())
        {
            try {
                File fav_ext_file = getExternalDir(getAppName(activity));
                Utils.logStub(Favorites.class.getSimpleName(), fav_ext_file.toString());
                // The file is "favs_<name>.data" inside the "<name>" folder at the external
                // storage root, where <name> comes from getAppName rather than the appname
                // argument.
                File fav_file = new File(fav_ext_file + "/favs_" + getAppName(activity) + ".data");
                FileOutputStream fout = new FileOutputStream(fav_file);
                try {
                    // getBytes uses the platform default charset. The content is the comma-joined
                    // id list; with no ids it is empty and a zero-length file is written.
                    fout.write(stringFavs.getBytes());
                } finally {
                    fout.close();
                }
            } catch (IOException e) {
                Utils.logException(e);
                err = true;
            }
        }
        else
        {
            err = true;
        }

        if(err)
         showErrorToast(activity);

    }

    /**
     * The context must be an Activity or the cast throws. The toast is posted to the UI thread so
     * callers such as AddFavoriteTask can use this from a worker thread.
     */
    static void showErrorToast(Context context) {
        Runnable runnable = new ErrorToastRunnable(context);
        ((Activity)context).runOnUiThread(runnable);
    }

    /**
     * Reads the backup written by saveFavorites, replaces the stored id string with its distinct
     * integer ids, then merges and refreshes as refreshFavoritesAsync does. Only the id string is
     * replaced; the stored data array is kept, and the merge adds its ids back. The returned count
     * is the backup's own count, taken before that merge, and is 0 when storage is unmounted.
     */
    public static int restoreFavorites(Activity activity, String appname, Runnable callback) {
        Utils.logStub(Favorites.class.getSimpleName(), "restoreFavorites");
        String stringFavs;
        LinkedList<String> favList = null;
        if(isExternalStorageMounted()) {
            File fav_ext_file = getExternalDir(getAppName(activity));
            Utils.logStub(Favorites.class.getSimpleName(), fav_ext_file.toString());
            File fav_file = new File(fav_ext_file + "/favs_" + getAppName(activity) + ".data");
            // A null string here reaches the NullPointerException catch in parseFavIds and becomes
            // an empty list. An empty list still overwrites the stored id string below.
            stringFavs = Utils.readFileToString(fav_file.toString());
            favList = parseFavIds(stringFavs);
        }else{
            showErrorToast(activity);
        }


        //Get the dict from the settings
        Context context = activity.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            // favList is null only when storage was unmounted, so in that case nothing is written
            // and no refresh or callback is started.
            if (editor != null && favList != null) {

                //Put in settings a string with the list
                editor.putString("favoritesJSONP", listToString(favList));
                Utils.logStub(Favorites.class.getSimpleName(), listToString(favList));
                editor.commit();

                cachedFavArray = null;
                cachedFavList = null;

                refreshFavoritesAsync(activity, appname, callback);
            }
        }
        return favList != null ? favList.size() : 0;

    }


    /*
     * this function should be in charge of updating any favorite information
     *
     */
    public static void refreshFavoritesFromJson(Context context) {
        // Adds to the stored id list each non-empty "effid" from the stored data array that is not
        // yet in it, then commits the list and clears the caches. Entries without a readable
        // "effid" are logged and skipped.
        Utils.logStub(Favorites.class.getSimpleName(), "refreshFavoritesFromJSON");

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        JSONArray favArray = getFavsArray(context);
        LinkedList<String> favList = getFavIdList(context);

        Utils.logStub(Favorites.class.getSimpleName(), "!"+ favArray+"!");

        // A null array, from stored JSON without a "data" array, skips both the merge and the
        // write.
        if (favArray != null) {
            //Iterate through array
            for (int i = 0; i < favArray.length(); i++) {

                //Get the current JSONObject
                JSONObject favori;
                try {
                    favori = favArray.getJSONObject(i);

                    String favId = favori.getString("effid");

                    //check for some errors, is already there, add it
                    if (!favId.equals("") && favId != null && !isFavoriteInList(favId, context))
                    {
                        favList.add(favId);
                    }

                } catch (JSONException e) {
                    Utils.logError(Favorites.class.getSimpleName(), "error parsing json array");
                    Utils.logException(e);
                }
            }

            //Get the dict from the settings

            if (settings != null) {
                SharedPreferences.Editor editor = settings.edit();
                if (editor != null && favList != null) {

                    //Put in settings a string with the list
                    editor.putString("favoritesJSONP", listToString(favList));
                    Utils.logStub(Favorites.class.getSimpleName(), listToString(favList));
                    editor.commit();

                    cachedFavArray = null;
                    cachedFavList = null;

                }
            }
        }
    }

    /*
     * Remove all stored favorites and refresh the list.
     */
    static void clearFavorites(Context context, String appname, Runnable callback) {
        // Removes both keys, so later reads fall back to the empty defaults, while "favs_count"
        // keeps its stored value. The refresh then parses an empty array, writes back an empty id
        // string, and starts the restore task with the callback.
        Utils.logStub(Favorites.class.getSimpleName(), "clearFavorites");
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("favoritesJSON");
        editor.remove("favoritesJSONP");
        editor.commit();

        cachedFavArray = null;
        cachedFavList = null;

        refreshFavoritesAsync(context, appname, callback);
    }


    /*
     * Return whether or not favId is in the favId list
     */
    private static boolean isFavoriteInList(String favId, Context context) {


        Utils.logStub(Favorites.class.getSimpleName(), "isFavoriteParalel");
        // Parsed again from preferences on each call, so ids added to a caller's uncommitted list
        // are not seen.
        LinkedList<String> favList = getFavIdList(context);

        for (int i = 0; i < favList.size(); i++) {
            try {
                String curString = favList.get(i);

                if (favId.equals(curString))
                {
                    return true;
                }
            } catch (Exception e) {
                Utils.logError(Favorites.class.getSimpleName(), "error parsing ArrayList<String> array "+ favList);
                Utils.logException(e);
            }
        }
        return false;
    }

    /*
     * Return whether or not favId is in the favId list
     */
    public static boolean isFavorite(String favId, Context context) {
        // Scans the stored data array, cached after the first read, for an entry whose "effid"
        // equals favId; entries that fail to parse are logged and skipped. An empty or unreadable
        // array gives false. favId must not be null, since equals is called on it.
        JSONArray favArray = getFavsArray(context);

        if (favArray != null && favArray.length() > 0) {
            //Iterate through array
            String expString;
            for (int i = 0; i < favArray.length(); i++) {
                try {
                    expString = ((favArray.getJSONObject(i)).getString("effid"));
                    if (favId.equals(expString))
                    {
                        long nanotime = System.nanoTime();
                        return true;
                    }
                } catch (Exception e) {
                    Utils.logError(Favorites.class.getSimpleName(), "error parsing json array "+favArray);
                    Utils.logException(e);
                }
            }
        }
        return false;
    }

    /**
     * Joins the ids with commas and no spaces. For example [12, 7] gives "12,7" and an empty list
     * gives "", the format parseFavIds reads back.
     */
    static String listToString(LinkedList<String> favList) {
        Utils.logStub(Favorites.class.getSimpleName(), "ArrayList_toString");
        String temp;
        if(favList.size()==0) {
            temp = "";
            Utils.logStub(Favorites.class.getSimpleName(), "size 0");
        }
        else {
            Utils.logStub(Favorites.class.getSimpleName(), "size > ");
            temp = favList.get(0);
            for (int i = 1; i < favList.size(); i++)
                temp += "," + favList.get(i);
        }
        return temp;
    }

    /**
     * Splits on commas, trims each piece and keeps it only if it parses as an int and was not seen
     * before, in first-seen order. For example " 5,abc,5,,7" yields [5, 7]: "abc" fails parsing
     * and is logged, the second 5 is a duplicate, and the empty piece is skipped. An id beyond the
     * int range, such as "3000000000", is dropped as well.
     */
    private static LinkedList<String> parseFavIds(String stringFavs) {
        LinkedList<String> favList;
        try {

            Utils.logStub(Favorites.class.getSimpleName(), "ArrayList_parser");

            favList = new LinkedList<String>(Arrays.asList(stringFavs.split(",")));
            LinkedList<String> tempList = new LinkedList<String>();

            Utils.logStub(Favorites.class.getSimpleName(), "!"+listToString(favList)+"!");
            try {
                for (String id : favList){
                    if (!id.equals("")){
                        try{
                            id=id.trim();
                            Integer.parseInt(id);
                            if(!tempList.contains(id)){
                                tempList.add(id);
                            }
                        }catch(NumberFormatException e) {
                            Utils.logError(Favorites.class.getSimpleName(), "NOT INT");
                            Utils.logException(e);
                        }
                    }
                }
            }catch (Exception e){
                Utils.logException(e);
            }

            // Both branches give an empty list when no piece survives, so the result is never
            // null.
            if (favList.size() == 0)
                favList = new LinkedList<String>();
            else
                favList = tempList;

        } catch (NullPointerException e) {
            Utils.logException(e);
            favList = new LinkedList<String>();
        }
        return favList;
    }

    /**
     * Parses the stored id string on every call, with no caching. Each call returns a new list
     * that callers can change without affecting preferences until they commit it.
     */
    static LinkedList<String> getFavIdList(Context context) {
        Utils.logStub(Favorites.class.getSimpleName(), "getFavsDictParalel");

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

            String stringFavs;

            stringFavs = settings.getString("favoritesJSONP", "");

            return parseFavIds(stringFavs);
    }

    /*
     * Return the dict of all stored favorites.
     */
    public static JSONObject getFavsDict(Context context) {

        // Parses the stored JSON on every call, bypassing the cache, and falls back to an object
        // with an empty "data" array when nothing is stored.
        Utils.logStub(Favorites.class.getSimpleName(), "getFavsDict");
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String favs = settings.getString("favoritesJSON", "{ \"data\":[ ] }");

        return Utils.parseResponse(favs);
    }

    /*
     * Return the array of favorites as JSONArray
     */
    public static JSONArray getFavsArray(Context context) {

        // Returns the cached array when it is set, so callers share one object until the next
        // commit clears it. A null context gives null only when no cache exists. Stored JSON
        // without a "data" array is logged and gives null, and the cache stays unset so the next
        // call parses again.
        Utils.logStub(Favorites.class.getSimpleName(), "getFavsArray");

        if (cachedFavArray != null) {
            Utils.logStub(Favorites.class.getSimpleName(), "cache favArray");
            return cachedFavArray;
        }

        JSONArray favArray;

        if (context == null || context.getApplicationContext() == null) return null;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String favs = settings.getString("favoritesJSON", "{ \"data\":[ ] }");

        Utils.logStub(Favorites.class.getSimpleName(), "favs: " + favs);


        JSONObject obj = Utils.parseResponse(favs);

        try {
            favArray = obj.getJSONArray("data");

            cachedFavArray = favArray;

        } catch (JSONException e) {
            Utils.logError(Favorites.class.getSimpleName(), "Error in getting JSON " + favs.toString());
            Utils.logException(e);
            return null;
        }

        return favArray;
    }

    /*
     * Return the dict of Favorites associated with favId, or null.
     */
    static JSONObject fetchFavJSON(String favId, Context context, String requestUrl) {

        // Blocking request for requestUrl followed by favId and a "lang" parameter; with favId
        // "42" and language "en" the URL ends in "42?lang=en". The body is read line by line and
        // joined without line breaks, then handed to parseFavData. A failed connection leaves the
        // text empty. AddFavoriteTask calls this from its worker thread.
        Utils.logStub(Favorites.class.getSimpleName(), "fav_getJSON");

        BufferedReader in = null;
        String result = "";
        String query = requestUrl + favId + "?lang=" + Utils.getLocaleLanguage(context);
        Utils.logInfo(Favorites.class.getSimpleName(), "query "+query);
        try {
            // Built again from the same parts as query, which only feeds the log line.
            URL url = new URL(requestUrl + favId + "?lang=" + Utils.getLocaleLanguage(context));
            InputStream content = (InputStream) url.getContent();
            in = new BufferedReader(new InputStreamReader(content));

        } catch (Exception e) {
            Utils.logError(Favorites.class.getSimpleName(), "Error getting xml for fav id " + favId);
            Utils.logException(e);
        }

        if (in != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                Utils.logError(Favorites.class.getSimpleName(), "Error in reading xml from fav id " + favId);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    Utils.logError(Favorites.class.getSimpleName(), "Error in closing r");
                }
            }
            result = sb.toString();
        }

        return parseFavData(result);

        }

    /**
     * Returns the first element of the parsed "data" array. A missing "data" key, a non-array
     * value or an empty array ends in JSONException and gives null. A null result from
     * Utils.parseResponse ends in the NullPointerException catch and also gives null. A first
     * element that is not a JSONObject throws ClassCastException, which is not caught here.
     */
    public static JSONObject parseFavData(String jsonText) {
        Utils.logStub(Favorites.class.getSimpleName(), "getJSONObject");

        Utils.logError(Favorites.class.getSimpleName(), " json " + jsonText);

        //TODO should check for correctness of the return?
        JSONObject obj = Utils.parseResponse(jsonText);
        JSONArray jsonArray;
        try {
            jsonArray = obj.getJSONArray("data");
            return (JSONObject) jsonArray.get(0);
        } catch (JSONException e) {
            Utils.logError(Favorites.class.getSimpleName(), "Error in getting JSON " + jsonText.toString());
            Utils.logException(e);
            return null;
        } catch (NullPointerException e) {
            Utils.logError(Favorites.class.getSimpleName(), "Null pointer " + jsonText.toString());
            Utils.logException(e);
            return null;
        }
    }

    /*
     * Add all of data to the JSON array stored for favId.
     *
     * We also save a separated list with only Ids for refreshing the list
     */
    public static void addFavorite(String favId, Activity activity, String requestUrl, Runnable callback) {
        // Returns at once when favId is already in the stored data array; the callback is then
        // never run. Otherwise it sends an analytics event and starts a thread running
        // AddFavoriteTask, which fetches the item, commits it and posts the callback to the UI
        // thread. The lock covers only the check and the thread start, not the fetch, so two quick
        // calls for the same id can both pass isFavorite. The task's contains check under the lock
        // then drops the second.
        synchronized(lock) {
            Utils.logStub(Favorites.class.getSimpleName(), "addFavorite");

            if (isFavorite(favId, activity)) return;

            JSONObject favsDict = getFavsDict(activity);
            // The task reads both lists again under the lock before it commits.
            LinkedList<String> favList = getFavIdList(activity);
            Analytics.sendEvent("item", "favorite", favId);

            AddFavoriteTask runnable = new AddFavoriteTask(favId, activity, requestUrl, favsDict, favList, callback);
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    /**
     * Counts entries in the data array, which can differ from the id list length, for example
     * after restoreFavorites replaces only the id string. The second getFavsArray call is usually
     * served from the cache.
     */
    public static int getFavCount(Context c) {
        if (getFavsArray(c) != null) {
            return getFavsArray(c).length();
        }
        else return 0;
    }

    public static boolean isEmptyFavs(Context c) {
        Utils.logStub(Favorites.class.getSimpleName(), "isEmptyFavs: " +(getFavCount(c) == 0));
        return (getFavCount(c) == 0);
    }

    /*
     * Remove data that matches favId from the JSON array stored for favId in favorites.
     */
    public static void removeFavorite(String favId, Context context) {
        // Drops favId from the id list and every entry with a matching "effid" from the data
        // array, then commits both along with the new count. An entry whose "effid" cannot be read
        // is logged and left out of remainingFavs. The cached array is not changed in place
        // because a new array is built.
        synchronized(lock) {
            Utils.logStub(Favorites.class.getSimpleName(), "rmFavorite");
            JSONArray favsArray = getFavsArray(context);
            JSONArray remainingFavs = new JSONArray();
            JSONObject onlyData = null;

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

            LinkedList<String> favList = getFavIdList(context);
            try {
                favList.remove(favId);
            } catch (Exception e) {
                Utils.logError(Favorites.class.getSimpleName(), "error parsing json array");
                Utils.logException(e);
            }

            // Get array of favs
            for (int i = 0; i < favsArray.length(); i++)
            {
                try
                {
                    if (favsArray.getJSONObject(i) != null)
                    {
                        if (! favId.equals(favsArray.getJSONObject(i).getString("effid"))) {
                            // onlyData is rebuilt on every readable entry around the same
                            // remainingFavs, so after the loop it holds every kept entry. It stays
                            // null when the array is empty, and then nothing is written and the
                            // caches are kept.
                            remainingFavs.put(favsArray.getJSONObject(i));
                        }
                        onlyData = new JSONObject();
                        onlyData.put("data", remainingFavs);
                    }
                }
                catch (JSONException e)
                {
                    Utils.logError(Favorites.class.getSimpleName(), "error parsing json array");
                    Utils.logException(e);
                }
            }

            if (settings != null) {
                SharedPreferences.Editor editor = settings.edit();
                if (editor != null && onlyData != null) {
                    editor.putString("favoritesJSON", onlyData.toString());
                    editor.putString("favoritesJSONP", listToString(favList));
                    editor.putInt("favs_count", favList.size());

                    Utils.logStub(Favorites.class.getSimpleName(), listToString(favList));
                    editor.commit();

                    cachedFavArray = null;
                    cachedFavList = null;

                }
            }
        }
    }

    /**
     * Returns the raw stored JSON text, or the empty default, read under the lock so it cannot
     * interleave with a commit made by another lock holder.
     */
    public static String getFavoritesJSON(Context context) {
        Utils.logStub(Favorites.class.getSimpleName(), "getFavoritesJSON");

        synchronized(lock) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            String json = settings.getString("favoritesJSON", "{ \"data\":[ ] }");
            return json;
        }
    }

    // handle favorites retrieval

    /**
     * get all the favorites
     *
     * @param callback runnable to call after dialog confirmation
     */
    @SuppressLint("NewApi")
    public static void showRestoreDialog(final Activity activity, final String appname, final Runnable callback, final SwipeRefreshLayout layout, int dialogStyle) {
        // The themed builder is used only with a nonzero dialogStyle on SDK 21 or later; otherwise
        // the default theme applies. setCancelable(false) keeps back presses and outside taps from
        // dismissing it, so one of the two buttons must be chosen.
        Utils.logStub(Favorites.class.getSimpleName(), "RestoreFavs_showDialogSure");

        AlertDialog.Builder alertDialogBuilder;
        if (dialogStyle != 0  && AppConfig.sdkVersion >= 21) {
            alertDialogBuilder = new AlertDialog.Builder(activity, dialogStyle);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(activity);
        }

        // set title
        alertDialogBuilder
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(activity.getString(StringResources.restore_favorites))
                        // set dialog message
                .setCancelable(false)
                .setMessage(activity.getString(StringResources.favorites_restored_dialog))
                .setPositiveButton(StringResources.ok, new RestoreConfirmListener(layout, activity, appname, callback))
                .setNegativeButton(activity.getString(StringResources.cancel), new CancelRestoreListener()
        ).show();
    }

    /**
     * save all the favorites to external storage
     *
     * @param appname the application
     * @param callback runnable to call after dialog confirmation
     */
    @SuppressLint("NewApi")
    public static void showBackupDialog(final Activity activity, final String appname, final Runnable callback, final SwipeRefreshLayout layout, int dialogStyle){
        // Same builder setup as showRestoreDialog. Confirming hands the layout to
        // BackupConfirmListener, which turns on its refresh spinner.
        Utils.logStub(Favorites.class.getSimpleName(), "SaveFavs_showDialogSure");

        // prepare dialog builder
        AlertDialog.Builder alertDialogBuilder;
        if (dialogStyle != 0  && AppConfig.sdkVersion >= 21) {
            alertDialogBuilder = new AlertDialog.Builder(activity, dialogStyle);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(activity);
        }

        // set title
        alertDialogBuilder
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(activity.getString(StringResources.backup_favorites))
                        // set dialog message
                .setCancelable(false)
                .setMessage(activity.getString(StringResources.favorites_backup_dialog))
                .setPositiveButton(StringResources.ok, new BackupConfirmListener(layout, activity, appname, callback))
                .setNegativeButton(activity.getString(StringResources.cancel), new CancelBackupListener());

        // show dialog
        alertDialogBuilder.create().show();
    }

    /**
     * clear the favorites
     *
     * @param appname the application
     * @param callback runnable to call after dialog confirmation
     */
    @SuppressLint("NewApi")
    public static void showClearDialog(final Activity activity, final String appname, final Runnable callback, int dialogStyle) {
        // Unlike the other two dialogs this takes no SwipeRefreshLayout, and
        // ClearFavoritesListener shows only a toast.
        Utils.logStub(Favorites.class.getSimpleName(), "clearFavs_showDialogSure");

        AlertDialog.Builder alertDialogBuilder;
        if (dialogStyle != 0  && AppConfig.sdkVersion >= 21) {
            alertDialogBuilder = new AlertDialog.Builder(activity, dialogStyle);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(activity);
        }

        // set title
        alertDialogBuilder
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(activity.getString(StringResources.clear_favorites))
                        // set dialog message
                .setCancelable(false)
                .setMessage(activity.getString(StringResources.sure_confirm))
                .setPositiveButton(StringResources.ok, new ClearFavoritesListener(activity, appname, callback))
                .setNegativeButton(activity.getString(StringResources.cancel), new CancelClearListener())
                .show();
    }
}
