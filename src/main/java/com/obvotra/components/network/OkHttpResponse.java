/*
 * Adapts an OkHttp Response to ServerResponse. The wrapped response is null when postMultipart's
 * call threw. Every getter checks for that case and then returns code 0, a null type, null
 * content, a null URL or an empty header list.
 */
package com.obvotra.components.network;

import com.squareup.okhttp.Response;
import com.obvotra.components.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * wrapper for a response of the current http client
 */
public class OkHttpResponse extends ServerResponse {

    private Response response;

    public OkHttpResponse (Response response){
        this.response = response;
    }

    public String getContentType(){

        return response != null ? response.header("Content-Type") : null;
    }

    public String getContent(){

        if ( response != null )
            try {
          // string() reads the whole body and closes it, so the content can be read only once.
          return response.body().string();
            }
            catch ( IOException e ){
                Utils.logErrorWithThrowable("MLResponse", "Error getting content as String", e);
            }
        return null;
    }

    public int getResponseCode(){
        return response != null ? response.code() : 0;
    }

    public List<NameValuePair> getHeaders(){
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Keeps header order and repeats; for example, two Set-Cookie lines become two pairs.
        for ( int i=0; response != null && i<response.headers().size(); i++ )
            headers.add(new NameValuePair(response.headers().name(i), response.headers().value(i)));
        return headers;
    }

    public String getUrl(){
        return response != null ? response.request().urlString() : null;
    }

}
