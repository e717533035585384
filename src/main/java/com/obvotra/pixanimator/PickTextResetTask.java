/*
 * Dismisses PickText's progress dialog and clears loading, so the next upload result again
 * finishes or retries.
 */
package com.obvotra.pixanimator;

class PickTextResetTask implements Runnable {

    final PickText owner;

    PickTextResetTask(PickText text) {
        this.owner = text;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
        owner.loading = false;
    }
}
