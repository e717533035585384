/*
 * Switches the video status strip to its error state: the progress spinner is hidden, and a delete
 * icon is shown with the short error text.
 */
package com.obvotra.components.grid;

import android.view.View;
import android.widget.TextView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;

class ShowErrorRunnable implements Runnable {
    final LazyMenuAbs fragment;

    ShowErrorRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        fragment.videoStatusLayout.setVisibility(View.VISIBLE);
        // This mirrors ShowDoneRunnable except for the icon and the text. The spinner is hidden
        // first, then the icon is set and revealed.
        fragment.rootView.findViewById(ResourceIds.progress_video_status).setVisibility(View.GONE);
        // The background is replaced before the icon is made visible, so a leftover "go" icon is
        // not shown.
        fragment.rootView.findViewById(ResourceIds.ok_video_status).setBackgroundResource(DrawableRes.delete);
        fragment.rootView.findViewById(ResourceIds.ok_video_status).setVisibility(View.VISIBLE);
        ((TextView) fragment.rootView.findViewById(ResourceIds.text1)).setText(StringResources.error_short);
    }
}
