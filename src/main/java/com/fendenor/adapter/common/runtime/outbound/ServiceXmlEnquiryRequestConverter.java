/*
 * Converts a service XML request into an OFS enquiry request. The request is parsed into common
 * XML and record fragments, and the operation's target is used as the enquiry name. Only the first
 * fragment, or "" when there is none, goes to a new EnquiryRequestBuilder.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.ServiceOperation;
import com.fendenor.t24.ofs.OfsProcessingException;

import java.util.List;

/**
 * Provides ability to configure serviceOperation. Also
 * generates OFS enquiry request.
 */
public class ServiceXmlEnquiryRequestConverter extends ServiceXmlRequestConverter {

  private ServiceOperation serviceOperation;

  public ServiceXmlEnquiryRequestConverter(ServiceOperation serviceOperation, String requestName) {
    super(serviceOperation, requestName);
    this.serviceOperation = serviceOperation;
  }

  @Override
  public String convertRequest(String inputRequest) throws T24RequestConverterException {
    ServiceXmlRequestParser requestParser = new ServiceXmlRequestParser(getRequestName());
    requestParser.parse(inputRequest);
    String requestCommonXml = requestParser.getRequestCommon();
    List<String> requestXml = requestParser.getRequestXmlList();

    return processEnquiryRequest(
        requestCommonXml, serviceOperation.getTarget(), getRequestXmlContent(requestXml));
  }

  private String processEnquiryRequest(
      String requestCommonXml, String enquiryName, String requestXml)
      throws T24RequestConverterException {

    try {
      // A new builder is created per call, and OFS failures are rethrown as
      // T24RequestConverterException.
      return new EnquiryRequestBuilder().ofsRequest(requestCommonXml, enquiryName, requestXml);
    } catch (OfsProcessingException e) {
      throw new T24RequestConverterException("Failed to process request", e);
    }
  }

  private String getRequestXmlContent(List<String> requestXml) {
    // A null or empty fragment list gives "", so an enquiry still builds when the request carries
    // no record fragment.
    if (requestXml != null && !requestXml.isEmpty()) {
      return requestXml.get(0);
    }
    return "";
  }
}
