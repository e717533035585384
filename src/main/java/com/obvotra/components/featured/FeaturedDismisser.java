/*
 * Runnable that hides the SendToFeatured progress dialog if it is still showing, then calls
 * finishPosting; because it touches a dialog, it belongs on the UI thread.
 */
package com.obvotra.components.featured;

/**
     * Dismisses the progress dialog and finishes the current posting
     *
     */
    class FeaturedDismisser implements Runnable {
        final SendToFeatured featured;

        FeaturedDismisser(SendToFeatured sendtofeatured) {
            super();
            this.featured = sendtofeatured;
        }

        public void run() {
            if (featured.progressDialog.isShowing()) {
                featured.progressDialog.dismiss();
            }
            featured.finishPosting();
        }
    }
