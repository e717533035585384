package com.obvotra.components.optionlist;

/**
 * One bubble of the bubble list page.
 */
class BubbleEntry {
    final String title, effectId;
    final boolean paid;

    BubbleEntry(String title, String effectId, boolean paid) {
        this.title = title;
        this.effectId = effectId;
        this.paid = paid;
    }
}
