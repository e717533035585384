/*
 * A TextHolder whose reset sends an ACTION_VIEW intent for <assets server>/creations/<creation
 * id>, using the adapter's context to start it.
 */
package com.obvotra.components.featured;

import android.content.Intent;
import android.net.Uri;

import com.obvotra.components.dialog.TextHolder;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

class CreationLinkAction extends TextHolder {

    final CreationsAdapter fragment;
    private CreationItem creation;

    public CreationLinkAction(CreationsAdapter creationsAdapter, String text, CreationItem creation) {
        super(text);
        this.fragment = creationsAdapter;
        this.creation = creation;
    }

    @Override
    public void reset () {
        // Any exception from starting the activity, such as no app to handle it, is logged and not
        // rethrown.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse(ServerResolver.getAssetsServer(fragment.context) +"/creations/"+creation.id));

            fragment.context.startActivity(intent);
        } catch (Exception e) {
            Utils.logError("link", "Cannot open link");
        }

    }
}
