/*
 * Activity that lists text presets page by page from a server feed, with the built-in default
 * preset first. Each preset is parsed from JSON into a PresetItem that carries its font, colour,
 * stroke, shadow and layout settings, with a fallback value for each missing field. A background
 * PresetLoadTask fills the list and appends each posted preset to presets, so a tapped index maps
 * back to its preset. Subclasses receive that preset through applyPreset. loadPreset fetches a
 * single preset by id outside the paging.
 */
package com.obvotra.components.optionlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.StringResources;
import com.obvotra.components.grid.LazyMenuAbs;
import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class PresetOptionList extends BaseOptionListActivity {

	/**
	 * Parsed presets in the order they were posted: the default at index 0, then each preset the
	 * load task posted. onItemResult indexes straight into this list.
	 */
	ArrayList presets;
	int pageIndex;
	boolean loading;
	/**
	 * Device language, which the load task compares against each preset's notsupported list.
	 */
	String locale;

	/**
	 * Also serves as the lock for page loads, because PresetLoadTask.run is synchronized on this
	 * object.
	 */
	private Runnable loadTask = new PresetLoadTask(this);

	//lets the load task reach the private preview url builder
	static String previewUrlOf(PresetOptionList list, String effid) {
		return list.getPreviewUrl(effid);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setItemSize(300, 100);
		setThumbnailRes(DrawableRes.default_preset);
		setEmptyImageRes(DrawableRes.white_preset);

		resetAdapter();

		locale = Utils.getLocaleLanguage(this);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void resetAdapter() {
		// Rebuilding the list from scratch drops every preset loaded so far and keeps only the
		// default, so its index stays 0.
		presets = new ArrayList<>();

		PresetItem defaultPreset = defaultPreset(this);

		presets.add(defaultPreset);

		String ids[] = {defaultPreset.id};
		String previews[] = {getPreviewUrl(defaultPreset.id)};
		String titles[] = {defaultPreset.title};
		boolean locked[] = {defaultPreset.locked};

		setItems(getString(StringResources.select_font_preset), ids, titles, previews, locked);

		super.resetAdapter();
	}

	//get the url of the preview, based on the id provided
	private String getPreviewUrl(String effid) {
		// Both an empty id and the default id "0" give "None", so the default preset gets no CDN
		// URL. An id of 7 gives a URL ending in /superbanner_presets_previews/7.jpg.
		return !effid.equals("") && !effid.equals("0") ? ServerResolver.getCdnServer(this) + "/cdn/images/superbanner_presets_previews/" + effid + ".jpg" : "None";
	}


	//get the presets from the page n, as an array of PresetItem
	final PresetItem[] loadPresets(int page) {
		// 86,400,000 ms, so a fetched page is reused from the cache for up to one day.
		Long cacheTime = (long) 24 * 3600 * 1000;

		DataStore ds = new DataStore(getBaseContext());
		Utils.logDebug("OptionList", "SEARCH_MODE: " + searching);

		String xml = ServerResolver.getApiServer(this) + "/json/banner_presets/" + page;

		if (searching) {
			String searchParts[] = LazyMenuAbs.buildSearchUrl(this, query, "presets");

			// The page number goes between the prefix and the suffix from the search builder.
			xml = searchParts[0] + page + searchParts[1];
		}

		String response = ds.fetch(xml, cacheTime);

		PresetItem presetArray[] = null;

		try {
			JSONArray jArray = Utils.parseJsonOrThrow(response).getJSONArray("data");

			if(jArray != null && jArray.length() != 0) 
				presetArray = new PresetItem[jArray.length()];
			else{
				Utils.logError("getPreset", "Error getting data xml");
				presetArray = new PresetItem[]{};
			}

			for (int i = 0; i < jArray.length(); i++) {
				try {
					String effid;

					// Search results carry their id under effid and are filtered to app presets,
					// and skipped entries leave a null slot that the load task ignores. The
					// regular feed uses id instead.
					if (searching) {
						if (jArray.getJSONObject(i).optString("app").equals("presets")) {
							effid = Utils.getStringOrDefault(jArray.getJSONObject(i), "effid", "");
						}
						else {
							continue;
						}
					}
					else {
						effid = Utils.getStringOrDefault(jArray.getJSONObject(i), "id", "");
					}

					String title = Utils.getStringOrDefault(jArray.getJSONObject(i), "title", "");
					// Only a tag of exactly free unlocks a preset. A missing tag defaults to empty
					// and so locks it.
					boolean locked = !(Utils.getStringOrDefault(jArray.getJSONObject(i), "tag", "").equals("free"));
					// Each missing field falls back to the same value defaultPreset uses. The one
					// exception is the font, which falls back to 9 here instead of the language
					// code.
					String fontId = Utils.getStringOrDefault(jArray.getJSONObject(i), "font_id", "9");
					String color_base = Utils.getStringOrDefault(jArray.getJSONObject(i), "color", "solid");
					String color1 = Utils.getStringOrDefault(jArray.getJSONObject(i), "color1", "FFFFFF");
					String color2 = Utils.getStringOrDefault(jArray.getJSONObject(i), "color2", "000000");
					String texture_id = Utils.getStringOrDefault(jArray.getJSONObject(i), "texture_id", "");
					String stroke = Utils.getStringOrDefault(jArray.getJSONObject(i), "stroke", "false");
					String stroke_color = Utils.getStringOrDefault(jArray.getJSONObject(i), "stroke_color", "000000");
					String stroke_width = Utils.getStringOrDefault(jArray.getJSONObject(i), "stroke_width", "2");
					String shadow = Utils.getStringOrDefault(jArray.getJSONObject(i), "shadow", "blur");
					String shadow_size = Utils.getStringOrDefault(jArray.getJSONObject(i), "shadow_size", "normal");
					String shadow_color = Utils.getStringOrDefault(jArray.getJSONObject(i), "shadow_color", "000000");
					String glossy = Utils.getStringOrDefault(jArray.getJSONObject(i), "glossy", "true");
					String alignment = Utils.getStringOrDefault(jArray.getJSONObject(i), "alignment", "center");
					String transparency = Utils.getStringOrDefault(jArray.getJSONObject(i), "transparency", "0");
					String notSupported = Utils.getStringOrDefault(jArray.getJSONObject(i), "notsupported", "");

                    // An id of 0 maps to the locally built default preset, and the server's fields
                    // for that entry are ignored.
                    if (effid.equals("0"))
                        presetArray[i] = defaultPreset(this);
                    else
                        presetArray[i] = new PresetItem(title, effid, fontId, color_base, color1, color2, texture_id, stroke, stroke_color, stroke_width, shadow, shadow_size, shadow_color, glossy, alignment, transparency, notSupported, locked);
				}
				catch (JSONException ex) {
					Utils.logException(ex);
				}
			} 
		}
		catch (Exception e) {
			// Any failure returns null, which the load task treats like an empty page and stops
			// loading.
			Utils.logException(e);

			//JSON URL had an error, return null to notify
			return null;
		}

		return presetArray;
	}


	@Override
	public void startLoading() {
		// The reset takes the task's lock, so a page thread still running ends before page 1 loads.
		synchronized (loadTask) {
			pageIndex = 1;
			loading = true;
		}
		new Thread(loadTask).start();
	}


	@Override
	public synchronized void loadNextPage() {
		// Each call starts a separate thread. The threads wait on the task's lock, so pages load
		// one at a time, and once loading is false any extra threads do nothing.
		new Thread(loadTask).start();
	}


	@Override
	public void onEntryReady(OptionViewHolder holder, ResourceItem entry) {
		// Preset rows hide the text frame.
		holder.textFrame.setVisibility(View.GONE);
	}


	@Override
	public String getScreenName() {
		return "OptionListPresets";
	}


	/**
	 * Fetches one preset by id with a cache time of 0, unlike the one-day window used for pages.
	 * It returns null unless the response parses and its data array holds exactly one entry. An id
	 * of 0 yields the local default preset.
	 */
	public static PresetItem loadPreset(Context context, int id) {
		DataStore ds = new DataStore(context);
		String response = ds.fetch(AppConfig.presetJsonUrl + id, (long) 0);

		Utils.logDebug("OptionList", "id: " + id);
		Utils.logDebug("OptionList", "response: " + response);

        PresetItem res;

        try{
            JSONArray jArray = Utils.parseJsonOrThrow(response).getJSONArray("data");

            if(jArray != null && jArray.length() == 1) 
                try {
                    String title = Utils.getStringOrDefault(jArray.getJSONObject(0), "title", "");
                    String fileId = Utils.getStringOrDefault(jArray.getJSONObject(0), "id", "");
                    boolean locked = !(Utils.getStringOrDefault(jArray.getJSONObject(0), "tag", "").equals("free"));
                    String fontId = Utils.getStringOrDefault(jArray.getJSONObject(0), "font_id", "9");
                    String color_base = Utils.getStringOrDefault(jArray.getJSONObject(0), "color", "solid");
                    String color1 = Utils.getStringOrDefault(jArray.getJSONObject(0), "color1", "FFFFFF");
                    String color2 = Utils.getStringOrDefault(jArray.getJSONObject(0), "color2", "000000");
                    String texture_id = Utils.getStringOrDefault(jArray.getJSONObject(0), "texture_id", "");
                    String stroke = Utils.getStringOrDefault(jArray.getJSONObject(0), "stroke", "false");
                    String stroke_color = Utils.getStringOrDefault(jArray.getJSONObject(0), "stroke_color", "000000");
                    String stroke_width = Utils.getStringOrDefault(jArray.getJSONObject(0), "stroke_width", "2");
                    String shadow = Utils.getStringOrDefault(jArray.getJSONObject(0), "shadow", "blur");
                    String shadow_size = Utils.getStringOrDefault(jArray.getJSONObject(0), "shadow_size", "normal");
                    String shadow_color = Utils.getStringOrDefault(jArray.getJSONObject(0), "shadow_color", "000000");
                    String glossy = Utils.getStringOrDefault(jArray.getJSONObject(0), "glossy", "true");
                    String alignment = Utils.getStringOrDefault(jArray.getJSONObject(0), "alignment", "center");
                    String transparency = Utils.getStringOrDefault(jArray.getJSONObject(0), "transparency", "0");
                    String notSupported = Utils.getStringOrDefault(jArray.getJSONObject(0), "notsupported", "");

                    if (fileId.equals("0"))
                        res = defaultPreset(context);
                    else
                        res = new PresetItem(title, fileId, fontId, color_base, color1, color2, texture_id, stroke, stroke_color, stroke_width, shadow, shadow_size, shadow_color, glossy, alignment, transparency, notSupported, locked);
                }
                catch (JSONException ex) {
                    Utils.logException(ex);
                    return null;
                }
            else{
                Utils.logError("getPreset", "Error getting data xml");
                return null;
            }
        }
        catch (Exception e) {
            Utils.logException(e);
            //JSON URL had an error, return null to notify
            return null;
        }

        return res;
	}


	/**
	 * Implemented by subclasses to put the tapped preset into the result intent. It is called only
	 * outside search mode.
	 */
	public abstract void applyPreset(PresetItem preset, Intent result);


	@Override
	protected void onItemResult(ResourceItem tappedItem, int index, Intent i) {
		// In search mode the result carries only the ask_preset flag, and no preset is applied.
		i.putExtra("ask_preset", searching);

		if (!searching) {
			PresetItem tappedPreset = (PresetItem) presets.get(index);
			applyPreset(tappedPreset, i);
		}
	}

    /**
     * Built-in unlocked preset with id 0. It uses the same fallback values as the parsers and
     * takes the context's font language code as its font id.
     */
    public static PresetItem defaultPreset(Context context) {
        String locale = FontOptionList.fontLanguageCode(context);
        return new PresetItem("Default", "0", locale, "solid", "FFFFFF", "000000", "",
            "false", "000000", "2", "blur", "normal", "000000",
            "true", "center", "0", "", false);
    }
}
