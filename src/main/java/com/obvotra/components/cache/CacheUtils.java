/*
 * Static helpers for disk caching and memory housekeeping, with no state of their own.
 * getCachePath and getAudioCachePath build paths under the application's external cache directory.
 * resolveCachePath uses them to return a cached file's path, or to start the caller's download
 * Runnable on a new thread. trimCache sizes two cache directories with getDirectorySize and, past
 * fixed limits, empties one of them through clearDirectory, which FileCache also calls.
 * unbindDrawables tears down a view tree, and logMemoryStats logs memory figures in debug builds.
 */
package com.obvotra.components.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.io.File;

public class CacheUtils {
	
	/**
	 * Builds <external cache>/<type>/<name> and prefixes the name with "HD_" when getHD is set, so
	 * type "img", name "a.png" and getHD true give a path ending "/img/HD_a.png". Nothing is
	 * created on disk.
	 */
	public static String getCachePath(Activity activity, String type,
			String name, boolean getHD) {

		final String info_pre = getHD ? "HD_" : "";
		return activity.getApplication().getExternalCacheDir()
				+ "/" + type + "/" + info_pre + name;

	}

	/**
	 * Audio files sit in the fixed "audios" folder and are named by creation and id, so creation
	 * "song" with audID 7 maps to ".../audios/song_7". No HD prefix is applied.
	 */
	public static String getAudioCachePath(Activity activity,
			String creationName, int audID) {
		return activity.getApplication().getExternalCacheDir()
				+ "/audios/" + creationName+"_"+audID;
	}

	/**
	 * Passes audID 0, which matters only when type is "audios".
	 */
	public static String getCachePathOrDownload (Activity activity, String type, String name,
			boolean getHD, Runnable task) {
		return resolveCachePath(activity, type, name, 0, getHD, task);
	}

	/**
	 * Returns one of three results the caller must tell apart: the file's path when the file
	 * exists with non-zero length, the literal "launch" after task has been started on a new
	 * thread, or null when the type folder is missing and could not be made. Each call that finds
	 * no file starts its own thread, and running tasks are not tracked here.
	 */
	public static String resolveCachePath(Activity activity, String type,
			String name, int audID, boolean getHD, Runnable task) {
		final File folder = new File(activity
				.getApplication().getExternalCacheDir() + "/" + type);
		// mkdirs returns false when the folder already exists, so a logged false is not a failure
		// by itself; the exists and isDirectory test below decides.
		Utils.logDebug("MemUtils", "folder.mkdirs(): " + folder.mkdirs());
		final String cache_elem;
		if (folder.exists() && folder.isDirectory()) {
			final String path;
			
			// Only the exact type "audios" switches to the audio naming, which ignores getHD.
			if (type.equals("audios"))
				path = getAudioCachePath (activity, name, audID);
			else
				path = getCachePath(activity, type, name, getHD);
			
			File cache_elem_f = new File(path);
			Utils.logDebug("MemUtils", "cache elem path: "+ path);
			Utils.logDebug("MemUtils", "cache elem exist: "+ cache_elem_f.exists());

			// A zero-length file counts as missing, so an empty file left at the path is fetched
			// again instead of returned.
			if (!cache_elem_f.exists() || cache_elem_f.length() <= 0) {
				//fetch it in the background
				new Thread(task).start();
				cache_elem = "launch";
			} else
				cache_elem = path;
		} else {
			Utils.logDebug("MemUtils", "folder can not been created");
			cache_elem = null;
		}
		return cache_elem;
	}


    /**
     * Tears the tree down depth-first: it clears each background drawable's callback, and for
     * ViewGroups other than AdapterView it recurses into the children before removing them all.
     * AdapterView is left out because its removeAllViews throws UnsupportedOperationException, so
     * its children are not visited.
     */
    public static void unbindDrawables(View view) {
    	if (view.getBackground() != null) 
    		view.getBackground().setCallback(null);

    	if (view instanceof ViewGroup && !(view instanceof AdapterView<?>)) {
    		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
    			unbindDrawables(((ViewGroup) view).getChildAt(i));
    		// A NullPointerException from removeAllViews is logged instead of reaching the caller.
    		try {
    			((ViewGroup) view).removeAllViews();
    		} catch (NullPointerException e) {
    			Utils.logError("memutils", "error null pointer unbind drawables");
    		}
    	}
    }

