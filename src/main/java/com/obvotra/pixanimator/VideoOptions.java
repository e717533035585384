/*
 * Holds one shared set of text and video render settings for the whole process, built on first use
 * from the default preset. applyPresets copies text styling from a PresetItem and converts its
 * colors and stroke values. applyDaeInfo copies timing, audio and overlay data from a chosen
 * EffectOption. The constructor applies the preset before setting the remaining defaults, so
 * presets supply styling and the constructor supplies audio, format and quality.
 */
package com.obvotra.pixanimator;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;

import com.obvotra.components.model.EffectOption;
import com.obvotra.components.model.EffectType;
import com.obvotra.components.optionlist.PresetItem;
import com.obvotra.components.util.Utils;

public class VideoOptions {
	private static VideoOptions instance;
	public boolean changed=false;
	public PresetItem presets;
	String sourceName;
	String defaultLabel="";
	public String text;
	String fillType;
	String textureName;
	int color1;
	int color2;
	int strokeColor;
	int strokeWidth;
	String alignment;
	String shadowType;
	String shadowSize;
	int shadowColor;
    boolean glossy;
	int audioDuration;
	int defaultDuration;
	String daeId=null;
	String daeName="";
	String presetName;
	Spanned styledText;
	String maxPercent;
	String minPercent;
	double audioStart;
	double audioLength;
	Uri audioUri;
	int audioSourceType;
	String audioDisplayName;
	String audioFilePath;
	String defaultAudioPath;
	String audioLabel;
	String audioUrl;
	String outputFormat;
	String quality;
	String useDefaultAudio;
	String extraParams;
	String effectType;
    String blendType;
    String overlayType;
    EffectType extraResource;


	private VideoOptions(Context c) {
		// The default preset is loaded and applied first, so every styling field has a value
		// before the other defaults are set.
		presets = OptionListPresets.defaultPreset(c);

		applyPresets(c, presets);
		text="";
		
		changed=false;
		// Durations are in seconds. Both start at 5 until applyDaeInfo derives a default from the
		// chosen effect.
		audioDuration=5;
		defaultDuration=5;
		minPercent="10%";
		maxPercent="30%";
		audioLength = 0;
		audioStart = 0;
		audioSourceType = 0;
		defaultAudioPath = "";
		audioLabel = "None";
		audioUri = null;
		audioDisplayName = "None";
		audioFilePath = "";
		audioUrl = "";
		outputFormat = "MP4";
		useDefaultAudio = "true";
		quality = "medium";
		extraParams = "";
		effectType = "NONE";
        blendType = "transparency";
        overlayType = "no_overlay";
        extraResource = null;
	}
	
	
	/**
	 * The context matters only on the first call; later calls return the existing instance
	 * whatever c is.
	 */
	public static VideoOptions getInstance(Context c) {
		if (instance == null) {
			instance = new VideoOptions(c);
		}
		
		return instance;
	}


    /**
     * Reads the alwaysHD preference: true gives large, and false or a missing key gives medium.
     * The method also clears audioUrl.
     */
    public void updateQuality(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        String quality = "medium";
        Boolean hd_enabled = prefs.getBoolean("alwaysHD",false);
        if (hd_enabled) quality = "large";
        this.quality = quality;
        audioUrl = "";
    }
	
	public void applyPresets(Context c, PresetItem newpresets) {
		// A null argument falls back to the default preset, so presets is never set to null here.
		if (newpresets == null) {
			newpresets = OptionListPresets.defaultPreset(c);
		}
		presets = newpresets;
		presetName = presets.id;
		sourceName = presets.source;

        Utils.logInfo("LOG","color " + presets.fillType);
        // A solid preset is stored as fill; any other fill type is copied unchanged.
        if (presets.fillType.equals("solid") ) fillType = "fill";
        else fillType = presets.fillType;

		color1 = Utils.parseColorOrBlack(presets.color1);

		color2 = Utils.parseColorOrBlack(presets.color2);

        Utils.logInfo("LOG","texture " + presets.texture);
		textureName = presets.texture;
		strokeColor = Utils.parseColorOrBlack(presets.strokeColor);

		// Only the exact string false turns the stroke off. Otherwise strokeWidth must parse as an
		// integer: 3 gives 3, and a non-numeric value throws.
		if (presets.strokeEnabled.equals("false")) {
			strokeWidth = 0;
		} else {
			strokeWidth = Integer.parseInt(presets.strokeWidth);
		}

		shadowType = presets.shadowType;
		shadowSize = presets.shadowSize;
		shadowColor = Utils.parseColorOrBlack(presets.shadowColor);
		// Only the exact string true turns gloss on.
		glossy = presets.glossy.equals("true");
		alignment = presets.alignment;
	}
	
	public void applyDaeInfo(EffectOption item, boolean defaultAudioEnabled){
		daeId = Integer.toString(item.level);
		daeName = item.path;
		
		// Integer division: order 125 gives 5, and any order below 25 gives 0.
		defaultDuration = item.order / 25;
		
		// useDefaultAudio takes the item's sourceUrl only when the flag is false; otherwise it
		// keeps its previous value, which starts as true.
		if (!defaultAudioEnabled) {
			useDefaultAudio = item.sourceUrl;
		}
		// audioUrl is always replaced. defaultAudioPath and the Default label change only for a
		// non-empty category, so an empty one keeps the earlier default path.
		audioUrl = item.category;
		if(! item.category.equals("")){
			defaultAudioPath = item.category;
			audioLabel = "Default";
		}

        //overlays
        overlayType = item.iconUrl;
        extraResource = item.type;
		Utils.logDebug("OptionsBox", "dae_duration: " + defaultDuration);		
	}

}
