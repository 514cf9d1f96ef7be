// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import com.fendenor.t24.ofs.common.StringUtil;

import org.w3c.dom.Element;

/**
 * ENQUIRY.SELECT,,USER/PASSWORD/COMPANY,ENQUIRY.NAME,COLUMN:OPERAND=VALUE,... with one criterion
 * per enquiryInputCollection.
 */
public class OfsEnquiryRequestBuilder {
    OfsEnquiryRequestBuilder() {
    }

    public String buildEnquiryOfsRequest(OfsXmlEnquiryRequest request) throws OfsProcessingException {
        StringBuilder ofs = new StringBuilder("ENQUIRY.SELECT,,").append(OfsXml.credentials(request.requestCommonXml))
            .append(',').append(request.enquiryName);
        if (!StringUtil.isNullOrEmpty(request.requestXml)) {
            for (Element criterion : OfsXml.children(OfsXml.parse(request.requestXml))) {
                String operand = OfsXml.childText(criterion, "operand");
                ofs.append(',').append(OfsXml.childText(criterion, "columnName")).append(':')
                    .append(operand.isEmpty() ? "EQ" : operand).append('=')
                    .append(StringUtil.quote(OfsXml.childText(criterion, "criteriaValue")));
            }
        }
        return ofs.toString();
    }
}
