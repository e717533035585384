package com.obvotra.components.optionlist;

/**
 * One font of the font list page; notSupported lists the languages it can't write.
 */
class FontEntry {
    final String title, effectId, notSupported;
    final boolean paid;

    FontEntry(String title, String effectId, String notSupported, boolean paid) {
        this.title = title;
        this.effectId = effectId;
        this.notSupported = notSupported;
        this.paid = paid;
    }
}
