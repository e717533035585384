package com.obvotra.components.network;

import java.util.List;

/**
 * wrapper for a response of either the current or the legacy http client
 */
public abstract class ServerResponse {

    public abstract String getContentType();

    /**
     * May return null when the body could not be read.
     */
    public abstract String getContent();

    public abstract int getResponseCode();

    public abstract List<NameValuePair> getHeaders();

    public abstract String getUrl();
}
