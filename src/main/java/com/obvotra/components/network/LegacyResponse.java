package com.obvotra.components.network;

public class LegacyResponse extends ServerResponse {

    /**
     * The wrapped response is stored but never read.
     */
    private a.a.a.s response;

    public LegacyResponse(a.a.a.s response){
        this.response = response;
    }

    /**
     * Both getters always return null.
     */
    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

}
