/*
 * Pages through the items of a CreationsAdapter, one CreationPreviewFragment per item. Reaching
 * the last page asks that adapter to load more, with a PagerUpdateCallback run per added item.
 * create stores the newest pager in a static field that AddCreationRunnable reads to refresh it.
 */
package com.obvotra.components.featured;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvotra.components.util.Utils;

public class CreationsPagerAdapter extends FragmentStatePagerAdapter {
   CreationsAdapter creations;
   private static CreationsPagerAdapter instance = null;
   
   
   public static CreationsPagerAdapter create(FragmentManager fm, CreationsAdapter data) {
      instance = new CreationsPagerAdapter(fm, data);
      return instance;
   }
   
   public static CreationsPagerAdapter getInstance() {
      return instance;
   }
   
   public CreationsPagerAdapter(FragmentManager fm, CreationsAdapter data) {
      super(fm);
      this.creations = data;
   }
	
	public Fragment getItem(final int position) {
		// Every request for the last page starts another load thread.
		if(position == this.getCount() - 1){
			   creations.loadWithCallback(new PagerUpdateCallback(this));
		}
		Utils.logDebug("PageAdapter", position + " " + getCount());
	    CreationItem item = this.creations.getCreation(position);
	    Utils.logDebug("PageAdapter", "getItem");
	    return CreationPreviewFragment.newInstance(item);
	  }
	
	@Override
	public int getCount() {
		return this.creations.getCount();
	}
    
	/**
	 * Remove the static reference to the adapter, to allow the garbage collector to destroy it
	 */
    public void release(){
    	this.instance = null;
    }


}
