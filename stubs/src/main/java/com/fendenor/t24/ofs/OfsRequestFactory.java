// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import java.util.List;

public final class OfsRequestFactory {
    private OfsRequestFactory() {
    }

    public static OfsXmlTransactionRequest newOfsXmlTransactionRequest(String requestCommonXml, String requestXml) {
        return new OfsXmlTransactionRequest(requestCommonXml, requestXml);
    }

    public static OfsXmlBulkRequest newOfsXmlBulkRequest(String requestCommonXml, List<String> requestXmlList) {
        return new OfsXmlBulkRequest(requestCommonXml, requestXmlList);
    }

    public static OfsXmlEnquiryRequest newOfsXmlEnquiryRequest(String requestCommonXml, String enquiryName, String requestXml) {
        return new OfsXmlEnquiryRequest(requestCommonXml, enquiryName, requestXml);
    }
}
