/*
 * JSON fetcher for a single effect. onLoaded parses the object with parseResult in effect-id mode,
 * records an app-index view and passes the item to handleResult. When parsing gives null, it shows
 * a short item_online toast instead.
 */
package com.obvotra.pixanimator;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import com.obvotra.components.model.OptionItem;
import com.obvotra.components.network.JsonFetcher;
import com.obvotra.components.util.AppIndexHelper;
import com.obvotra.components.util.Utils;

class OnlineEffectCallback extends JsonFetcher {
    final MainLazyFragment fragment;

    OnlineEffectCallback(MainLazyFragment fragment_, Context context) {
        super(context);
        fragment = fragment_;
    }

    @Override
    public void onLoaded(JSONObject json) {
        // Passing true marks the item as fetched by id, so handleResult skips its chosenCat 5
        // app-launch branch.
        OptionItem lal = fragment.parseResult(json, true);
        if (lal != null) {
            AppIndexHelper.recordView(fragment.getActivity(), lal.level, lal.path);
            fragment.handleResult(lal, true);
        } else {
            Utils.logError("FragmentMainLazy", "LazyAdapterObject was Null: Failed to construct LazyAdapterObject");

            Toast.makeText(fragment.getActivity(), R.string.item_online, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadStart() {
    }
}
