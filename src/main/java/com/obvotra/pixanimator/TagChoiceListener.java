/*
 * Dialog click handler for the tag list. It stores the chosen position and the matching
 * EffectItem's id in the fragment, dismisses the dialog and calls updateScreen.
 */
package com.obvotra.pixanimator;

import android.content.DialogInterface;

class TagChoiceListener implements DialogInterface.OnClickListener {
    final MainLazyFragment fragment;
    final Object[] tags;

    TagChoiceListener(MainLazyFragment fragment_, Object[] tags_) {
        fragment = fragment_;
        tags = tags_;
    }

    public void onClick(DialogInterface dialog, int item){
        fragment.selectedTagIndex = item;
        fragment.selectedTagId = Integer.toString(((EffectItem)tags[item]).getId());
        dialog.dismiss();
        fragment.updateScreen();
    }
}
