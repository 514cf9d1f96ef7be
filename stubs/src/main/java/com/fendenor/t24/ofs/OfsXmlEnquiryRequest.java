// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

/**
 * RequestCommon, the enquiry name and the EnquiryInput fragment of a service XML request.
 */
public class OfsXmlEnquiryRequest {
    final String requestCommonXml;
    final String enquiryName;
    final String requestXml;

    OfsXmlEnquiryRequest(String requestCommonXml, String enquiryName, String requestXml) {
        this.requestCommonXml = requestCommonXml;
        this.enquiryName = enquiryName;
        this.requestXml = requestXml;
    }
}
