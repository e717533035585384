/*
 * Runnable wrapper so PickText's fetchText can be posted or passed as a callback.
 */
package com.obvotra.pixanimator;

class PickTextRefreshTask implements Runnable {

    final PickText owner;

    PickTextRefreshTask(PickText text) {
        this.owner = text;
    }

    @Override
    public void run() {
        owner.fetchText();
    }
}
