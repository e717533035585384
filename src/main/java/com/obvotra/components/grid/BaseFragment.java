/*
 * Gives the grid fragments no-op defaults for the ProgressBackgroundInterface callbacks and for
 * the menu, loading and message hooks, so subclasses override only what they need. On back press
 * it detaches the shared ProgressBackgroundThread from this fragment's activity. On destroy it
 * cancels queued requests tagged with this fragment, but only when the request queue is enabled.
 */
package com.obvotra.components.grid;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.obvotra.components.activities.MLApplication;
import com.obvotra.components.activities.ProgressBackgroundThread;
import com.obvotra.components.util.AppConfig;

import io.zentevan.opengl.ProgressBackgroundInterface;

import java.util.List;

public abstract class BaseFragment extends Fragment implements ProgressBackgroundInterface{
	
	private boolean active = false;

	public BaseFragment() {
		
	}
	
    public void setActive(boolean active) {
    	this.active = active;
	}

	public void setLoading(boolean ready) {
		
	}
	
	public void prepareMenu(Menu menu, boolean visible){
		
	}

	public void onMessage(Context context, String action) {

	}
	
	public void reset() {
	}

	// detaches the background process from this fragment's activity
	public boolean handleBackPressed(List downloads) {
		
		ProgressBackgroundThread background = ProgressBackgroundThread.getInstance();
		// The thread is detached only while it still points at this fragment's activity, so a
		// thread bound to another activity is left alone.
		if (background != null && background.getActivity() != null
				&& background.getActivity().equals(getActivity()))
				background.setActivity(null);
		// Returns false in every case.
		return false;
	}
	
	public boolean showsNewBadges() {
		return false;
	}	
	
	public boolean showsPremiumBadges() {return false;}	
	
	@Override
	public void onError(int error, String message) {}

	@Override
	public void onCreateProcess(boolean res) {}

	@Override
	public void onStartProcess() {}

	@Override
	public void onUploaded(String url, int progress) {}

	@Override
	public void onProgress(boolean processing, int progress) {}
	
	@Override
	public void onDone(String result, String mode) {}
	
	@Override
	public void onCancel() {}
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
        if(AppConfig.useRequestQueue){
        // cancelAll takes this fragment as the tag, so only requests added with that tag are
        // dropped.
        MLApplication.getRequestQueue(getActivity()).cancelAll(this);
    }
    }
}
