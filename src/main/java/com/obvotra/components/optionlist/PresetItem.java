package com.obvotra.components.optionlist;

/**
 * A text style preset as the server lists it; the field names are those VideoOptions reads:
 * textStyle is the shadow kind, textAlign the shadow size, shadowEnabled glossy and extraInfo
 * the alignment.
 */
public class PresetItem {
	public final String title, id, source, fillType, color1, color2, texture, strokeEnabled, strokeColor,
			strokeWidth, textStyle, textAlign, shadowColor, shadowEnabled, extraInfo, transparency, notSupported;
	public final boolean locked;

	public PresetItem(String title, String id, String source, String fillType, String color1, String color2,
			String texture, String strokeEnabled, String strokeColor, String strokeWidth, String textStyle,
			String textAlign, String shadowColor, String shadowEnabled, String extraInfo, String transparency,
			String notSupported, boolean locked) {
		this.title = title;
		this.id = id;
		this.source = source;
		this.fillType = fillType;
		this.color1 = color1;
		this.color2 = color2;
		this.texture = texture;
		this.strokeEnabled = strokeEnabled;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		this.textStyle = textStyle;
		this.textAlign = textAlign;
		this.shadowColor = shadowColor;
		this.shadowEnabled = shadowEnabled;
		this.extraInfo = extraInfo;
		this.transparency = transparency;
		this.notSupported = notSupported;
		this.locked = locked;
	}
}
