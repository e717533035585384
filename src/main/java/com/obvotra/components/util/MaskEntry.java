/*
 * Record of one mask: its slot index, source image path, mask and area file paths, bounds and
 * owning MaskStore, built when masks are added or reloaded.
 */
package com.obvotra.components.util;

import android.graphics.RectF;

public class MaskEntry {
	
	final MaskStore owner;

	public int index;
	public String imagePath;
	public String maskPath;
	public String areaPath;
	public RectF bounds;
	
	public MaskEntry(MaskStore owner, int i, String ip, String mp, String ap, RectF b) {
		this.owner = owner;
		boolean isAreaMask = (ap.equals("") || ap.endsWith(""+i));
		Utils.unusedFlag(isAreaMask);
		index = i;
		imagePath = ip;
		maskPath = mp;
		areaPath = ap;
		bounds = b;
	}
	
}
