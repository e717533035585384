/*
 * Fills the owner's rootUrl. A fixed configured server is copied directly. When the configuration
 * says get_render, a missing or empty root URL is resolved through ServerResolver. If that fails,
 * the shared status becomes ERROR and, with a screen attached, the server error dialog is posted
 * and error -1 is reported.
 */
package com.obvotra.components.activities;

import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.AppConfig;

import io.zentevan.opengl.ProgressBackgroundInterface;

/**
 * Resolves the rendering server URL
 */
class RootUrlLoader implements Runnable {
    final ProgressBackgroundThread owner;

    RootUrlLoader(ProgressBackgroundThread owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if(AppConfig.renderServer.equals("get_render")){
            // A root URL already passed to the constructor is kept without resolving.
            if(owner.rootUrl == null || owner.rootUrl.equals("")){

                owner.rootUrl = ServerResolver.getRenderServer(owner.getActivity());

                if (owner.rootUrl == null) {
                    ProgressBackgroundThread.status = ProgressBackgroundInterface.Status.ERROR;

                    if (owner.getListener() != null) {
                        owner.getActivity().runOnUiThread(owner.uiRunnable);
                        owner.getListener().onError(-1,"");
                    }
                }
            }
        }
        else
            owner.rootUrl = AppConfig.renderServer;
    }
}
