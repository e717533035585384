/*
 * A TextHolder whose reset sends an ACTION_VIEW intent for a fixed web page, with the creation's
 * userId as the user_id query parameter.
 */
package com.obvotra.components.featured;

import android.content.Intent;
import android.net.Uri;

import com.obvotra.components.dialog.TextHolder;
import com.obvotra.components.util.Utils;

class UserCreationsLinkAction extends TextHolder {

    final CreationsAdapter fragment;
    private CreationItem creation;

    public UserCreationsLinkAction(CreationsAdapter creationsAdapter, String text, CreationItem creation) {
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

            intent.setData(Uri.parse("http://creations.example/user-creations.php?user_id="+creation.userId));

            fragment.context.startActivity(intent);
        } catch (Exception e) {
            Utils.logError("link", "Cannot open link");
        }

    }

}
