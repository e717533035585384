/*
 * Immutable record of one text style preset: each style attribute is kept as the raw string the
 * server sent, with only locked as a boolean, and the constructor copies its eighteen arguments
 * into the fields of the same names.
 */
package com.obvotra.components.optionlist;

/**
 * A text style preset as the server lists it; the field names are those VideoOptions reads.
 */
public class PresetItem {
	/**
	 * Numbers, colours and flags such as strokeWidth, color1 or glossy stay unparsed here, so
	 * every reader converts them itself.
	 */
	public final String title, id, source, fillType, color1, color2, texture, strokeEnabled, strokeColor,
			strokeWidth, shadowType, shadowSize, shadowColor, glossy, alignment, transparency, notSupported;
	public final boolean locked;

	public PresetItem(String title, String id, String source, String fillType, String color1, String color2,
			String texture, String strokeEnabled, String strokeColor, String strokeWidth, String shadowType,
			String shadowSize, String shadowColor, String glossy, String alignment, String transparency,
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
		this.shadowType = shadowType;
		this.shadowSize = shadowSize;
		this.shadowColor = shadowColor;
		this.glossy = glossy;
		this.alignment = alignment;
		this.transparency = transparency;
		this.notSupported = notSupported;
		this.locked = locked;
	}
}
