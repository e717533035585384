package com.obvotra.components.cache;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Class to save cached files. 
 */

 public class FileSaver {

	/**
	 * Finds an unique file name to save.
	 *
	 * @param context the current context
	 * @param path the path of the folder
	 * @param prefix the file name prefix
	 * @param extension the file extension
	 * @return the string
	 */
	public static String uniqueFileName(Context context, String path, String prefix, String extension) {
		// The counter only grows when the timestamped name is taken; the first candidate has no
		// numeric suffix.
		int i = 0;
		// Second resolution: two calls within the same second share this postfix and are told
		// apart by the loop below.
		String postfix = timestamp();
		String fileSaved = prefix +"_" + postfix + '.' + extension;
		// An empty or null folder falls back to the public Pictures folder, in a subfolder named
		// after the prefix.
		if(path == null || path.equals("")){
			Toast.makeText(context, context.getString(StringResources.error_short) + " PATH_PROBLEM", Toast.LENGTH_SHORT).show();
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
					+ "/" + prefix;
		}
		File file = new File(path);

		if (!file.exists())
			file.mkdirs();
		// Still not a directory here means mkdirs failed or a plain file sits at that path.
		if (!file.isDirectory()) {
			try {
				// The toast is guarded because it can fail when not called on a thread with a
				// looper; the fallback path must still be chosen.
				Toast.makeText(context, context.getString(StringResources.error_short) + " DIR_CREATION_PROBLEM", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Utils.logError("save", "error in saving " + file.getAbsolutePath());
			}
			// The fallback folder is not created or checked here.
			path = Environment.getDownloadCacheDirectory().getAbsolutePath() + "/" + prefix;
		}
		// Only the name is returned, not the full path, so callers must join it with the folder
		// they meant; after a fallback that folder differs from the one passed in.
		File outputFile = new File(path, fileSaved);

		// Example: "img_240101120000.jpg" taken gives "img_240101120000_1.jpg", then "_2", and so
		// on.
		while (outputFile.exists()) {
			i++;
			fileSaved = prefix + "_" + postfix + "_" + Integer.toString(i) + '.' + extension;
			outputFile = new File(path, fileSaved);
		}
		return fileSaved;
	}

	/**
	 * Generates a timestamp.
	 *
	 * @return the string
	 */
	public static String timestamp() {
		Calendar now = Calendar.getInstance();
		// Locale.US keeps the digits ASCII whatever the device locale, so names stay sortable and
		// comparable.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
		// Formats separately from the return value; both use the same Calendar instant, so they
		// match.
		Utils.logInfo("save", "timedate " + sdf.format(now.getTime()));
		return sdf.format(now.getTime());
	}

	/**
	 * Returns an unique Temp file name. 
	 *
	 * @param context the current context
	 * @param path the default path
	 * @param prefix the file name prefix
	 * @param extension the file extension
	 * @param maxFiles max number of saved files before starting deletion
	 * @return the string
	 */
	public static synchronized String tempFilePath(Context context, String path, String prefix, String extension, int maxFiles) {
		// The slot index found below also drives cleanup, so it counts from 0.
		int i = 0;
		
		if(path == null || path.equals("")){
			Toast.makeText(context, context.getString(StringResources.error_short) + " SAVETEMP PATH_PROBLEM", Toast.LENGTH_SHORT).show();
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
					+ "/" + prefix;
		}
		
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
		if (!file.isDirectory()) {
			try {
				Toast.makeText(context, context.getString(StringResources.error_short) + " SAVETEMP DIR_CREATION_PROBLEM", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Utils.logError("savetemp", "error in saving temp " + file.getAbsolutePath());
			}
			path = Environment.getDownloadCacheDirectory().getAbsolutePath() + "/" + prefix;
			// Unlike uniqueFileName, the file is rebuilt, though it is not used after this.
			file = new File(path);
		}
		// Names are prefix plus index with no separator, e.g. "tmp0.jpg", "tmp1.jpg"; an empty
		// extension yields no dot.
		String saveFile = prefix + "0";
		if(extension != null && !extension.equals(""))
			saveFile += '.' + extension;
		File outputFile = new File(path, saveFile);

		Utils.logDebug("save", outputFile.getAbsolutePath() + " exists " + outputFile.exists());
		// Picks the lowest free index; slots freed by cleanup are reused before higher ones.
		while (outputFile.exists()) {
			i++;
			saveFile = prefix + i;
			if(extension != null && !extension.equals(""))
				saveFile += '.' + extension;
			outputFile = new File(path, saveFile);
			Utils.logDebug("save", outputFile.getAbsolutePath() + " exists " + outputFile.exists());
		}
		try {
			// Creating the file claims the slot so the next call, under this method's lock, moves
			// on; a failure is only logged and the path is still returned.
			outputFile.createNewFile();
		} catch (IOException e) {
			Utils.logException(e);
		}
		// Rotation: at index maxFiles, slots 0 to maxFiles/2 are deleted; at maxFiles/2, slots
		// maxFiles/2+1 to maxFiles. With maxFiles 10, index 10 clears 0-5 and index 5 clears
		// 6-10, so the lower half is free again before the count climbs back to the upper one.
		if(i == maxFiles)
			deleteTempFiles(path, prefix, extension, 0, maxFiles/2 + 1);
		else if (i == maxFiles/2)
			deleteTempFiles(path, prefix, extension, maxFiles/2 + 1, maxFiles + 1);
		Utils.logDebug("save", "tmp path " + outputFile.getAbsolutePath());
		return outputFile.getAbsolutePath();
	}
	
	/**
	 * Delete temp files from file system. 
	 *
	 * @param path the path
	 * @param prefix the prefix
	 * @param extension the extension
	 * @param min_i the min_i
	 * @param max_i the max_i
	 */
	public static void deleteTempFiles(String path, String prefix, String extension, int min_i, int max_i) {
		// Upper bound is exclusive; missing files are skipped silently since delete's result is
		// ignored.
		for (int i = min_i; i < max_i; i++) {
			// Must build names exactly as tempFilePath does, or nothing matches.
			String saveFile = prefix + i;
			if(extension != null && !extension.equals(""))
				saveFile += '.' + extension;
			File tempFile = new File(path, saveFile);
			tempFile.delete();
		}
	}

	/**
	 * Save the stream.
	 *
	 * @param context the context
	 * @param is the input stream
	 * @param path the path
	 * @return true if file created successfully
	 */
	public static boolean saveStream(Context context, InputStream is, String path) {

		// The stream is always closed here on both paths, so callers must not reuse it.
		FileOutputStream fos = null;
		boolean created = false;
		File f = new File(path);
		try {
			fos = new FileOutputStream(f);
			byte[] buffer = new byte[1024];
			int count;
			// Copies in 1 KB chunks until end of stream.
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			// Set only after both closes succeed, so a failed close reports false even if all
			// bytes were written.
			created = true;
		} catch (IOException e) {
			Utils.logException(e);
			try {
				if (fos != null)
					fos.close();
				is.close();
			} catch (IOException ioe) {
				Utils.logException(ioe);
			}
		} 
		// Logged on failure as well as success.
		Utils.logDebug("Save", "Ha terminado la descarga chaval: " + path);
		return created;
	}

	/**
	 * Copy a file to the device gallery.
	 *
	 * @param context            the current context
	 * @param src_path            path of the origin folder
	 * @param src_name         name of the file saved
	 * @param dest_path            path of the destination folder
	 * @param dest_name        name of the file to save
	 * @param show_toast              show toast if saved
	 * @return true, if saved
	 */
	public static boolean copyToGallery(Context context, String src_path, String src_name, 
			String dest_path, String dest_name, boolean show_toast) {

		// Only the empty string falls back; a null path is not checked here.
		if(dest_path.equals("")){
			dest_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"
					+ context.getString(StringResources.app_name);
		}

		File outFile = new File(dest_path, dest_name);
		File sourceFile = new File(src_path, src_name);
		// Result ignored; a failure shows up as an exception from copyFile.
		new File(dest_path).mkdirs();

		try {
			copyFile(sourceFile, outFile);
			// Registers the new file with the media store so it appears in the gallery; the result
			// is ignored.
			MediaScannerConnection.scanFile(context.getApplicationContext(), 
					new String[] { outFile.toString() }, null, new NoopScanListener());

		} catch (FileNotFoundException e){
			Toast.makeText(context, context.getString(StringResources.error_short) + " FILE_NOT_FOUND", Toast.LENGTH_SHORT).show();
			Utils.logException(e);
			return false;
		} catch (IOException e){
			Toast.makeText(context, context.getString(StringResources.error_short) + " IO_EXCEPTION", Toast.LENGTH_SHORT).show();
			Utils.logException(e);
			return false;
		} catch (Exception e){
			Toast.makeText(context, context.getString(StringResources.error_short) + " EXCEPTION", Toast.LENGTH_SHORT).show();
			Utils.logException(e);
			return false;
		}

		// The error toasts always show; only the success toast is optional.
		if (show_toast)
			Toast.makeText(context, context.getString(StringResources.saved), Toast.LENGTH_SHORT).show(); 
		return true;
	}

	/**
	 * Copies a file. 
	 *
	 * @param src origin file
	 * @param dst destination file
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			inChannel = new FileInputStream(src).getChannel();
			outChannel = new FileOutputStream(dst).getChannel();
			// transferTo may move fewer bytes than asked, so it is repeated until the whole size
			// is copied.
			long size = inChannel.size();
			long position = 0;
			while (position < size) {
				long moved = inChannel.transferTo(position, size - position, outChannel);
				if (moved <= 0)
					throw new IOException("incomplete copy of " + src.getAbsolutePath());
				position += moved;
			}
		} catch (IOException ioe) {
			// Open and transfer errors are logged and passed on to the caller.
			Utils.logException(ioe);
			throw ioe;
		} finally {
			// The channels are closed in the finally block, which also closes their underlying
			// streams.
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}
}
