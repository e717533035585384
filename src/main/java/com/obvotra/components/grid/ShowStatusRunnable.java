package com.obvotra.components.grid;

import android.view.View;
import android.widget.TextView;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;

/**
 * Shows the video status strip in its busy state: the progress spinner is visible, the result icon
 * is hidden, and the text reads either processing or uploading.
 */
class ShowStatusRunnable implements Runnable {
    final LazyMenuAbs fragment;
    /**
     * When processing is true, the processing text is shown; otherwise the uploading text is
     * shown.
     */
    final boolean processing;

    ShowStatusRunnable(LazyMenuAbs lazyMenuAbs, boolean processing) {
        this.fragment = lazyMenuAbs;
        this.processing = processing;
    }

    public void run() {
        // The text is set before the strip is revealed.
        if (this.processing) {
            ((TextView) fragment.rootView.findViewById(ResourceIds.text1)).setText(StringResources.processing);
        } else {
            ((TextView) fragment.rootView.findViewById(ResourceIds.text1)).setText(StringResources.uploading_state);
        }
        fragment.videoStatusLayout.setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(ResourceIds.progress_video_status).setVisibility(View.VISIBLE);
        // The result icon that ShowDoneRunnable or ShowErrorRunnable may have left visible is
        // hidden, leaving only the spinner.
        fragment.rootView.findViewById(ResourceIds.ok_video_status).setVisibility(View.GONE);
    }
}
