/*
 * Switches the RelatedDialog to its no-data state by hiding the grid and progress view and showing
 * the no-data text. It is handed to the adapter as onRetry and is also run by
 * RelatedLoadedRunnable when no items are present; the adapter is refreshed first when one exists.
 */
package com.obvotra.components.dialog;

import android.view.View;

import com.obvotra.components.util.Utils;

class RelatedFailedRunnable implements Runnable {
    final RelatedDialog owner;

    RelatedFailedRunnable(RelatedDialog relatedDialog) {
        owner = relatedDialog;
    }

    @Override
    public void run() {
        Utils.logDebug("NO_XML", "Entro");
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
            Utils.logDebug("RelatedDialog", "Showing retry");
        }

        owner.gridContainer.setVisibility(View.GONE);
        owner.noXmlDescription.setVisibility(View.VISIBLE);
        owner.progress.setVisibility(View.GONE);
    }
}
