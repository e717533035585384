package com.obvotra.components.featured;

/**
 * Adds a creation to the adapter and notifies the adapters of the change
 * 
 */
class AddCreationRunnable implements Runnable {
	
	final CreationsAdapter adapter;
	final CreationItem creation;
	
	AddCreationRunnable(CreationsAdapter adapter, CreationItem creation){
		super();
		this.adapter = adapter;
		this.creation = creation;
	}

	public void run() {
		 // This runs on the UI thread, so the list and its notifications change on the same thread
		 // the views read from.
		 this.adapter.add(creation);
	     this.adapter.notifyDataSetChanged();
	     // The pager is refreshed only if one exists, so both views show the new item.
	     if(CreationsPagerAdapter.getInstance() != null){
	     	CreationsPagerAdapter.getInstance().notifyDataSetChanged();
	     }
	     if(this.adapter.itemAddedCallback!=null){
	    	  this.adapter.itemAddedCallback.run();
	     }
	  }
}
