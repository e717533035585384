/*
 * Runs when the RelatedAdapter reports loaded data. It shows the grid and refreshes the adapter,
 * and if the grid is near its end with items present and nothing loading, it asks for another
 * page.
 */
package com.obvotra.components.dialog;

import android.view.View;

import com.obvotra.components.util.Utils;

class RelatedLoadedRunnable implements Runnable {

    final RelatedDialog owner;

    RelatedLoadedRunnable(RelatedDialog relatedDialog) {
        owner = relatedDialog;
    }

    @Override
    public void run() {
        Utils.logDebug("GOT_XML", "Entro");

        owner.gridContainer.setVisibility(View.VISIBLE);
        owner.noXmlDescription.setVisibility(View.GONE);
        owner.progress.setVisibility(View.GONE);

        int count = -1;
        boolean loading = true;
        if (owner.adapter != null) {
            count = owner.adapter.getCount();
            Utils.logDebug("RelatedDialog", "adapter.getCount(): " + owner.adapter.getCount());
            loading = owner.adapter.isLoading();

            owner.adapter.notifyDataSetChanged();
        }

        // A missing adapter leaves count at -1 and an empty one gives 0; either way the failure
        // runnable overrides the visibility just set and shows the no-data text.
        if (count <= 0)
            owner.onRetry.run();

        if (owner.isNearEnd(count) && !loading && count > 0)
            owner.loadContent();
    }
}
