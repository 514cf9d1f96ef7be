/*
 * Converts a service XML request into OFS transaction text. convertRequest splits the request into
 * a common part and a list of record XML fragments. processRequest then chooses by the operation's
 * action. The validate and process actions build one bulk input request over all fragments with
 * the input schemas. Delete, reverse, approve and view build a single change request from the
 * first fragment only. OFS failures are rethrown as T24RequestConverterException.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.ServiceOperation;
import com.fendenor.adapter.common.metadata.outbound.ActionType;
import com.fendenor.t24.ofs.OfsConverterFactory;
import com.fendenor.t24.ofs.OfsProcessingException;
import com.fendenor.t24.ofs.OfsRequestFactory;
import com.fendenor.t24.ofs.OfsTransactionBulkRequestBuilder;
import com.fendenor.t24.ofs.OfsTransactionOption;
import com.fendenor.t24.ofs.OfsTransactionRequestBuilder;
import com.fendenor.t24.ofs.OfsXmlBulkRequest;
import com.fendenor.t24.ofs.OfsXmlTransactionRequest;

import java.util.List;

/**
 * Provides ability to configure serviceOperation and inputSchemas. Also
 * generates OFS transaction request.
 */
public class ServiceXmlAaRequestConverter extends ServiceXmlRequestConverter {

  /**
   * Its action string alone decides which OFS request processRequest builds.
   */
  private ServiceOperation serviceOperation;
  /**
   * Used only on the validate and process paths, where it configures the bulk builder.
   */
  private List<String> inputSchemas;

  public ServiceXmlAaRequestConverter(ServiceOperation serviceOperation, List<String> inputSchemas
      , String requestName) {
    super(serviceOperation, requestName);
    this.serviceOperation = serviceOperation;
    this.inputSchemas = inputSchemas;
  }

  @Override
  public String convertRequest(String inputRequest) throws T24RequestConverterException {
    // A new parser is made per call, so the converter keeps no per-request state between
    // conversions.
    ServiceXmlRequestParser requestParser = new ServiceXmlRequestParser(getRequestName());
    requestParser.parse(inputRequest);
    String requestCommonXml = requestParser.getRequestCommon();
    List<String> requestXmlList = requestParser.getRequestXmlList();

    try {
      // Only OfsProcessingException is wrapped. Exceptions from the parser or from
      // ActionType.fromString pass through as thrown.
      return processRequest(requestCommonXml, requestXmlList);
    } catch (OfsProcessingException e) {
      throw new T24RequestConverterException("Failed to process request", e);
    }
  }

  private String processRequest(String requestCommonXml, List<String> requestXmlList) throws
      OfsProcessingException {
    // Example: NEW_PROCESS becomes a bulk request with function "I" and process type "PROCESS".
    // APPROVE becomes a change request with function "A" and process type "PROCESS". Any other
    // action throws RuntimeException.
    switch (ActionType.fromString(serviceOperation.getAction())) {
      case NEW_VALIDATE:
      case UPDATE_VALIDATE:
        return processTxnInputRequest(
            "VALIDATE", requestCommonXml, requestXmlList);
      case NEW_PROCESS:
      case UPDATE_PROCESS:
        return processTxnInputRequest(
            "PROCESS", requestCommonXml, requestXmlList);
      // The change paths read only element 0, so extra fragments are ignored and an empty list
      // throws IndexOutOfBoundsException.
      case DELETE:
        return processTxnChangeRequest(
            "D", requestCommonXml, requestXmlList.get(0));
      case REVERSE:
        return processTxnChangeRequest(
            "R", requestCommonXml, requestXmlList.get(0));
      case APPROVE:
        return processTxnChangeRequest(
            "A", requestCommonXml, requestXmlList.get(0));
      case VIEW:
        return processTxnChangeRequest(
            "S", requestCommonXml, requestXmlList.get(0));
      default:
        throw new RuntimeException("Not implemented yet");
    }
  }

  private String processTxnInputRequest(
      String processType, String requestCommonXml, List<String> requestXmlList)
      throws OfsProcessingException {
    // A new bulk builder is created from inputSchemas on every call.
    OfsXmlBulkRequest ofsBulkXmlRequest = OfsRequestFactory.newOfsXmlBulkRequest(requestCommonXml,
        requestXmlList);
    OfsTransactionBulkRequestBuilder requestBuilder =
        OfsConverterFactory.newTransactionBulkRequestBuilder(inputSchemas);
    // Input requests always use function "I". Only the process type, VALIDATE or PROCESS, varies.
    OfsTransactionOption ofsTransactionOption = buildOfsTransactionOption("I", processType);

    return requestBuilder.buildBulkOfsRequest(ofsTransactionOption, ofsBulkXmlRequest);
  }

  private String processTxnChangeRequest(
      String function, String requestCommonXml, String requestXml)
      throws OfsProcessingException {
    OfsXmlTransactionRequest request =
        OfsRequestFactory.newOfsXmlTransactionRequest(requestCommonXml, requestXml);
    OfsTransactionRequestBuilder requestBuilder =
        OfsConverterFactory.newTransactionChangeRequestBuilder();
    // Change requests always use process type PROCESS. Only the function letter differs between
    // delete, reverse, approve and view.
    OfsTransactionOption option = buildOfsTransactionOption(function, "PROCESS");

    return requestBuilder.buildTransactionOfsRequest(option, request);
  }
}
