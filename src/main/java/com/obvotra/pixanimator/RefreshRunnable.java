/*
 * Runnable that calls the Adjust screen's goToOptions when run.
 */
package com.obvotra.pixanimator;

class RefreshRunnable implements Runnable {
    final Adjust adjust;

    RefreshRunnable(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void run() {
        adjust.goToOptions();
    }
}
