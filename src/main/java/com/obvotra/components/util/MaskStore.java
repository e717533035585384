/*
 * Process-wide store of masks keyed by source image path, kept in a list ordered oldest first. The
 * list is persisted as a JSON array under "saved_masks" in default SharedPreferences. The instance
 * loads that array once on creation, keeping only entries whose files still exist and whose paths
 * end with their index. addMask replaces any entry for the same image, evicts the oldest entry and
 * its files at 100 entries, appends the new one and saves. Lookups scan from the newest end, and
 * mask and area files are named by prefix plus index in the cache directory.
 */
package com.obvotra.components.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaskStore {
	
	/**
	 * Number of entries at which addMask evicts the oldest before appending.
	 */
	final private static int MASKS_CAPACITY = 100;
	
	private static MaskStore instance;
	
	private Context context;
	
	private File maskDir;

	/**
	 * Null until getMasks or a successful load creates it; position 0 is the oldest entry, and new
	 * entries go to the end.
	 */
	List masks = null;
	
	private MaskStore(Context context) {
		this.context = context;
		loadMasks();
	}
	
	/**
	 * Only the application context is kept, so the singleton does not hold on to an activity.
	 */
	public static MaskStore getInstance(Context context) {
		if(instance == null)
			instance = new MaskStore(context.getApplicationContext());
		return instance;
	}
	
	public List getMasks() {
		if (masks==null) {
			masks = new ArrayList<MaskEntry>(MASKS_CAPACITY);
		}
		return masks;
	}
	
	/**
	 * Scans from the end so the most recently added entry for an image wins, and returns null when
	 * none matches. It also makes sure the list exists, which addMask relies on before reading its
	 * size.
	 */
	public MaskEntry findMask(String param) {
		this.masks = getMasks();
		logMasks();
		for(int i = masks.size()-1; i>=0; i--) {
			MaskEntry mask = (MaskEntry)(masks.get(i));
			if(mask!=null) {
				if(mask.imagePath.equals(param)) {
					return mask;
				}
			}
		}
		return null;
	}
	
	private void resetList() {
		masks = new ArrayList<MaskEntry>(MASKS_CAPACITY);
	}
	
	public void clearMasks() {
		resetList();
	}
	
	/**
	 * Entries that are null or have an empty image path are skipped, and the bounds keys are
	 * written only when bounds is set. A failure on one entry is logged, and the remaining entries
	 * are still written.
	 */
	private String serializeMasks() {
		JSONArray maskArray = new JSONArray();
		for(MaskEntry mask: (List<MaskEntry>)masks) {
			JSONObject maskJson = new JSONObject();
			try {
				if(mask != null) {
					if(!mask.imagePath.equals("")) {
						maskJson.put("index", mask.index);
						maskJson.put("image_path", mask.imagePath);
						maskJson.put("mask_path", mask.maskPath);
						maskJson.put("area_path", mask.areaPath);
						if(mask.bounds != null) {
							maskJson.putOpt("minRectLeft", mask.bounds.left);
							maskJson.putOpt("minRectTop", mask.bounds.top);
							maskJson.putOpt("minRectRight", mask.bounds.right);
							maskJson.putOpt("minRectBottom", mask.bounds.bottom);
						}
						maskArray.put(maskJson);
					}
				}
			} catch(Exception e) {
				Utils.logError("Masks", "mask loading error "+mask);
				if(mask != null)
					Utils.logError("Masks", "mask image_path "+mask.imagePath);
				Utils.logException(e);
			}
		}
		return maskArray.toString();
	}
	
	/**
	 * Removes only the first entry for the image, and deletes its mask and area files when
	 * removeAreaMask is true.
	 */
	public void removeMask(String imagepath, boolean removeAreaMask) {
		this.masks = getMasks();
		for(int i = 0; i<masks.size(); i++) {
			MaskEntry mask = (MaskEntry)(masks.get(i));
			if(mask != null) {
				if(mask.imagePath.equals(imagepath)) {
					Utils.logDebug("Masks", "delete mask pos "+i+" index "+mask.index+" image "+mask.imagePath+" area "+mask.areaPath+" mask "+mask.maskPath);
					if(removeAreaMask) {
						Utils.logDebug("Masks", "delete mask from fisk");
						deleteMaskFiles(mask);
					}
					masks.remove(i);
					return;
				}
			}
		}
		saveMasks();
	}
	
	private void deleteMaskFiles(MaskEntry mask) {
		File maskFile = new File(mask.maskPath);
		if(maskFile != null) {
			maskFile.delete();
		}
		File areaFile = new File(mask.areaPath);
		if(areaFile != null) {
			areaFile.delete();
		}
	}

	/**
	 * An existing entry for the same image is removed first, and its files are deleted only when
	 * the new index differs. Replacing an entry at index 2 with index 5 deletes the index-2 files,
	 * while reusing index 2 keeps them.
	 */
	public void addMask(int index, String imagepath, String maskpath, String areapath, RectF bounds) {
		MaskEntry mask = findMask(imagepath);
		if(mask != null) {
			boolean areaReplace = (index == mask.index);
			Utils.logDebug("Masks", "is replacing index "+!areaReplace);
			MaskStore.this.removeMask(imagepath, !areaReplace);
			Utils.logDebug("Masks", "delete mask index "+mask.index+" image "+mask.imagePath+" area "+mask.areaPath+" mask "+mask.maskPath);
		}
		// At exactly 100 entries the oldest is evicted together with its files, so appending keeps
		// the list within capacity.
		if(masks.size() == MASKS_CAPACITY) {
			removeOldestMask();
		}
		Utils.logDebug("Masks", "Utils index "+index+" masks size "+masks.size()+" MASKS_CAPACITY "+MASKS_CAPACITY);
		boolean capacityOk = (masks.size()<MASKS_CAPACITY);
		boolean indexOk = (index < MASKS_CAPACITY);
		Utils.unusedFlag(capacityOk);
		Utils.unusedFlag(indexOk);
		Utils.logDebug("Masks", "Add mask index "+index+" image "+imagepath+" area "+maskpath+" mask "+areapath);
		appendMask(index, imagepath, maskpath, areapath, bounds);
		logMasks();
		saveMasks();
	}
	
	/**
	 * Position 0 holds the oldest entry because new ones are appended; this would throw on an
	 * empty list, but addMask calls it only at capacity.
	 */
	private void removeOldestMask() {
		MaskEntry last = (MaskEntry)masks.get(0);
		removeMask(last.imagePath, true);
	}
	
	private void logMasks() {
		Utils.logDebug("Masks", "MASK LIST: ");
		int i = 0;
		for(MaskEntry mask: (List<MaskEntry>)masks) {
			if(mask!=null) {
				Utils.logDebug(
						"Masks", 
						"["
								+"Mask "+(i++)
								+" index "+mask.index
								+" image "+mask.imagePath
								+" area "+mask.areaPath
								+" mask "+mask.maskPath
								+"]");
			} else {
				Utils.logDebug(
						"Masks", 
						"["
								+"Mask "+(i++)
								+" null"
								+"]");
			}
		}
	}
	
	private void appendMask(int index, String imagepath, String maskpath, String areapath, RectF bounds) {
    	MaskEntry mask = new MaskEntry(this, index, imagepath, maskpath, areapath, bounds);
    	masks.add(mask);
    }
	
    /**
     * Replaces the in-memory list even when the JSON is unreadable, so a bad string loads as an
     * empty list.
     */
    private List parseMasks(String maskJSONArray) {
        JSONArray array = null;
        try {
            array = new JSONArray(maskJSONArray);
        } catch(Exception e) {
            Utils.logError("Masks", "Error parsing input masks json");
            Utils.logException(e);
        }
        resetList();
        if(array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = null;
                try {
                	row = array.getJSONObject(i);
                } catch(JSONException e) {
                	Utils.logException(e);
                    Utils.logError("Masks", "Error parsing input masks json");
                }
                if(row != null) {
                    int index = row.optInt("index");
                    String imagepath = row.optString("image_path");
                    String maskpath = row.optString("mask_path");
                    String areapath = row.optString("area_path");
                    // Missing bound keys default to left and top 1 and right and bottom 0, a
                    // rectangle whose left exceeds its right, which RectF treats as empty.
                    RectF bounds = new RectF((float)row.optDouble("minRectLeft", 1),
                    		(float)row.optDouble("minRectTop", 1),
                    		(float)row.optDouble("minRectRight", 0),
                    		(float)row.optDouble("minRectBottom", 0));
                    Utils.logDebug("Masks", "mask found "+index+" imagepath "+imagepath
                    			+" ap "+areapath+" mp "+maskpath
                    			+" r "+bounds.toString());
                    if(!imagepath.equals("")) {
                        Utils.logDebug("Masks", 
                        		" "+new File(maskpath).exists() 
                        		+" AND "+maskpath.endsWith(Integer.toString(index)));
                        // An entry is kept only if its mask file exists and its path ends with the
                        // index digits, so index 12 accepts ".../mask12" but not ".../mask2". The
                        // area path must be empty or pass the same two checks, and entries failing
                        // either test are logged and dropped.
                        if(new File(maskpath).exists() &&
                        		maskpath.endsWith(Integer.toString(index))) {
                            Utils.logDebug("Masks", 
                            		" "+areapath.equals("") 
                            		+" OR  "+new File(areapath).exists() 
                            		+" AND "+areapath.endsWith(Integer.toString(index)));
                        	if(areapath.equals("")
                                || (new File(areapath).exists() &&
                                		areapath.endsWith(Integer.toString(index)))) {
                        		MaskEntry mask = new MaskEntry(this, index, imagepath, maskpath, areapath, bounds);
                        		masks.add(mask);
                        		Utils.logDebug("Masks", "load mask index "+index+" imagepath "+imagepath);
                        		continue;
                        	}
                        }
                    }
                    Utils.logDebug("Masks", "loadmask index "+index+" imagepath "+imagepath+" failed miserably!");
                }
            }
        }
        return masks;
    }
    
    /**
     * Writes the whole list each time, replacing the previous value; commit is synchronous on the
     * calling thread.
     */
    private void saveMasks() {
        String maskJSON = serializeMasks();

        // Saving state/data with a SharedPreferences.Editor,
        // which you retrieve by calling edit() on your SharedPreferences
        // object.
        SharedPreferences mySharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor myPrefsEdit = mySharedPref.edit();
        myPrefsEdit.putString(
                "saved_masks",
                maskJSON);
        Utils.logDebug("Masks", "saved!!! "+maskJSON);
        myPrefsEdit.commit();
    }
    
    /**
     * With nothing saved, masks stays null until getMasks creates it.
     */
    private void loadMasks() {
        SharedPreferences mySharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);

        final String maskJSON = mySharedPref
                .getString("saved_masks", "");
        if(!maskJSON.equals("")) {
            masks = parseMasks(maskJSON);
        }
        if(masks != null) {
            Utils.logDebug("Masks", "loaded!!! "+maskJSON+" size now "+masks.size());
        }
    }
	
	/**
	 * Created once as the file with index -1 and reused until clearDefaultMaskFile. If creation
	 * fails it stays null, and the next call tries again.
	 */
	public File getDefaultMaskFile() {
		if(maskDir==null)
			maskDir = createFile("mask",-1);
		return maskDir;
	}
	
	/**
	 * Drops only the cached reference; the file itself stays on disk.
	 */
	public void clearDefaultMaskFile() {
		if(maskDir!=null) {
			maskDir = null;
		}
	}
	
	public File getMaskFile(int index) {
		return createFile("mask",index);
	}

	public File getAreaFile(int index) {
		return createFile("area",index);
	}

	/**
	 * Files are named prefix plus index in the cache directory, such as "area3", and are created
	 * empty when missing. Returns null when the file cannot be created or the name is a directory.
	 */
	private File createFile(String prefix, int index) {
		//recreate target file in a given subdirectory within our cache folder
		String subdirpath = Utils.getCacheDirectory(context).getAbsolutePath();

		//create mask subdir (if it doesn't exist)
		String filename = prefix+Integer.toString(index);
		File subdir = new File(subdirpath, "");
		if(subdir!=null)
			subdir.mkdirs();
		File extended = new File(subdirpath, filename);
		if(!extended.exists()) {
			try {
				extended.createNewFile();
			} catch (IOException e) {
				Utils.logException(e);
			}
		}
		if(extended.exists() && !extended.isDirectory()) {
			Utils.logDebug("Masks", "returning mask file " + extended.getAbsolutePath());
		} else {
			extended = null;
		}
		return extended;
	}
	
	/**
	 * Counts mask0, mask1 and so on until the first missing number, so with mask0, mask1 and mask3
	 * present it returns 2.
	 */
	public int countMaskFiles() {
		String subdirpath = Utils.getCacheDirectory(context).getAbsolutePath();

		//create mask subdir (if it doesn't exist), then count consecutive mask files
		int masks = 0;
		File subdir = new File(subdirpath, "");
		if(subdir!=null)
			subdir.mkdirs();
		File extended = new File(subdirpath, "mask"+0);
		while(extended.exists()) {
			extended = new File(subdirpath, "mask" + Integer.toString(++masks));
		}
		return masks;
	}
	
	/**
	 * Moves the newest entry with this index to the end of the list, making it the last to be
	 * evicted, without deleting its files; returns null when none matches.
	 */
	public MaskEntry selectMaskByIndex(int oldIndex) {
		this.masks = getMasks();
		for(int i = masks.size()-1; i>=0; i--) {
			MaskEntry mask = (MaskEntry)(masks.get(i));
			if(mask!=null) {
				if(mask.index == oldIndex) {
					removeMask(mask.imagePath, false);
					masks.add(mask);
					return mask;
				}
			}
		}
		return null;
	}
	
}
