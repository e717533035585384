/*
 * Loads one page of speech bubbles on a background thread and appends them to the list screen. It
 * advances the page counter, or turns loading off when the page is empty or fails. Its run is
 * synchronized, so threads sharing one instance fetch pages one at a time.
 */
package com.obvotra.components.optionlist;

import android.app.Activity;
import android.content.Intent;

class BubbleLoadRunnable implements Runnable {

    /**
     * La lista de opciones que carga la página.
     */
    final BubbleOptionList owner;

    BubbleLoadRunnable( BubbleOptionList list ) {
        owner = list;
    }

    @Override
    public synchronized void run() {
        if ( owner.loading) {
            BubbleEntry[] bubbles = owner.loadBubbles( owner.page );

            if ( bubbles != null && bubbles.length > 0 ) {
                for ( int i = 0; i < bubbles.length; i++ ) {
                    // On the first page, when nothing was chosen before ("none"), the first bubble
                    // is set as the OK result, so leaving the screen without a tap still returns
                    // it.
                    if ( i == 0 && owner.page == 1 && owner.selectedId.equals("none") && bubbles[i] != null ) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("selected_id", bubbles[i].effectId);
                        returnIntent.putExtra("selected_name", bubbles[i].title);
                        owner.setResult(Activity.RESULT_OK, returnIntent);
                    }

                    BubbleEntry bubble = bubbles[i];
                    if ( bubble != null && !bubble.effectId.equals("") ) {
                        owner.postSimpleItem(bubble.title, owner.previewUrl(bubble.effectId, bubble.paid), bubble.effectId, bubble.paid);
                    }
                }

                owner.page++;
            } else {
                owner.loading = false;
            }
        }
    }



}
