/*
 * Closes the progress dialog, returns RESULT_OK from PickText with the downloaded image's path
 * under chosenPhoto, then finishes the activity.
 */
package com.obvotra.pixanimator;

import android.app.Activity;
import android.content.Intent;

class PickTextFinishTask implements Runnable {

    final PickText owner;

    PickTextFinishTask(PickText text) {
        this.owner = text;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();

        Intent intent = new Intent();
        // Pass the image file path.
        if (owner.imageFile != null)
        intent.putExtra("chosenPhoto", owner.imageFile.toString());
        else intent.putExtra("chosenPhoto", "");

        owner.setResult(Activity.RESULT_OK, intent);
        owner.finish();
    }
}
