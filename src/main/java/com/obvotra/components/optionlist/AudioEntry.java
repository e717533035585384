package com.obvotra.components.optionlist;

/**
 * One audio of the audio list page.
 */
class AudioEntry {
    final String title, effectId, category;
    final boolean paid;

    AudioEntry(String title, String effectId, String category, boolean paid) {
        this.title = title;
        this.effectId = effectId;
        this.category = category;
        this.paid = paid;
    }
}
