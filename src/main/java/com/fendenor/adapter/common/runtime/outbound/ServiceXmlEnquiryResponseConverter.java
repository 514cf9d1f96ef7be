/*
 * Converts an OFS enquiry response into service XML. A parser built from the operation's target
 * and the output schema yields common XML and one response XML. That response XML is wrapped in a
 * single-item list for the parent's buildResponse.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.ServiceOperation;
import com.fendenor.t24.ofs.OfsConverterFactory;
import com.fendenor.t24.ofs.OfsEnquiryResponseParser;
import com.fendenor.t24.ofs.OfsProcessingException;
import com.fendenor.t24.ofs.OfsXmlResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides ability to configure serviceOperation and outputSchema. Also
 * parses OFS enquiry responses.
 */
public class ServiceXmlEnquiryResponseConverter extends ServiceXmlResponseConverter {

  private ServiceOperation serviceOperation;
  private String outputSchema;

  public ServiceXmlEnquiryResponseConverter(
      ServiceOperation serviceOperation, String outputSchema, String responseName) {
    super(responseName);
    this.serviceOperation = serviceOperation;
    this.outputSchema = outputSchema;
  }

  @Override
  public String convertResponse(String ofsResponse) throws T24ResponseConverterException {
    return processEnquiryResponse(ofsResponse);
  }

  private String processEnquiryResponse(String ofsResponse) throws T24ResponseConverterException {
    // A new parser is built per response, and the target is read again on each call.
    OfsEnquiryResponseParser responseParser =
        OfsConverterFactory.newEnquiryResponseParser(
            serviceOperation.getTarget(), outputSchema);
    OfsXmlResponse response;

    try {
      response = responseParser.parseEnquiryOfsResponse(ofsResponse);
      // buildResponse takes a list, and an enquiry always supplies exactly one element.
      List<String> responseXmlList = new ArrayList<>();
      responseXmlList.add(response.getResponseXml());
      return buildResponse(response.getResponseCommonXml(), responseXmlList);
    } catch (OfsProcessingException e) {
      throw new T24ResponseConverterException("Failed to process response", e);
    }
  }
}
