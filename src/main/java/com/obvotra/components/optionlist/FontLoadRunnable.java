/*
 * Loads one page of fonts on a background thread and appends each one to the list screen. It
 * advances the page, or turns loading off on an empty or failed page. The synchronized run makes
 * threads that share one instance fetch in turn.
 */
package com.obvotra.components.optionlist;

class FontLoadRunnable implements Runnable {

    /**
     * La lista de opciones que carga la página.
     */
    final FontOptionList owner;

    FontLoadRunnable( FontOptionList list ) {
        owner = list;
    }

    @Override
    public synchronized void run() {
        if (owner.loading) {
            FontEntry[] fonts = owner.loadFonts(owner.page);

            if (fonts != null && fonts.length > 0) {
                for (int i = 0; i < fonts.length; i++) {
                    FontEntry font = fonts[i];
                    if (font != null && !font.effectId.equals("")) {
                        // A font that lists the device language as unsupported is posted through
                        // postItem with an extra true flag, not as a simple item.
                        if (FontOptionList.listContains(owner.language, font.notSupported))
                            owner.postItem(font.title, owner.fontPreviewUrl(font.effectId), font.effectId, font.paid, true);
                        else
                            owner.postSimpleItem(font.title, owner.fontPreviewUrl(font.effectId), font.effectId, font.paid);
                    }
                }

                owner.page++;
            } else {
                owner.loading = false;
            }
        }
    }

}
