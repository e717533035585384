package com.obvotra.components.optionlist;

/**
 * One texture of the texture list page.
 */
class Banner {
    final String title, effectId;
    final boolean paid;

    Banner(String title, String effectId, boolean paid) {
        this.title = title;
        this.effectId = effectId;
        this.paid = paid;
    }
}
