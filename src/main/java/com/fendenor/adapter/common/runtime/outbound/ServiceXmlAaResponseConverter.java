/*
 * Turns an OFS transaction response into service XML. A response starting exactly with
 * "<requests><request>" is escaped, parsed as XML and split into the text of each request element.
 * Any other response is passed on as a single-item list. The list goes to a bulk response parser
 * built from the output schemas. The parent's buildResponse then assembles the resulting common
 * and per-record XML.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.util.T24XmlProcessingException;
import com.fendenor.adapter.common.util.XmlUtil;
import com.fendenor.t24.ofs.OfsConverterFactory;
import com.fendenor.t24.ofs.OfsProcessingException;
import com.fendenor.t24.ofs.OfsTransactionBulkResponseParser;
import com.fendenor.t24.ofs.OfsXmlBulkResponse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides ability to configure outputSchemas. Also
 * parses OFS transaction responses.
 */
public class ServiceXmlAaResponseConverter extends ServiceXmlResponseConverter {

  private List<String> outputSchemas;

  public ServiceXmlAaResponseConverter(List<String> outputSchemas, String responseName) {
    super(responseName);
    this.outputSchemas = outputSchemas;
  }

  @Override
  public String convertResponse(String ofsResponse) throws T24ResponseConverterException {
    return processTransactionResponse(ofsResponse);
  }

  private String processTransactionResponse(String ofsResponse) throws
      T24ResponseConverterException {
    // A new parser is created for each conversion.
    OfsTransactionBulkResponseParser bulkResponseParser =
        OfsConverterFactory.newTransactionBulkResponseParser(outputSchemas);
    OfsXmlBulkResponse response;

    try {
      // Both parsing and assembly sit in this try, so an OfsProcessingException from either is
      // wrapped.
      response = bulkResponseParser.parseBulkOfsResponse(extractOfsResponses(ofsResponse));
      return buildResponse(response.getResponseCommonXml(), response.getResponseXmlList());
    } catch (OfsProcessingException e) {
      throw new T24ResponseConverterException("Failed to process response", e);
    }
  }

  private List<String> extractOfsResponses(String ofsResponse) throws
      T24ResponseConverterException {
    // Example: "<requests><request>A</request><request>B</request></requests>" gives ["A","B"].
    // The prefix test is exact, so leading whitespace or another first tag sends the whole string
    // as one item.
    if (ofsResponse.startsWith("<requests><request>")) {
      return extractSuccessResponses(ofsResponse);
    }

    List<String> errorResponse = new ArrayList<>();
    errorResponse.add(ofsResponse);
    return errorResponse;
  }

  private List<String> extractSuccessResponses(
      String ofsResponse) throws T24ResponseConverterException {
    Document responseDocument = null;

    try {
      // Escaping runs before parsing. Because ofsResponse is reassigned, the exception message
      // below shows the escaped form.
      ofsResponse = XmlUtil.escapeBatchOfsResponses(ofsResponse);
      responseDocument = XmlUtil.parseString(ofsResponse);
    } catch (T24XmlProcessingException e) {
      throw new T24ResponseConverterException("Invalid bulk ofs response recieved from T24 ["
          + ofsResponse + "]");
    }

    List<String> responseOfsList = new ArrayList<>();
    // getElementsByTagName walks the whole tree in document order, so request elements at any
    // depth are collected.
    NodeList requestNodes = responseDocument.getElementsByTagName("request");

    for (int requestNodeIndex = 0; requestNodeIndex < requestNodes.getLength(); requestNodeIndex++) {
      Node requestNode = requestNodes.item(requestNodeIndex);
      // getTextContent joins all descendant text of the element into one string.
      responseOfsList.add(requestNode.getTextContent());
    }
    return responseOfsList;
  }
}
