/*
 * Click listener that opens the DoneVideo activity from the fragment's activity; MainLazyFragment
 * attaches it to its video status layout.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

class OpenVideoListener implements View.OnClickListener {
    final MainLazyFragment fragment;

    OpenVideoListener(MainLazyFragment fragment_) {
        fragment = fragment_;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(fragment.getActivity(), DoneVideo.class);
        fragment.getActivity().startActivity(i);
    }
}
