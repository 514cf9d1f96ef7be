// Replacement for the T24 service framework client (vendor code, not served by any registry).
package com.fendenor.soa.services.data;

import java.io.Serializable;

/**
 * One message of a service call's outcome.
 */
public class Response implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String responseCode;
    private final String responseType;
    private final String responseInfo;
    private final String responseText;

    public Response(String responseCode, String responseType, String responseInfo, String responseText) {
        this.responseCode = responseCode;
        this.responseType = responseType;
        this.responseInfo = responseInfo;
        this.responseText = responseText;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getResponseInfo() {
        return responseInfo;
    }

    public String getResponseText() {
        return responseText;
    }
}
