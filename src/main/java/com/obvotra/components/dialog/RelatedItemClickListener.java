/*
 * Handles taps on a RelatedDialog grid cell by looking up the tapped OptionItem and launching it
 * through AppIconUtils. key and fetcher come from the dialog's constructor, so both are null when
 * the three-argument constructor was used.
 */
package com.obvotra.components.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.obvotra.components.network.JsonFetcher;
import com.obvotra.components.model.OptionItem;
import com.obvotra.components.util.AppIconUtils;

class RelatedItemClickListener implements AdapterView.OnItemClickListener {

    final RelatedDialog owner;
    final String key;
    final JsonFetcher fetcher;
    final String name;

    RelatedItemClickListener(RelatedDialog relatedDialog, String key, JsonFetcher fetcher, String name) {
        this.owner = relatedDialog;
        this.key = key;
        this.fetcher = fetcher;
        this.name = name;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        OptionItem item = (OptionItem) owner.adapter.getItem(position);

        // The search-capable path runs only when key is non-empty, a fetcher exists and the item's
        // position equals the icon for name, and only that path dismisses the dialog. The other
        // path passes the item's own position and level.
        if (key != null && !key.equals("") &&
                fetcher != null &&
                (AppIconUtils.iconForAppName(name) == item.position)) {
            AppIconUtils.launchAppIconOrSearch(0, owner.getOwnerActivity(), key, Integer.toString(item.level), fetcher);

            owner.dismiss();
        } else
            AppIconUtils.launchAppIcon(item.position, owner.getOwnerActivity(), Integer.toString(item.level));
    }
}
