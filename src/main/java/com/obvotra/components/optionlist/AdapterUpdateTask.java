/*
 * Carries one item's data to the UI thread, where BaseOptionListActivity.postItem schedules it;
 * the item is added to the activity's adapter and the grid is refreshed.
 */
package com.obvotra.components.optionlist;

/**
 * Updates the optionList item adapter in the UI thread
 *
 */
class AdapterUpdateTask implements Runnable {

    final BaseOptionListActivity activity;
    final String title;
    final String id;
    final String preview;
    final boolean free;
    final boolean locked;

    AdapterUpdateTask(BaseOptionListActivity activity, String title, String id, String preview, boolean free, boolean locked) {
        this.activity = activity;
        this.title = title;
        this.id = id;
        this.preview = preview;
        this.free = free;
        this.locked = locked;
    }

    @Override
    public void run() {
        activity.adapter.addItem(title, id, preview, free, locked);
        // Without this notification the grid would not redraw to show the added item.
        activity.adapter.notifyDataSetChanged();
    }

}
