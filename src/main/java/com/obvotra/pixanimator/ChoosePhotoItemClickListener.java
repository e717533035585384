/*
 * Handles a tap on a thumbnail by taking that file's absolute path from the fragment's adapter. It
 * then opens Adjust with the path or, when fromSource is 12, returns it to the caller through
 * setResult and finishes the activity.
 */
package com.obvotra.pixanimator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvotra.components.util.Utils;

class ChoosePhotoItemClickListener implements AdapterView.OnItemClickListener {

    final ChoosePhotoFragment fragment;

    ChoosePhotoItemClickListener(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        Utils.logDebug("FragmentChoosePhoto", "onclick");
        final Intent intent;
        final Activity activity = fragment.getActivity();

        if (fragment.fromSource != 12) {
            intent = new Intent(activity,
                    Adjust.class);
            // Launching-intent extras are added first here, so the chosenPhoto and whereFrom set
            // after them win. The result branch adds them last instead.
            intent.putExtras(activity.getIntent());
            intent.putExtra("chosenPhoto",
                    fragment.adapter.getFile(position).getAbsolutePath());
            intent.putExtra("whereFrom", 2);
            fragment.startActivity(intent);
        } else {
            intent = new Intent();
            intent.putExtra("chosenPhoto",
                    fragment.adapter.getFile(position).getAbsolutePath());
            intent.putExtra("whereFrom", 2);
            intent.putExtras(activity.getIntent());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
