/*
 * Adapts an Apache HttpClient response to ServerResponse for the legacy post path. Content type,
 * content and URL are always null here, so callers get only the status and headers.
 */
package com.obvotra.components.network;

public class LegacyResponse extends ServerResponse {

    /**
     * The wrapped response is read only for its status code and headers.
     */
    private org.apache.http.HttpResponse response;

    public LegacyResponse(org.apache.http.HttpResponse response){
        this.response = response;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public int getResponseCode() {
        return response.getStatusLine().getStatusCode();
    }

    @Override
    public java.util.List<NameValuePair> getHeaders() {
        // Copies every header in response order, keeping repeated names as separate pairs.
        java.util.List<NameValuePair> headers = new java.util.ArrayList<NameValuePair>();
        for (org.apache.http.Header header : response.getAllHeaders())
            headers.add(new NameValuePair(header.getName(), header.getValue()));
        return headers;
    }

    @Override
    public String getUrl() {
        return null;
    }

}
