/*
 * Runnable that asks SendToFeatured to build the post image from its imagePath, using the render
 * server chosen for that context; any exception is logged and swallowed, so the thread ends
 * quietly.
 */
package com.obvotra.components.featured;

import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

/**
     * Creates the image to post
     *
     */
    class FeaturedImageCreator implements Runnable {
        final SendToFeatured featured;

        FeaturedImageCreator(SendToFeatured sendtofeatured) {
            super();
            this.featured = sendtofeatured;
        }

        public void run() {
            try {
                featured.createPostImage(ServerResolver.getRenderServer(featured), featured.imagePath);
            } catch (Exception exception) {
                Utils.logDebug("Creations", "Error creating image to post");
                Utils.logException(exception);
            }
        }
    }
