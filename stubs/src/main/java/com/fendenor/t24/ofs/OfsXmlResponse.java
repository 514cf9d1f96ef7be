// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

/**
 * A ResponseCommon fragment and the answer's record fragment (empty on error).
 */
public class OfsXmlResponse {
    private final String responseCommonXml;
    private final String responseXml;

    OfsXmlResponse(String responseCommonXml, String responseXml) {
        this.responseCommonXml = responseCommonXml;
        this.responseXml = responseXml;
    }

    public String getResponseCommonXml() {
        return responseCommonXml;
    }

    public String getResponseXml() {
        return responseXml;
    }
}
