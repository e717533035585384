package com.obvotra.components.grid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obvotra.components.model.OptionItem;
import com.obvotra.components.util.Analytics;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.AppIndexHelper;
import com.obvotra.components.util.Utils;

/**
 * Handles a tap on a grid cell: it reads the tapped OptionItem from the adapter, optionally toasts
 * its level for debugging, records the view for app indexing and analytics, and then hands the
 * item to the fragment.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final LazyMenuAbs fragment;

    ItemClickListener(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Utils.logDebug("LazyMenuAbs", "onItemClick");
        // The item is taken from the fragment's adapter by the clicked position. The row id is not
        // used.
        OptionItem optionItem = fragment.adapter.getItemAt(position);
        if (AppConfig.debugEffid) {
            Utils.logDebug("LazyMenuAbs", "Effid selected " + optionItem.level);
            // The duration argument 0 is Toast.LENGTH_SHORT. This toast appears only while the
            // Effid debug switch in settings is on.
            Toast.makeText(fragment.getActivity(), "Effid " + optionItem.level, 0).show();
        }
        AppIndexHelper.recordView(fragment.getActivity(), optionItem.level, optionItem.path);
        // The analytics label is the item's level as a decimal string; for example, level 42 gives
        // "42".
        Analytics.sendEvent("item", "view", Integer.toString(optionItem.level));
        // The false argument is passed as is to handleResult.
        fragment.handleResult(optionItem, false);
    }
}
