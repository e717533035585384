/*
 * Asks the system for any audio content through a chooser, and the result goes back to Options
 * under request code 3.
 */
package com.obvotra.pixanimator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.obvotra.components.util.Utils;

class AudioPickerRunnable implements Runnable {
    final Options owner;

    AudioPickerRunnable(final Options owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        Intent intent = null;

        intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");

        try {
            owner.startActivityForResult(Intent.createChooser(intent, "Select Audio "),3);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the request, the error is logged and a long toast joins the
            // select-error and no-gallery strings with a space.
            Utils.logErrorWithThrowable("Options", "ERROR", e);
            Toast.makeText(owner,owner.getString(R.string.select_error)+" "+owner.getString(R.string.no_gallery_detected),Toast.LENGTH_LONG).show();
        }
    }
}
