package com.obvotra.components.network;

import com.a.b.aq;
import com.obvotra.components.util.Utils;

import java.io.IOException;

/**
 * wrapper for a response of the current http client
 */
public class OkHttpResponse extends ServerResponse {

    private aq response;

    public OkHttpResponse (aq response){
        this.response = response;
    }

    public String getContentType(){

        // Null when the request failed and no response was received.
        return response != null ? response.a("Content-Type") : null;
    }

    public String getContent(){

        if ( response != null )
            try {
          // Reading the body as a string consumes it, so only the first call returns the content.
          return response.h().f();
            }
            catch ( IOException e ){
                Utils.logErrorWithThrowable("MLResponse", "Error getting content as String", e);
            }
        return null;
    }



}
