/*
 * Handles a pick in the thumbnail list: the list position goes to the fragment's
 * setDefaultThumbnail and is saved as the int preference "thumbImage", after which the chooser's
 * dialog is closed and its field cleared.
 */
package com.obvotra.components.grid;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ThumbItemClickListener implements OnItemClickListener {
    final ThumbChooserClickListener parent;

    ThumbItemClickListener(ThumbChooserClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Uses the application's default preferences, so "thumbImage" is stored in the default
        // preferences file.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.parent.owner.getActivity().getApplicationContext());
        Editor editor = sharedPref.edit();
        this.parent.owner.setDefaultThumbnail(position);
        editor.putInt("thumbImage", position);
        editor.commit();
        // Nulling the field after dismissing means a repeated call finds nothing to dismiss.
        if (this.parent.dialog != null) {
            this.parent.dialog.dismiss();
            this.parent.dialog = null;
        }
    }
}
