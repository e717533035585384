/*
 * Appends the given text to the fragment's search field, then submits it as a search with mode 5
 * and that same field.
 */
package com.obvotra.pixanimator;

class AppendSearchRunnable implements Runnable {
    final MainLazyFragment fragment;
    final String text;

    AppendSearchRunnable(MainLazyFragment fragment_, String text_) {
        fragment = fragment_;
        text = text_;
    }

    @Override
    public void run() {
        fragment.searchText.append(text);
        fragment.submitSearch(text, 5, fragment.searchText);
    }
}
