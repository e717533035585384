package com.obvotra.components.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.obvotra.components.BoolResourceIds;
import com.obvotra.components.StringResources;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.cache.FileSaver;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.network.JsonFetcher;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.notifications.GcmRegistrar;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	public static Uri tempImageUri = null;

	private static final AtomicInteger nextIdCounter = new AtomicInteger(1);

	/**
	 * Convert an image located at filename into a ppm file located at ppm filename.
	 *
	 * @param context
	 * @param filename
	 * @param ppm_filename
	 * @return
	 */
    public static int[] convertImageToPpm(final Context context, final String filename, final String ppm_filename){
    	// Returns {width, height} on success and null when either name is null, the image can't be
    	// decoded or the PPM can't be written.
    	if (ppm_filename!=null && filename !=null){
			File f_ppm = new File(ppm_filename);
			// Any existing PPM at the target path is removed before conversion, so a failed
			// conversion leaves no file rather than a stale one.
			f_ppm.delete();
    		int[] size = new int[2];
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

    		Bitmap bmap = BitmapFactory.decodeFile(filename);
    		if(bmap == null){
    			return null;
    		}
			else{
				size[0] = bmap.getWidth();
				size[1] = bmap.getHeight();
				final Bitmap.Config bitmapConfig = bmap.getConfig();
				logDebug("Utils", "bitmap: "+bmap.toString());
				logDebug("Utils", "PPM SIZE: "+size[0]+" "+size[1]);
				logDebug("Utils", "Bitmap Config: "+bitmapConfig.toString());
				// One int per pixel in ARGB order, filled row by row with a stride equal to the
				// width.
				int[] argb = new int[size[0]*size[1]];
				bmap.getPixels(argb, 0, size[0], 0, 0, size[0], size[1]);
				String str = "";
				for (int i=0; i<10 && i<argb.length; i++){
					str = str + " " + argb[i];
				}
				logDebug("Utils", "argb: "+str);
				byte[] rgb = argbToRgb(argb, size[0], size[1]);
				// The RGB buffer is changed in place. The first pixel is always written as black
				// before saving.
				rgb = Utils.clearFirstPixel(rgb);
				try{
					if(savePpm(context, ppm_filename, rgb, size[0], size[1])==false){
						return null;
					}
				}
				catch (UnsupportedEncodingException e) {
					logException(e);
				}
				// An UnsupportedEncodingException is only logged, so the size is still returned
				// even though the file may not have been written.
				return size;
			}
    	}
    	return null;
    }
    
	/**
	 * Appends two byte arrays together
	 *
	 * @param array1
	 * @param array2
	 * @return
	 */
    public static byte[] appendBytes(final byte[] array1, final byte[] array2){
    	// Either input being null yields null rather than a partial copy.
    	if (array1 == null || array2 == null) return null;
   		// Only the first 30 bytes of the second array, or fewer if it is shorter, are logged.
   		int max=30;
   		if(array2.length<max){
   			max=array2.length;
   		}
   		String str = "";
  		for (int i=0; i<max; i++){
  			str = str + " " + array2[i];
  		}
		logDebug("Utils", "second_init: "+str);
    	// The result holds array1 followed by array2. For example, lengths 3 and 4 give a 7-byte
    	// array with array2 starting at index 3.
    	byte[] result = Arrays.copyOf(array1, array1.length+array2.length);
    	System.arraycopy(array2, 0, result, array1.length, array2.length);
    	
   		str = "";
  		for (int i=0; i<array1.length+max; i++){
  			str = str + " " + result[i];
  		}
		logDebug("Utils", "result_init: "+str);

		return result;
    }

	/**
	 * Saves a PPM with the given filename, byte rgb array, width and height
	 *
	 * @param context
	 * @param filename
	 * @param rgb
	 * @param width
	 * @param height
	 * @return
	 * @throws UnsupportedEncodingException
	 */
    public static boolean savePpm(final Context context, final String filename, final byte[] rgb, final int width, final int height) throws UnsupportedEncodingException{
    	//eliminate invalid values
    	if (filename == null || rgb == null || width*height*3 != rgb.length)  return false;
    		//get the header
			final String header = "P6\n" + width + " " + height + "\n" + "255" + "\n";
			//append the header and the rgb values
			final byte[] result = appendBytes(header.getBytes(), rgb);
			
			// For a 2x1 image the header is "P6\n2 1\n255\n" followed by 6 raw RGB bytes. The
			// earlier check requires rgb.length to be exactly width*height*3.
			if (result != null){
				ByteArrayInputStream is = new ByteArrayInputStream(result);;
				return FileSaver.saveStream(context, is, filename);
			}
			else return false;
    }

	/**
	 * Sets the first pixel in a byte array to black
	 * @param rgb
	 *
	 * @return
	 */
    public static byte[] clearFirstPixel(final byte[] rgb){
    	// At least one full 3-byte pixel is needed. Shorter or null input gives null.
    	if (rgb==null || rgb.length < 3){
    		return null;
    	}
    	else{
    		rgb[0]=(byte) 0;
    		rgb[1]=(byte) 0;
    		rgb[2]=(byte) 0;
    		return rgb;
    	}
    }

	/**
	 * Converts an integer array into a byte array
	 *
	 * @param argb
	 * @param width
	 * @param height
	 * @return
	 */
    public static byte[] argbToRgb(final int[] argb, final int width, final int height){
    	// The array may be longer than width*height. Only the first width*height entries are read.
    	if (argb==null || width*height > argb.length){
    		return null;
    	}
    	else{
        	// Three bytes per pixel in R, G, B order, and alpha is dropped. For example,
        	// 0xFF112233 becomes 0x11, 0x22, 0x33.
        	byte[] rgb = new byte[3*width*height];
        	int i=0;
			for (int y=0; y<height; y++){
				for (int x=0; x<width; x++){
					rgb[i] = (byte)((argb[y*width+x]&0x00FF0000)>>>16);
					rgb[i+1] = (byte)((argb[y*width+x]&0x0000FF00)>>>8);
					rgb[i+2] = (byte) (argb[y*width+x]&0x000000FF);
					i=i+3;
				}
			}
			return rgb;
    	}
    }

	/**
	 * Set the alpha of bitmap to a value between 0 and 255
	 *
	 * @param in
	 * @param alpha
	 * @return
	 */
    public static Bitmap setBitmapAlpha(final Bitmap in, final int alpha){
    	Bitmap out = null;
    	if (in != null){
    		int[] size = new int[2];
    		size[0]=in.getWidth();
    		size[1]=in.getHeight();
    		int[] argb = new int[size[0]*size[1]];
    		try{
    		// getPixels and createBitmap report bad sizes through these two exceptions. Either one
    		// makes the method return null.
    		in.getPixels(argb, 0, size[0], 0, 0, size[0], size[1]);
    		argb = withAlpha(argb, size[0]*size[1], alpha);
    		if (argb != null){
    			out = Bitmap.createBitmap(argb, size[0], size[1], Bitmap.Config.ARGB_8888);
    		}
    		}
			catch(IllegalArgumentException e){
				logException(e);
		    	return null;
			}
			catch(ArrayIndexOutOfBoundsException e){
				logException(e);
		    	return null;
			}
    	}
    	return out;
    }

	/**
	 * Sets the alpha for an argb array
	 *
	 * @param arr the array of ints
	 * @param len the size of the array
	 * @param alpha the alpha to set
	 *
	 * @return
	 */
    public static int[] withAlpha(final int[] arr, final int len, final int alpha){
    	// len may be smaller than the array. Only the first len pixels are copied into the result.
    	if (arr == null || len > arr.length) throw new IllegalArgumentException();
		int alpha_shift = alpha<<24;
    	int[] out = new int[len];
    	for(int i=0; i<len; i++){
    		// Masking clears the old alpha first, so the addition acts like an OR. For example,
    		// alpha 128 with 0xFF112233 gives 0x80112233.
    		out[i] = (arr[i]&0x00FFFFFF)+alpha_shift;
    	}
    	return out;
    } 
    
    //pads are in actual size
	public static int[] computePadding(int width, int thumb_dp){ 
		logDebug("Utils", "leftRealPadding");
		logDebug("Utils", "view_width: "+width+", thumb_dp: "+thumb_dp);
		int left_padding = 0;
		int inter_padding = 0;
		// Worked example: width 1000 and thumb 300 give 3 thumbs per row with 100 left over.
		int fit_in_screen = width/thumb_dp;
		int extra = width%thumb_dp;
		
		boolean starts_with_impar = false;
		if (fit_in_screen>1){
			// The leftover is shared among the gaps between thumbs. In the example, 100/2 = 50 per
			// gap and 0 on the left.
			inter_padding = extra/(fit_in_screen-1);
			left_padding = extra%(fit_in_screen-1)/2;
			starts_with_impar = (fit_in_screen-1)%2 != 0;
		}
		else{
			// With 0 thumbs fitting, the left padding is 0. With exactly 1, it is half the
			// leftover. For example, width 350 and thumb 300 give 25.
			left_padding = (extra*fit_in_screen)/2;
			fit_in_screen = 1;
		}			
		
		boolean toggle = true;
		// Space is moved from the gaps to the left edge until the edge is at least as wide as a
		// gap. In the example this ends at 25 and 25.
		while (inter_padding>left_padding){
			inter_padding--;
			left_padding = left_padding + (fit_in_screen-1)/2;
			if (starts_with_impar && toggle){
				left_padding++;
				toggle = false;
			}
			else toggle = true;
		}
		logInfo("Utils", "left_padding: "+left_padding+" inter_padding: "+inter_padding);
		int[] pad = {left_padding, inter_padding};
		return pad;
	}

	/**
	 * Gives back the thumb size in dp from pref_name in SharedPreferences
	 *
	 * @param sharedPreferences
	 * @param pref_name
	 * @return
	 */
	static public int getThumbSizeFromPrefs(Context context, SharedPreferences sharedPreferences, String pref_name) {
		int thumb_dp = sharedPreferences.getInt(pref_name, -1);
		// Stored sizes below 60 count as unset and are replaced by a default.
		if(thumb_dp==-1 || thumb_dp < 60){
			thumb_dp=-1;
		}
		if(thumb_dp==-1){
			SharedPreferences.Editor t_editor = sharedPreferences.edit();
			// The tablet check comes before the phablet check, so a device flagged as both gets
			// 360.
			if(Utils.isTablet(context)){
				thumb_dp=360;
			}
			else if(Utils.isPhablet(context)){
				thumb_dp=160;
			}
			else {
				thumb_dp=100;
			}
			t_editor.putInt(pref_name,thumb_dp);
			// The chosen default is saved, so later calls return the same size without recomputing
			// it.
			t_editor.commit();
		}
		return thumb_dp;
	}

	/**
	 * Gives back the Display size, for the API level dependent function
	 *
	 * @param display
	 * @param outSize
	 */
    public static void getDisplaySize(Display display, Point outSize) {
	    try {
	    	@SuppressWarnings("rawtypes")
			Class pointClass = Class.forName("android.graphics.Point");
	        // Display.getSize is looked up by reflection. If the lookup or call fails for any
	        // reason, the width and height getters are used instead.
	        Method method = Display.class.getMethod("getSize", new Class[] { pointClass });
	        method.invoke(display, outSize);
	
	    } catch (Exception e) {
	        outSize.x = display.getWidth();
	        outSize.y = display.getHeight();
	    }
	}

	/**
	 * Gives the width of a display - dependent on API level
	 *
	 * @param display
	 * @return
	 */
	public static int getDisplayWidth(Display display) {
		Point size = new Point();
		getDisplaySize(display, size);
		return size.x;
	}

	public static int getDisplayHeight(Display display) {
		Point size = new Point();
		getDisplaySize(display, size);
		return size.y;
	}

	/**
	 * Gives if display is landscape or not
	 *
	 * @param context
	 * @return
	 */
	public static boolean isLandscape(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width, height;

        Point size = new Point();
        getDisplaySize(display, size);
        width = size.x;
        height = size.y;

        // A square display counts as not landscape.
        return width > height;
	}

	/**
	 * Parse a json response from the server and log the errors it reports
	 *
	 * @param response the response from the server
	 *
	 * @return the json object, or null if it can't be parsed
	 */
	public static JSONObject parseResponse(final String response){
		JSONObject json;
		try {
			// Every error field that is present is logged, but the parsed object is still
			// returned. Only text that isn't valid JSON gives null.
			json = new JSONObject(response);
			// check for errors
			if (json.has("error")) {
				JSONObject error=json.getJSONObject("error");
				logError("parseJSON", error.getString("message")+" "+error.getString("type"));
			}
			if (json.has("error_code") && json.has("error_msg")){
				logError("parseJSON", json.getString("error_msg")+" "+json.getString("error_code"));
			}
			if (json.has("error_code")) {
				logError("parseJSON", "request failed "+json.getString("error_code"));
			}
			if (json.has("error_msg")){
				logError("parseJSON", json.getString("error_msg"));
			}
			if (json.has("error_reason")){
				logError("parseJSON", json.getString("error_reason"));
			}
		}
		catch (JSONException e) {
			logError("parseJSON", "ERROR!!!");
			json = null;
		}
		return json;
	}

	/**
	 * Checks whether a device is capable of capturing images
	 *
	 * @param context
	 * @return
	 */
    public static boolean canCaptureImage(Context context){
	    PackageManager packageManager = context.getPackageManager();
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
   
	    // True when at least one activity can handle an image capture intent.
	    return list.size() > 0;
    }

	// checks the phone's manufacturer
    public static boolean isDeviceManufacturerMatch(){
    	return Build.MANUFACTURER.equals(AppConfig.MANUFACTURER);
    }

	/**
	 * Language for url, such as included in market url
	 *
	 * @param context
	 * @return
	 */
	public static String getLocaleLanguage(Context context) {
		String language = context.getResources().getConfiguration().locale.getLanguage();
		// Chinese maps to "cn", except for Taiwan and Hong Kong, which keep "zh".
		if( language.equals("zh") ){
			language = "cn";
				
			if( context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("TW") 
					|| context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("HK") ){
				language = "zh";
			}
		}
		return language;
	}

	/**
	 * Sets theme for ActionBar
	 *
	 * @param a
	 * @param title
	 * @param hide_view
	 */
	@SuppressLint("NewApi")
	public static void setActionBarTitle(final BaseActivity a, final String title, final int hide_view) {

		if(a.getSupportActionBar()!=null){
			a.getSupportActionBar().setDisplayShowTitleEnabled(true);
			a.getSupportActionBar().setDisplayShowHomeEnabled(false);
			a.getSupportActionBar().setDisplayUseLogoEnabled(false);
			// An empty title hides the title instead of setting it. A null title throws here.
			if(title.equals("")){
				a.getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
			else{
				a.getSupportActionBar().setTitle(title);
			}

			// 0 means there is no view to hide.
			if(hide_view != 0){
				if(a.findViewById(hide_view)!=null){
					a.findViewById(hide_view).setVisibility(View.GONE);
				}	
			}
		}
	}

	@SuppressLint("NewApi")
	public static void setActionBarLogo(final BaseActivity a, final int logo_r, final boolean back) {
		a.getSupportActionBar().setDisplayShowTitleEnabled(false);
		a.getSupportActionBar().setLogo(logo_r);
		a.getSupportActionBar().setDisplayShowHomeEnabled(true);
		a.getSupportActionBar().setDisplayUseLogoEnabled(true);
	}

	/**
	 * Converts a size in dp into a size in pixels
	 *
	 * @param act
	 * @param size
	 * @return
	 */
	public static int dpToPx(Context act, int size) {
		//Get the screen's density scale
		final float scale = act.getResources().getDisplayMetrics().density;
		//Convert the dps to pixels, based on density scale
		return (int) (size * scale + 0.5f);
	}

	/**
	 * Converts a size in dp into a size in pixels, float version
	 *
	 * @param act
	 * @param size
	 * @return
	 */
	public static float dpToPxFloat(Context act, int size) {
		//Get the screen's density scale
		final float scale = act.getResources().getDisplayMetrics().density;
		//Convert the dps to pixels, based on density scale
		return size * scale;
	}

	/**
	 * Gives back the filepath from uri ( presumably to gallery )
	 *
	 * @param context
	 * @param uri
	 * @return
	 */
    public static String getFilePathFromUri(Context context, Uri uri){
		return queryDataColumn(context, uri, new String[]{MediaStore.Images.Media.DATA});
    }

	/**
	 * Gives the file path of a uri
	 *
	 * @param context
	 * @param uri
	 * @return
	 */
    public static String getFilePath(Context context, Uri uri){
    	String[] projection;
    		projection = new String[]{ MediaStore.Images.Media.DATA };

    	return queryDataColumn(context, uri, projection);
    }
    
    
    /**
     * Uses the first row's DATA column. If there is no cursor, no column or no rows, the uri's own
     * path is returned, and null only when uri is null.
     */
    private static String queryDataColumn(Context context, Uri uri, String[] projection) {
    	Cursor cursor = null;
		try {
			logDebug("Utils", "query cursor from uri path "+uri.getPath());
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
		} catch (NullPointerException e) {
			logError("Utils", "Error obtaining uri "+ uri);
			if (uri!= null) logError("Utils", "Uri path " + uri.getPath());
			logException(e);
		}
		if (cursor != null) {
			logError("Utils", "cursor "+cursor);
			final int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			logError("Utils", "column_index " + column_index);
			if(column_index != -1){
				cursor.moveToFirst();
	        	logDebug("Utils", "uri getpath "+uri.getPath()+" cursor count "+cursor.getCount()+" column index "+column_index);
				if(cursor.getCount() > 0){
					final String path = cursor.getString(column_index);
					cursor.close();
					return path;
				} 
			}
			cursor.close();
		}
		// The cursor is closed on every path that obtained one.
		if (uri != null) return uri.getPath();
		else return null;
    }
 
	/**
	 * Read text file line by line and return a string
	 *
	 * @param path
	 * @return
	 */
	public static String readFileToString(String path) {
		File f = new File(path);
		FileInputStream fis = null;
		String result = null;
		try {
			fis = new FileInputStream(f);
			result = readStream(fis);
		} catch (IOException e) {
			logException(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					logException(e);
				}
			}
		}
		return result;
	}

	private static String readStream(InputStream is)
			throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder out = new StringBuilder();
		String line;
		// readLine strips line terminators, so the lines are joined with no separator.
		while ((line = reader.readLine()) != null) {
			out.append(line);
		}
		reader.close();
		return out.toString();
	}

	/**
	 * Helper method to get a string from a json object
	 *
	 * @param json the json file
	 * @param attribute the attribute to be parsed
	 * @param default_val the default value if it hasn't succeeded
	 *
	 * @return the read string
	 */
	public static String getStringOrDefault(final JSONObject json, final String attribute, final String default_val){
		try{
			// An empty string, a missing key or a null json object all give default_val.
			final String result = json.getString(attribute);
			if(result != null){
				if(result.equals("")){
					return default_val;
				}
				else return result;
			}
			else return default_val;
		}
		catch(JSONException e) {
			logErrorWithThrowable("Utils", "Error parsing " + json + " key " + attribute + " deafult_value " + default_val, e);
			return default_val;
		}
		catch(NullPointerException e) {
			logErrorWithThrowable("Utils", "Error parsing " + json + " key " + attribute + " deafult_value " + default_val, e);
			return default_val;
		}
	}

	/**
	 * parse color if a valid input string is given, otherwise give back black
	 *
	 * @param colorstring
	 */
	public static int parseColorOrBlack(String colorstring){
		int c;
        Utils.logInfo("utils", "Color " + colorstring);
		try{
			// The input is expected without a leading '#', for example "FF0000". Anything
			// unparseable gives black.
			c = Color.parseColor("#" + colorstring);
		}
		catch (Exception e){
			// set a default color just in case
			Utils.logError("Utils", "color parse failed colorstring=" + colorstring);
			c = Color.parseColor("#" + "000000");
		}
		return c;
	}

	/**
	 * Get if the user device is a phablet ( from the resource flag )
	 *
	 * @param c
	 * @return
	 */
	public static boolean isPhablet(Context c){
    	return c.getResources().getBoolean(BoolResourceIds.isPhablet);
	}

	/**
	 * Get if the user device is a tablet ( from the resource flag )
	 *
	 * @param c
	 * @return
	 */
	public static boolean isTablet(Context c){
		return c.getResources().getBoolean(BoolResourceIds.isTablet);
	}

	public static boolean isLargeScreen(Context c){
		return (c.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
				>= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isValidEmail(String email){
		return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void setDisplayHomeAsUp(final BaseActivity a, final boolean show){
		if (a.getSupportActionBar() != null)
			a.getSupportActionBar().setDisplayHomeAsUpEnabled(show);
	}

	/**
	 * Whether this app opens an effect from its link, so a creation's effect can be applied again
	 */
	public static boolean isRefilterAvailable(Context c){
		Intent effect = new Intent(Intent.ACTION_VIEW, Uri.parse(buildEffectUri(getAppNameLowercase(c.getPackageName()), "0")));
		return !c.getPackageManager().queryIntentActivities(effect.setPackage(c.getPackageName()), 0).isEmpty();
	}

	/**
	 * The public folder where shared files are copied, so other apps can read them
	 */
	public static String getSharePath(Context c){
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getAppDisplayName(c.getPackageName());
	}
	
	// functions for Logging - depending on AppConfig.DEBUG_LOG settings
	public static void logStub(String LOG_TAG, String str){
		//do nothing
	}

	// Debug
	public static void logDebugIf(String LOG_TAG, String str, boolean condition){
		if (AppConfig.DEBUG_LOG && condition) android.util.Log.d(LOG_TAG, str);
	}

	// Info
	public static void logInfo(String LOG_TAG, String str){
		if (AppConfig.DEBUG_LOG) android.util.Log.i(LOG_TAG, str);
	}

	// Error
	public static void logError(String LOG_TAG, String str){
		// Errors are logged even when debug logging is off. The empty block has no effect.
		if (!AppConfig.DEBUG_LOG) {}
		if (LOG_TAG != null && str != null) android.util.Log.e(LOG_TAG, str);
	}

	// Error with Throwable
	public static void logErrorWithThrowable(String LOG_TAG, String str, Throwable t){
		if (!AppConfig.DEBUG_LOG) {}
		if (LOG_TAG != null && str != null && t != null) android.util.Log.e(LOG_TAG, str, t);
	}
	
	public static void logStubWithThrowable(String LOG_TAG, String str, Throwable t){
		//do nothing
	}

	// Warning
	public static void logWarning(String LOG_TAG, String str){
		if (AppConfig.DEBUG_LOG) android.util.Log.w(LOG_TAG, str);
	}

	// Debug
	public static void logDebug(String LOG_TAG, String str) {
		if (AppConfig.DEBUG_LOG) android.util.Log.d(LOG_TAG, str);
	}

	// Exception
	public static void logException(Throwable t){
		// Stack traces are printed whether or not debug logging is on.
		if (!AppConfig.DEBUG_LOG) {}
		if (t != null) t.printStackTrace();
	}
	
	public static void handleOutsideIntent(final Context a, final Intent intent, final String main_url, final JsonFetcher fetcher){
		final String data = intent.getDataString();
		final String url = Uri.decode(data);
		Utils.logInfo("FROMOUTSIDE", " url "+url);
		
		if(url!=null){
			String cat="";
			final int index_param = url.indexOf('?');
			final int i = index_param == -1 ? url.lastIndexOf('=') : url.lastIndexOf('=', index_param);
			if(index_param == -1){
				cat = url.substring(i+1, url.length());
			}
			else {
				cat = url.substring(i+1, index_param);
			}
			
			Utils.loadUrlWithLanguage(a, main_url, cat, fetcher);
		}
	}

	public static void loadUrlWithLanguage(final Context a, final String main_url, final String cat, final JsonFetcher fetcher){
		final String url = main_url+cat+"?lang="+getLocaleLanguage(a);
		// load is called before onLoadStart, so any loading state is signalled only after the
		// request is issued.
		fetcher.load(url);
		fetcher.onLoadStart();
	}
	
	public static boolean isViewIntent(Intent intent){
		final String action = intent.getAction();
        final Set<String> categories = intent.getCategories();
        if(Intent.ACTION_VIEW.equals(action)){
			return true;
        }
        else return false;
	}
	
	public static boolean isShareMediaIntent(final Intent intent){
		final String action = intent.getAction();
        final String type = intent.getType();
        if ((Intent.ACTION_SEND.equals(action) || Intent.ACTION_EDIT.equals(action)) && type != null) {
	        if (type.startsWith("image/") || type.startsWith("video/")) {
	        	return true;
	        }
        }
		return false;
	}
	
	public static boolean isNotificationSettingsIntent(final Intent intent){
		final String action = intent.getAction();
        final Set<String> categories = intent.getCategories();
        // categories may be null when the intent has none. The ACTION_MAIN check is evaluated
        // first.
        if(Intent.ACTION_MAIN.equals(action)&& categories != null && categories.contains(android.app.Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES)){
			return true;
        }
        else return false;
	}
	
	public static boolean isSearchIntent(final Intent intent){
		final String action = intent.getAction();
        Utils.logDebug("Utils", "Action " + action);
        if("com.google.android.gms.actions.SEARCH_ACTION".equals(action)){
			return true;
        }
        else return false;
	}
	
	/**
	 * This method generates a static uri to have only a single uri allocated for all temporary images.
	 * @return An static Uri where all images are stored.
	 */
	public static Uri getTempImageUri(final Context context){
		// Only one uri is created for the lifetime of the process and then reused for every
		// temporary image.
		if(tempImageUri == null){
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "tmp_image");
			values.put(MediaStore.Images.Media.DESCRIPTION,"");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			try{
			tempImageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			catch(Exception e){
				logError("Utils", "Error generating static uri in "+MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				try{
				// When inserting into external storage fails, internal storage is tried next. If
				// both fail, null is returned and the field stays null, so the next call retries.
				tempImageUri = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
				}
				catch(Exception e2){
					logError("Utils", "Also error generating static uri in "+MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					return null;
				}
			}
		}
		return tempImageUri;
	}
	
	
	/**
	 * Copies a picasa or Google Photos image onto a file stored on user cache
	 *
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String copyRemoteImageToCache(Context context, Uri uri){
		// Only these two remote providers are copied. Any other uri, or a failed copy, returns an
		// empty string.
		if (uri.toString().contains("gallery3d.provider/picasa") || uri.toString().contains("com.google.android.apps.photos.content")) {
			String name = "/content_temp";
			// All remote copies share the same cache file, so each copy overwrites the last one.
			String f = Utils.getCacheDirectory(context)+name;

			if (GlideHelper.saveFromUri(context, uri, f)){
				return f;
			}
			else{
				Toast.makeText(context, context.getString(StringResources.picasa_error), Toast.LENGTH_SHORT).show();
			}
		}
		return "";
	}
	
	public static boolean isImageFileName(String file) {
		if (file != null) {
			// The extension check ignores case, using English locale rules.
			file = file.toLowerCase(Locale.ENGLISH);
			if (file.endsWith(".jpg") || file.endsWith(".jpeg") || file.endsWith(".bmp")
					|| file.endsWith(".gif") || file.endsWith(".png")) {
				return true;
			}
		}
		return false;
	}

	public static int nextUniqueId() {
    	    // A compare-and-set loop, so concurrent callers never receive the same value before
    	    // rollover. Ids cycle through 1..0x00FFFFFF and never return 0.
    	    for (;;) {
    	        final int result = nextIdCounter.get();
    	        // keep the ids at or below 0x00FFFFFF
    	        int newValue = result + 1;
    	        if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
    	        if (nextIdCounter.compareAndSet(result, newValue)) {
    	            return result;
    	        }
    	    }
	}

	public static void addAppInfoParams(Context c, List<NameValuePair> params){
		addAppInfoParamsWithFlag(c, params, false);
	}

	public static void addAppInfoParamsWithFlag(Context c, List<NameValuePair> params, boolean bullshit){
		//add parameters
		final int app_version = GcmRegistrar.getAppVersion(c);
		params.add(new NameValuePair("info[app]", getAppNameLowercase(c.getPackageName())));
		params.add(new NameValuePair("info[app_version]", Integer.toString(app_version)));
		params.add(new NameValuePair("info[platform]", "android"));
		params.add(new NameValuePair("info[platform_version]", Integer.toString(AppConfig.PLATFORM_VERSION)));
		params.add(new NameValuePair("info[device_token]", GcmRegistrar.getDeviceHash(c.getApplicationContext())));
		params.add(new NameValuePair("info[locale]", getLocaleLanguage(c)));
		// "full" is true if the flag is set or the package name ends with "full".
		params.add(new NameValuePair("info[full]", Boolean.toString(bullshit||c.getPackageName().endsWith("full"))));
    }

	public static java.io.File getExternalFilesDirectory (Context context){
		return context.getExternalFilesDir(null);
	}

	public static File getCacheDirectory(final Context context){
		File f = null;
		if (context != null){
			f = context.getExternalCacheDir();
			//if getExternalCacheDir() returns null try getCacheDir() instead
			if (f == null) f = context.getCacheDir();

			//create the cache directory if necessary
			if(f!=null){
				if (!f.exists()){
					if(f.mkdirs()){
						logDebug("Utils", "Cache directory created");
					}
				}
			}
		}
		return f;
	}

	public static void clearCache(final Context context) {
		File dir = getCacheDirectory(context);
		deleteDirectoryContents(dir);
	}

	/**
	 * Deletes the contents of a directory recursively
	 *
	 * @param directory
	 */
	public static void deleteDirectoryContents(final File directory){
		// The directory itself is kept. Only its contents are deleted.
		if(directory != null){
			if(directory.isDirectory()){
				logDebug("Utils", "Clear cache directory "+directory.getAbsolutePath());
				//recursively delete the directory contents
				for (File f : directory.listFiles()) {
					if (f.isDirectory()) {
						deleteDirectoryContents(f);
						//delete the emptied subdirectory
						f.delete();
					} else if(f.canRead()){
						// Files that can't be read are left in place.
						f.delete();
					}
				}
			}
		}
	}

	public static void unusedFlag(boolean unused){}

	/**
	 * Builds an effect uri from a list name and an effect id.
	 */
	public static String buildEffectUri(String list, String effid){
		return "com.zentevan."+ list +"://effid="+effid;
	}

	public static String getAppNameLowercase(String packname){
		return getAppDisplayName(packname).toLowerCase();
	}

	/**
	 * Gives a string identifying the app, given a packagename
	 *
	 * @param packname
	 * @return
	 */
	public static String getAppDisplayName(String packname){
		String name = null;
		if (packname.startsWith("com.photomontager")) {
			name = "PhotoMontager";
		} else if (packname.startsWith("com.photofacer")) {
			name = "PhotoFacer";
		} else if (packname.startsWith("com.superphoto")) {
			name = "SuperPhoto";
		} else if (packname.startsWith("com.paintle")) {
			name = "Paintle";
		} else if (packname.startsWith("com.obvotra.pixanimator")) {
			name = "Pixanimator";
		} else if (packname.startsWith("com.superbanner")) {
			name = "SuperBanner";
		} else if (packname.startsWith("io.zentevan.supervideo")) {
			name = "SuperVideo";
		} else if (packname.startsWith("io.zentevan.photomodifier")) {
			name = "PhotoModifier";
		} else if (packname.startsWith("io.zentevan.videomodifier")) {
			name = "VideoModifier";
		} else if (packname.startsWith("io.zentevan.action")) {
			name = "Action";
		} else if (packname.startsWith("io.zentevan.videopaintle")) {
			name = "VideoPaintle";
		} else if (packname.startsWith("io.zentevan.pixslider")) {
			name = "PixSlider";
		}
		return name;
	}

	 /**
	  * Concatenates two file arrays together
	  *
	  * @param a
	  * @param b
	  * @return
	  */
	 public static File[] concatFiles(File[] a, File[] b) {
		// Never returns null. Either null side yields the other array, and both null yields an
		// empty array.
		if(a!=null){
			if(b!=null){
				int aLen = a.length;
				int bLen = b.length;
				File[] c= new File[aLen+bLen];
				System.arraycopy(a, 0, c, 0, aLen);
				System.arraycopy(b, 0, c, aLen, bLen);
				return c;
			}
			else{
				return a;
			}
		}
		else{
			if(b!=null){
				return b;
			}
			else{
				return new File[0];
			}
		}
	}
	 
	 
	public static List findImageFiles(final File list[]){
		List<File> images_list = new ArrayList<File>();
		if(list!=null && list.length!=0){
			for(final File file : list){
				// Hidden directories (names starting with '.') are skipped. Only readable files
				// with a non-zero length and an image extension are kept.
				if (!file.isDirectory()) {
					if (isImageFileName(file.getAbsolutePath())) {
						if (file.canRead() && file.length()>0) {
							images_list.add(file);
						}
					}
				} else if (!file.getName().startsWith(".")) {
					//recursively process directory
					images_list.addAll(findImageFiles(file.listFiles()));
				}
			}
		}
		return images_list;
	}

	/**
	 * Find recent images on a phone - they are sorted by date order
	 *
	 * @return
	 */
	public static List findRecentImages(int limit){
		final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		final File[] files = concatFiles(dcim.listFiles(), pictures.listFiles());

		return takeFirstImages(files, limit);
	}
	
	//can return empty list
	public static List findRecentImagesIn(File directory, int limit) {
		if (directory==null || limit<=0){
			return new ArrayList<File>();
		}
		else{
			final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File[] files;
			// Prevents listing the same directory twice when it is already DCIM or Pictures.
			if (!directory.equals(dcim)){
				files = concatFiles(directory.listFiles(), dcim.listFiles());
				if (!directory.equals(pictures)){
					files = concatFiles(files, pictures.listFiles());
				}
			}
			else{
				files = concatFiles(dcim.listFiles(), pictures.listFiles());
			}
			return takeFirstImages(files, limit);
		}
	}
	
	private static List takeFirstImages(File[] files, int limit){
		List<File> out_files = new ArrayList<File>();
		if (files != null){
			if (files.length != 0 && limit > 0) {
				List<File> images = new ArrayList<File>();
				images = findImageFiles(files);
				File[] sorted_files = new File[images.size()];
				images.toArray(sorted_files);
				// The order comes from FileModifiedComparator, and the first limit entries after
				// sorting are returned.
				sortFilesByDate(sorted_files);// Now sort the array
				int count=0;
				for(File file:sorted_files){
					out_files.add(file);
					count++;
					if (count >= limit) break;
				}
			}
		}
		return out_files;
	}

	public static void sortFilesByDate(File[] files) {
		Arrays.sort(files, new FileModifiedComparator());
	}


	/**
	 * Parse a json response from the server and throw JSONException if error
	 *
	 * @param response the response from the server
	 *
	 * @return the json object if it doesn't contain an error.
	 */
	public static JSONObject parseJsonOrThrow(final String response) throws JSONException{
		JSONObject json;
		json = new JSONObject(response);
		// check for errors
		if (json.has("error")) {
			JSONObject error=json.getJSONObject("error");
			throw new JSONException(error.getString("message")+" "+error.getString("type"));
		}
		if (json.has("error_code") && json.has("error_msg")){
			// error_code must be an integer string here, otherwise a NumberFormatException is
			// thrown instead of a JSONException.
			throw new JSONException(json.getString("error_msg")+" "+Integer.parseInt(json.getString("error_code")));
		}
		if (json.has("error_code")) {
			throw new JSONException("request failed "+ Integer.parseInt(json.getString("error_code")));
		}
		if (json.has("error_msg")){
			throw new JSONException(json.getString("error_msg"));
		}
		if (json.has("error_reason")){
			throw new JSONException(json.getString("error_reason"));
		}

		return json;
	}

	/**
	 * Parse a json array from a server response
	 *
	 * @param response the response from the server
	 *
	 * @return the json array
	 */
	public static JSONArray parseJsonArray(final String response) throws JSONException{
		return new JSONArray(response);
	}
}
