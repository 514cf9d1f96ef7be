// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import java.util.List;

/**
 * RequestCommon and the fragments of a service XML request that form one OFS message.
 */
public class OfsXmlBulkRequest {
    final String requestCommonXml;
    final List<String> requestXmlList;

    OfsXmlBulkRequest(String requestCommonXml, List<String> requestXmlList) {
        this.requestCommonXml = requestCommonXml;
        this.requestXmlList = requestXmlList;
    }
}
