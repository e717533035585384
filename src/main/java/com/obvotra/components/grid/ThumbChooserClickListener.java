/*
 * On click, builds a list of thumbnail choices in a ListView 250 dp tall and shows it in a
 * CustomDialog titled with the default-thumbnail string. The dialog is kept in a field so that
 * ThumbItemClickListener, which receives this object, can dismiss it once an item is picked.
 */
package com.obvotra.components.grid;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.obvotra.components.StringResources;
import com.obvotra.components.dialog.CustomDialog;
import com.obvotra.components.util.Utils;

class ThumbChooserClickListener implements OnClickListener {
    final SettingsFragment owner;
    final Activity activity;
    CustomDialog dialog;

    ThumbChooserClickListener(SettingsFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
        dialog = null;
    }

    @Override
    public void onClick(View v) {
        final ThumbnailAdapter adapter = new ThumbnailAdapter(owner, activity);

        ListView listView = new ListView(activity);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                Utils.dpToPx(activity, 250)
        );
        listView.setLayoutParams(params);
        listView.setOnItemClickListener(new ThumbItemClickListener(this));
        listView.setAdapter(adapter);
        // The height is set after the adapter is attached, so it is worked out on the list with
        // its items.
        SettingsFragment.setListViewHeight(listView);

        // Each click replaces the dialog field with the newly built dialog.
        dialog = new CustomDialog(activity, owner.getString(StringResources.thumb_default), listView, null, null, null, 1, null, 0);
        dialog.show();
    }
}