    /**
     * logs the current memory usage
     */
	public static void logMemoryStats(Context context) {

		// Outside debug builds nothing is collected, not even the system memory query; otherwise
		// everything goes out as one debug log entry.
		if (AppConfig.DEBUG) {

			String stats = "\nLoadedClassCount=" + Debug.getLoadedClassCount();
			stats += "\nGlobalAllocSize="
					+ formatMegabytes(Debug.getGlobalAllocSize());
			stats += "\nGlobalFreedSize="
					+ formatMegabytes(Debug.getGlobalFreedSize());
			stats += "\nGlobalExternalAllocSize="
					+ formatMegabytes(Debug.getGlobalExternalAllocSize());
			stats += "\nGlobalExternalFreedSize="
					+ formatMegabytes(Debug.getGlobalExternalFreedSize());
			stats += "\nNativeHeapSize="
					+ formatMegabytes(Debug.getNativeHeapSize());
			stats += "\nNativeHeapFree="
					+ formatMegabytes(Debug.getNativeHeapFreeSize());
			stats += "\nNativeHeapAllocSize="
					+ formatMegabytes(Debug.getNativeHeapAllocatedSize());
			stats += "\nThreadAllocSize="
					+ formatMegabytes(Debug.getThreadAllocSize());
			stats += "\ntotalMemory()="
					+ formatMegabytes(Runtime.getRuntime().totalMemory());
			stats += "\nmaxMemory()="
					+ formatMegabytes(Runtime.getRuntime().maxMemory());
			stats += "\nfreeMemory()="
					+ formatMegabytes(Runtime.getRuntime().freeMemory());
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

			// Should use: getSystemService(Context.ACTIVITY_SERVICE)
			// if not in an activity: it should work for any context
			((ActivityManager) context.getSystemService("activity"))
					.getMemoryInfo(memInfo);

			stats += "\napp.mi.availMem=" + formatMegabytes(memInfo.availMem);
			stats += "\napp.mi.threshold=" + formatMegabytes(memInfo.threshold);
			stats += "\napp.mi.lowMemory=" + memInfo.lowMemory;

			// Debug memInfo
			Debug.MemoryInfo dbg = new Debug.MemoryInfo();
			Debug.getMemoryInfo(dbg);

			// These values are printed unconverted because Debug.MemoryInfo reports them in
			// kilobytes, not bytes.
			stats += "\ndbg.mi.dalvikPrivateDirty=" + dbg.dalvikPrivateDirty;
			stats += "\ndbg.mi.dalvikPss=" + dbg.dalvikPss;
			stats += "\ndbg.mi.dalvikSharedDirty=" + dbg.dalvikSharedDirty;
			stats += "\ndbg.mi.nativePrivateDirty=" + dbg.nativePrivateDirty;
			stats += "\ndbg.mi.nativePss=" + dbg.nativePss;
			stats += "\ndbg.mi.nativeSharedDirty=" + dbg.nativeSharedDirty;
			stats += "\ndbg.mi.otherPrivateDirty=" + dbg.otherPrivateDirty;
			stats += "\ndbg.mi.otherPss=" + dbg.otherPss;
			stats += "\ndbg.mi.otherSharedDirty=" + dbg.otherSharedDirty;

			Utils.logDebugIf("MemUtils", "--------------    Memory Stats:    --------------"
					+ stats, AppConfig.DEBUG);
			
		}
	}

	/**
	 * Divides by 1048576 (2^20) in float, so 1572864 bytes prints as "1.5MB". The int overload
	 * below serves the int-returning Debug counters such as getGlobalAllocSize.
	 */
	private static String formatMegabytes(long bytes) {
		return bytes / 1048576f + "MB";
	}

	private static String formatMegabytes(int bytes) {
		return bytes / 1048576f + "MB";
	}

