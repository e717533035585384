/*
 * Switches the video status strip to its finished state: the progress spinner is hidden, and a
 * "go" icon is shown with the "done" text.
 */
package com.obvotra.components.grid;

import android.view.View;
import android.widget.TextView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;

class ShowDoneRunnable implements Runnable {
    final LazyMenuAbs fragment;

    ShowDoneRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        fragment.videoStatusLayout.setVisibility(View.VISIBLE);
        // The spinner and the icon share the strip, so the spinner is hidden before the icon is
        // shown.
        fragment.rootView.findViewById(ResourceIds.progress_video_status).setVisibility(View.GONE);
        // The icon's background is set before the icon becomes visible, so it never shows the
        // previous error or "go" image.
        fragment.rootView.findViewById(ResourceIds.ok_video_status).setBackgroundResource(DrawableRes.drawer_menu_go);
        fragment.rootView.findViewById(ResourceIds.ok_video_status).setVisibility(View.VISIBLE);
        ((TextView) fragment.rootView.findViewById(ResourceIds.text1)).setText(StringResources.done);
    }
}
