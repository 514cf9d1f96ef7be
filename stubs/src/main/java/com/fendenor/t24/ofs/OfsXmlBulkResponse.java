// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import java.util.List;

/**
 * One ResponseCommon fragment for a batch answer and one record fragment per answer.
 */
public class OfsXmlBulkResponse {
    private final String responseCommonXml;
    private final List<String> responseXmlList;

    OfsXmlBulkResponse(String responseCommonXml, List<String> responseXmlList) {
        this.responseCommonXml = responseCommonXml;
        this.responseXmlList = responseXmlList;
    }

    public String getResponseCommonXml() {
        return responseCommonXml;
    }

    public List<String> getResponseXmlList() {
        return responseXmlList;
    }
}
