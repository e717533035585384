/*
 * Process-wide table of rows, each tying an image path to a timestamp, URL prefixes, root URLs and
 * size strings. The rows are saved as a JSON array under "prefix_table" in default
 * SharedPreferences. Creating the instance starts a loader thread over this object, and parseRows
 * turns stored JSON into a fresh list, keeping only rows that pass addRowIfValid. reset and
 * resetAndSave replace the rows with an empty list and save it.
 */
package com.obvotra.components.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefixTable {
	
	private static PrefixTable instance;
	
	Context context;
	
	/**
	 * save needs this to be non-null, which resetAndSave ensures by creating the list before
	 * saving.
	 */
	LinkedList rows = null;

	private PrefixTable(Context context) {
		this.context = context;
		loadAsync();
	}
	
	/**
	 * Clears the table and saves it.
	 */
	public static void reset(Context context) {
		// Goes through getInstance, so the first call also creates the table and starts its loader
		// thread.
		getInstance(context).resetAndSave();
	}
	
	public static PrefixTable getInstance(Context context) {
		// Only the application context is kept, so the singleton does not hold on to an activity.
		if(instance == null)
			instance = new PrefixTable(context.getApplicationContext());
		return instance;
	}
	
	private LinkedList createRows() {
		return new LinkedList<PrefixEntry>();
	}
	
	private void clearRows() {
		rows = createRows();
	}
	
	/**
	 * Recreates list and saves.
	 */
	public void resetAndSave() {
		clearRows();
		save();
	}
	
	/**
	 * Overwrites the stored value with the current rows; commit writes synchronously on the
	 * calling thread.
	 */
	final void save() {
		String rowJSON = serializeRows(rows);

		// Saving state/data with a SharedPreferences.Editor,
		// which you retrieve by calling edit() on your SharedPreferences
		// object.
		SharedPreferences mySharedPref = PreferenceManager.
				getDefaultSharedPreferences(context);
		SharedPreferences.Editor myPrefsEdit = mySharedPref.edit();
		myPrefsEdit.putString(
				"prefix_table",
				rowJSON);
		Utils.logDebug("PrefixTable", "saved!!! "+rowJSON);
		myPrefsEdit.commit();
	}
	
	private void loadAsync() {
		// The loader runs on a plain thread, so the constructor returns without waiting for it.
		new Thread(new PrefixTableLoader(this)).start();
	}

	/**
	 * Builds and returns a new list without touching rows. Unreadable JSON gives an empty list, an
	 * unreadable element is skipped, and missing keys read as 0 or empty strings through the opt
	 * getters.
	 */
	LinkedList parseRows(String rowJSONArray) {
		LinkedList returnList = createRows();
		JSONArray array = null;
		try {
			array = new JSONArray(rowJSONArray);
		} catch (Exception e) {
			Utils.logError("PrefixTable", "Error parsing input row_prefix json");
			Utils.logException(e);
		}
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject row = null;
				try {
					row = array.getJSONObject(i);
				} catch (JSONException e) {
					Utils.logException(e);
					Utils.logError("PrefixTable", "Error parsing input row_prefix json");
				}
				if (row != null) {
					long timestamp = row.optLong("last_modified");
					String imagePath = row.optString("image_path");
					String prefix = row.optString("prefix");
					String rootUrl = row.optString("root_url");
					String hdPrefix = row.optString("hd_prefix");
					String hdRootUrl = row.optString("hd_root_url");
					String width = row.optString("width");
					String height = row.optString("height");

					Utils.logDebug("PrefixTable", "row found: imagepath "+imagePath
							+" prefix "+prefix+" root_url "+rootUrl
							+" hd_prefix "+hdPrefix+" hd_root_url "+hdRootUrl
							+" width "+width+" height "+height);
					addRowIfValid(returnList, imagePath, timestamp, rootUrl, prefix, hdRootUrl, hdPrefix, width, height);						
				}
			}
		}
		return returnList;
	}

	private String serializeRows(LinkedList rows) {
		JSONArray rowArray = new JSONArray();
		// JSON keys map to entry fields: image_path to title, prefix to subtitle, root_url to
		// imageUrl, hd_prefix to description and hd_root_url to linkUrl. width and height map to
		// extra1 and extra2, and entries that are null or have an empty title are skipped.
		for(PrefixEntry pe: (LinkedList<PrefixEntry>)rows) {
			JSONObject rowJson = new JSONObject();
			try {
				if (pe != null) {
					if(!pe.title.equals("")) {
						rowJson.put("last_modified", pe.timestamp);
						rowJson.put("image_path", pe.title);
						rowJson.put("prefix", pe.subtitle);
						rowJson.put("root_url", pe.imageUrl);
						rowJson.put("hd_prefix", pe.description);
						rowJson.put("hd_root_url", pe.linkUrl);
						rowJson.put("width", pe.extra1);
						rowJson.put("height", pe.extra2);
						rowArray.put(rowJson);
					}
				}
			} catch (Exception e) {
				Utils.logError("PrefixTable", "prefix loading error " + pe);
				if (pe != null)
					Utils.logError("PrefixTable", "prefix image_path " + pe.title);
				Utils.logException(e);
			}
		}
		return rowArray.toString();
	}

	private boolean addRowIfValid(LinkedList addTo, String imagePath,
				long timeStamp, String rootUrl, String prefix, String hdRootUrl,
				String hdPrefix, String width, String height) {
			// A row needs a non-empty path to an existing file, a positive timestamp, and at least
			// one complete pair: prefix with rootUrl, or hdPrefix with hdRootUrl. An empty prefix
			// is therefore still valid when both HD values are set.
			boolean valid = !imagePath.equals("") && new File(imagePath).exists() && timeStamp > 0 &&
					(prefix != null && !prefix.equals("") && rootUrl != null && !rootUrl.equals("")
					|| hdPrefix != null && !hdPrefix.equals("") && hdRootUrl != null && !hdRootUrl.equals(""));
			if (valid) {
				PrefixEntry newRow = new PrefixEntry(this, imagePath, timeStamp, rootUrl, prefix, hdRootUrl, hdPrefix, width, height);

				// In debug mode the same entry object is added 19 times here and once more below,
				// giving 20 references in all.
				if (AppConfig.DEBUG_MODE) {
					final int DUPLICATE_COUNT = 20;
					for (int i = 0; i < DUPLICATE_COUNT - 1; i++) {
						addTo.add(newRow);
					}
				}
				addTo.add(newRow);
				Utils.logDebug("PrefixTable", "load prefix " + prefix + " imagepath " + imagePath);
				valid = true;
			} else {
				Utils.logDebug("PrefixTable", "load prefix  " + prefix + " imagepath "+ imagePath + " failed miserably!");
			}
			return valid;
		}
}
