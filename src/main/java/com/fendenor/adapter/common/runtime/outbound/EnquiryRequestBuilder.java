/*
 * Turns an enquiry request, given as common XML, an enquiry name and request XML, into an OFS
 * enquiry request string. It uses an OFS enquiry builder created once per instance.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.t24.ofs.OfsConverterFactory;
import com.fendenor.t24.ofs.OfsEnquiryRequestBuilder;
import com.fendenor.t24.ofs.OfsProcessingException;
import com.fendenor.t24.ofs.OfsRequestFactory;
import com.fendenor.t24.ofs.OfsXmlEnquiryRequest;

public class EnquiryRequestBuilder {

  private OfsEnquiryRequestBuilder enqReqBuilder;


  public EnquiryRequestBuilder() {
    enqReqBuilder = OfsConverterFactory.newEnquiryRequestBuilder();
  }


  /**
   * Packs the three parts into one request object and lets the builder produce the OFS text.
   * Builder failures propagate as OfsProcessingException.
   */
  public String ofsRequest(String requestCommonXml, String enquiryName, String requestXml)
      throws OfsProcessingException {
    OfsXmlEnquiryRequest request =
        OfsRequestFactory.newOfsXmlEnquiryRequest(requestCommonXml, enquiryName, requestXml);

    return enqReqBuilder.buildEnquiryOfsRequest(request);
  }
}
