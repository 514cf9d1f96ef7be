// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

/**
 * RequestCommon and one record fragment of a service XML request.
 */
public class OfsXmlTransactionRequest {
    final String requestCommonXml;
    final String requestXml;

    OfsXmlTransactionRequest(String requestCommonXml, String requestXml) {
        this.requestCommonXml = requestCommonXml;
        this.requestXml = requestXml;
    }
}
