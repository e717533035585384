/*
 * Holds one process-wide instance, built by the first getInstance call with the application
 * context; its constructor makes a "json" folder inside Utils' cache directory. getCacheFile maps
 * a URL to a file in that folder, writeFile stores a string there, and clearCache empties the
 * folder through CacheUtils.clearDirectory.
 */
package com.obvotra.components.cache;

import android.content.Context;

import com.obvotra.components.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * this class handles the caching of the cached files
 */
public class FileCache {

    /**
     * Set by the first getInstance call; later calls return it and ignore their context.
     */
    private static FileCache instance = null;

    //the cache directory
    private File cacheDir;
    private Context context;

    public static FileCache getInstance (Context context) {
        if (instance == null) {
            instance = new FileCache(context);
        }
        return instance;
    }

    private FileCache(Context context){
        //Find the dir to save cached json files
        this.context = context.getApplicationContext();
        cacheDir = new File(Utils.getCacheDirectory(this.context).getAbsolutePath() +"/json");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File getCacheFile (String url) {
        // The file name is the URL's String.hashCode in decimal, possibly with a leading minus
        // sign, so the same URL maps to the same file across runs.
        String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        Utils.logDebug("FileCache", "File "+f.getAbsolutePath());
        return f;
    }

    /**
     * Returns true only when both the write and the close succeed. An existing file is
     * overwritten, and text is encoded in the platform default charset.
     */
    public boolean writeFile(File file, String res) {
        OutputStreamWriter osw = null;
        try {
            osw = new OutputStreamWriter(new FileOutputStream(file));
            osw.write(res);
        } catch (FileNotFoundException e) {
            Utils.logError("FileCache", "File not found " + file);
            return false;
        } catch (IOException e1) {
            Utils.logError("FileCache", "IO problem writing xml " + file);
            return false;
        } finally {
            try {
                osw.close();
            } catch (Exception e) {
                Utils.logError("FileCache", "IO problem closing osw");
                return false;
            }
        }
        Utils.logDebug("FileCache", "Cached file " + file.getAbsolutePath());
        return true;
    }


    public void clearCache(Context context){
        //delete all files inside the cache directory
        CacheUtils.clearDirectory(cacheDir);
    }

}
