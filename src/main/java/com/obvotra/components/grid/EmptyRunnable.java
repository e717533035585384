/*
 * Runnable whose run does nothing, holding only a reference to its settings fragment.
 */
package com.obvotra.components.grid;

class EmptyRunnable implements Runnable {
    final SettingsFragment owner;

    EmptyRunnable(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
