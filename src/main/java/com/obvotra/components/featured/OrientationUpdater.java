/*
 * Stacks the preview's info layout vertically when the display is at most 480 dp wide and
 * horizontally otherwise, the same rule bindViews applies; the fragment posts it after a
 * configuration change.
 */
package com.obvotra.components.featured;

import android.widget.LinearLayout;

import com.obvotra.components.util.Utils;

/**
 * Class used to change views accordingly to screen orientation
 *
 */
class OrientationUpdater implements Runnable {

	final CreationPreviewFragment fragment;
	
	OrientationUpdater(CreationPreviewFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	public void run() {
	    if (Utils.getDisplayWidth(fragment.getActivity().getWindowManager().getDefaultDisplay()) <= Utils.dpToPxFloat(fragment.getActivity(), 480)) {
	    	fragment.infoLayout.setOrientation(LinearLayout.VERTICAL);
	    } else {
	    	fragment.infoLayout.setOrientation(LinearLayout.HORIZONTAL);
	    }
	}
}
