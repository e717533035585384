/*
 * Handles a tap on a CardDialog row by closing the dialog, then calling reset on the TextHolder at
 * the tapped position. The adapter rows are built from the same list in the same order, so
 * positions match.
 */
package com.obvotra.components.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.obvotra.components.util.Utils;

import java.util.List;

class CardItemClickListener implements AdapterView.OnItemClickListener {

    final CardDialog dialog;
    final List cards;

    CardItemClickListener(CardDialog cardDialog, List items) {
        dialog = cardDialog;
        cards = items;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Utils.logDebug("CardDialog", "Entro on Item Click, " + position);
        dialog.dismiss();

        ((TextHolder) cards.get(position)).reset();
    }
}
