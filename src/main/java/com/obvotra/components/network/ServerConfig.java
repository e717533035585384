package com.obvotra.components.network;

import android.content.Context;

/**
 * Base url of the community (users, creations), which lives on the assets server.
 */
public class ServerConfig {

    public static String getBaseUrl(Context context) {
        return ServerResolver.getAssetsServer(context);
    }
}
