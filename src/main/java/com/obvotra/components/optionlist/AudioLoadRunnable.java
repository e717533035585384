package com.obvotra.components.optionlist;

/**
 * Loads one page of audios and posts each to the list, moving to the next page only when the page
 * had entries.
 */
class AudioLoadRunnable implements Runnable {

    /**
     * La lista de opciones que carga la página.
     */
    final AudioOptionList owner;

    AudioLoadRunnable( AudioOptionList list ) {
        owner = list;
    }

    @Override
    public synchronized void run() {
        // loading is cleared after an empty or failed page, so later calls do nothing until
        // startLoading.
        if ( owner.loading ) {
            AudioEntry[] audios = owner.loadAudios(owner.page);

            if ( audios != null && audios.length > 0 ) {
                for ( int i = 0; i < audios.length; i++ ) {
                    AudioEntry audio = audios[i];
                    // Null slots left by skipped search results and entries with empty ids are
                    // dropped.
                    if ( audio != null && !audio.effectId.equals("") ) {
                        // The item's effectId ends up holding the preview link, its subtitle the
                        // category and its url the raw effect id.
                        owner.postItemWithSubtitle(audio.title, owner.previewUrl(audio.effectId), audio.category, audio.effectId, audio.paid);
                    }
                }

                owner.page++;
            } else {
                owner.loading = false;
            }
        }
    }


}