    /**
     * cleans the cache directory if the cache is too big
     */	
	@SuppressLint("NewApi")
    public static void trimCache(Context context) {
		
        File cacheDir = Utils.getCacheDirectory(context);
        File cacheDirInternal = GlideHelper.getImageCacheDir(context);
        // Both directories must exist and be readable; otherwise only an error is logged and
        // nothing is deleted, however large either one is.
        if(cacheDir!=null&&cacheDir.exists() && cacheDir.isDirectory() && cacheDir.canRead()&&
                cacheDirInternal!=null&&cacheDirInternal.exists() && cacheDirInternal.isDirectory() && cacheDirInternal.canRead()){
        	long dirSize=getDirectorySize(cacheDir);
        	
        	long dirSizeInternal=getDirectorySize(cacheDirInternal);
        	
        	// The limits test the sum of both directories, but only cacheDir is ever cleared; the
        	// image cache directory is only counted.
        	long dirSizeTotal=dirSize+dirSizeInternal;
        	Utils.logInfo("MemUtils", "Cache size total " +formatMegabytes (dirSizeTotal)
					+ " = internal " + formatMegabytes(dirSizeInternal)
					+ " + external " + formatMegabytes(dirSize));
        	try {
        	    StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
        	    long available = 0;
				// Free space is read by API level: getAvailableBytes from 18, File.getFreeSpace
				// from 9, and available blocks times block size before that.
				if (AppConfig.sdkVersion >= 18) {
                    available=statFs.getAvailableBytes();
                    Utils.logDebug("MemUtils","Available space " + available); 
                } else if (AppConfig.sdkVersion >= 9) {
					available=cacheDir.getFreeSpace();
                    Utils.logDebug("MemUtils","Available space: " + available + " with getFreeSpace"); 
                } else {
                	long freeBlocks = statFs.getAvailableBlocks();
                	long blockSize = statFs.getBlockSize();
                	// Both int counts are widened to long before multiplying, so the product
                	// cannot overflow int on large volumes.
                	available=freeBlocks*blockSize;
                    Utils.logDebug("MemUtils","Available space: " + available + " with getFreeSpace"); 
                }
				Utils.logDebug(
				        "MemUtils",
						"Available space " + available / 1048576f);

				// over 100 MB cached while less than 300 MB free
				if (dirSizeTotal > 104857600L && available < 314572800L) {
				    Utils.logWarning("MemUtils", "Clearing cache");
					clearDirectory(cacheDir);
				}
			} catch (IllegalArgumentException e) {
				// StatFs throws IllegalArgumentException for a path it cannot read. The free-space
				// rule is then skipped, but the 400 MB rule below still runs.
				Utils.logErrorWithThrowable("filecache", "Error checking available space", e);
			}
			// over 400 MB cached
			if (dirSizeTotal > 419430400L) {
                // This rule ignores free space: 150 MB in cacheDir plus 300 MB of images makes 450
                // MB, so cacheDir is emptied even with plenty of room. When both rules match,
                // clearDirectory runs twice.
                Utils.logWarning("MemUtils", "Clearing cache");
				clearDirectory(cacheDir);
            }
        } else {
            Utils.logError("MemUtils","Cache dir " + cacheDir + " invalid");
        }
    }

    /**
     * Deletes the directory's contents depth-first but keeps the directory itself. A null, empty
     * or unlistable directory returns without logging.
     */
    static void clearDirectory(File cacheDir) {
    	if (cacheDir != null) {
            File[] files=cacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0 ; i < files.length; i++){
                	File file = files[i];
                    // A file that cannot be read or written is skipped, and the pass goes on
                    // with the files after it.
                    if(file==null||!file.canRead() || !file.canWrite()){
                        Utils.logError("FileCache", "Cache File not deleted " + file + " maybe in use");
                        continue;
                    }
                    // Subdirectories are emptied first because File.delete removes only empty
                    // directories. If something inside was skipped, the delete below fails and is
                    // logged.
                    if (file.isDirectory())
                        clearDirectory(file);
                    if (!file.delete())
                        Utils.logError("FileCache", "Cache File not deleted " + file.getName());
                }
                Utils.logWarning("MemUtils","Cleared cache dir " + cacheDir.getAbsolutePath());
            }
        } 
    }

    /**
     * Sums file lengths recursively; directories add only their contents. A missing or unlistable
     * directory gives 0 and logs a warning.
     */
    private static long getDirectorySize(File dir) {
        long size = 0;
        if(dir.exists() && dir.listFiles()!=null){
            File[] files=dir.listFiles();
            if(files!=null){
                for (int i = 0; i<files.length; i++) {
                    if(files[i].isDirectory()) {
                        size+=getDirectorySize(files[i]);
                    }
                    else {
                        size+=files[i].length();
                    }
                }
            }
        }
        else{
            Utils.logWarning("MemUtils", "Dir invalid " + dir.getAbsolutePath());
        }
        return size;
    }


}
