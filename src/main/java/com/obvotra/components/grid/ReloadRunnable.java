package com.obvotra.components.grid;

/**
 * Reloads the grid by calling updateScreen. It is posted by several other grid runnables.
 */
class ReloadRunnable implements Runnable {
    final LazyMenuAbs fragment;

    ReloadRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        fragment.updateScreen();
    }
}
