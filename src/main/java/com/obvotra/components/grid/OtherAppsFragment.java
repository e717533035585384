/*
 * Shows the other-apps list. onCreateView inflates the layout, builds a fade-in, slide-down layout
 * animation for the rows and attaches an OtherAppsAdapter for the current orientation. On a
 * configuration change a new adapter for the new orientation replaces the old one, which also
 * starts a new list load. This is how rows switch between the normal and landscape layouts.
 */
package com.obvotra.components.grid;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.util.Utils;

public class OtherAppsFragment extends BaseFragment {
	
	private ListView listView;
	private OtherAppsAdapter adapter;
	
	public static OtherAppsFragment newInstance() {
		OtherAppsFragment fragment = new OtherAppsFragment();
		return fragment;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Utils.logDebug("OTHERAPPS", "onCONFIG "+newConfig.orientation);
		// Relies on listView having been set in onCreateView before any configuration change
		// arrives.
		adapter = new OtherAppsAdapter(getActivity(), newConfig.orientation);
		listView.setAdapter(adapter);
		listView.invalidate();
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.otherapps_fragment, null);
        
        Utils.logDebug("OTHERAPPS", "onCRATEVIEW");
        
        // true makes the alpha and translate animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);

    	Animation animation = null;
    	animation = new AlphaAnimation(0.0f, 1.0f);
    	animation.setDuration(250);
    	set.addAnimation(animation);
    	
        // Each row moves from one row height above its place (-1.0 relative to self) down into
        // position.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                            Animation.RELATIVE_TO_SELF, 0.0f,
                                            Animation.RELATIVE_TO_SELF, -1.0f,
                                            Animation.RELATIVE_TO_SELF, 0.0f
    );
        animation.setDuration(200);
    	set.addAnimation(animation);
    	
    	// With a delay of 0.5, each row starts half the set's duration after the one before it,
    	// that is half of 250 ms, or 125 ms.
    	LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
    	
    	listView = (ListView) rootView.findViewById(ResourceIds.list_otherapps);
    	adapter = new OtherAppsAdapter(getActivity(), getResources().getConfiguration().orientation);
        listView.setAdapter(adapter);
        listView.setLayoutAnimation(controller);
        // A zero divider height removes the lines between rows.
        listView.setDividerHeight(0);
        listView.setSmoothScrollbarEnabled(true);

        return rootView;
    }

}
