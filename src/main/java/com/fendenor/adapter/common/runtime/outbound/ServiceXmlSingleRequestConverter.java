package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.ServiceOperation;
import com.fendenor.adapter.common.metadata.outbound.ActionType;
import com.fendenor.t24.ofs.OfsConverterFactory;
import com.fendenor.t24.ofs.OfsProcessingException;
import com.fendenor.t24.ofs.OfsRequestFactory;
import com.fendenor.t24.ofs.OfsTransactionOption;
import com.fendenor.t24.ofs.OfsTransactionRequestBuilder;
import com.fendenor.t24.ofs.OfsXmlTransactionRequest;

import java.util.List;

/**
 * Converts a service xml request representing single operation to OFS request.
 * The operations can be new, validate/process, update, approve/reverse etc.,
 * 
 */
public class ServiceXmlSingleRequestConverter extends ServiceXmlRequestConverter {

	private List<String> inputSchemas;

	/**
	 * The base class keeps its own private copy. This field drives the action switch below.
	 */
	private ServiceOperation serviceOperation;

	/**
	 * Constructor
	 * 
	 * @param requestName
	 * @param serviceOperation
	 * @param inputSchemas
	 */
	public ServiceXmlSingleRequestConverter(String requestName,
			ServiceOperation serviceOperation, List<String> inputSchemas) {
		super(serviceOperation, requestName);
		this.inputSchemas = inputSchemas;
		this.serviceOperation = serviceOperation;
	}

	/**
	 * Converts the given service request xml to single OFS transaction request
	 * 
	 * @param inputRequest
	 *            service xml request string
	 * 
	 * @return an OFS transaction request
	 */
	@Override
	public String convertRequest(String inputRequest)
			throws T24RequestConverterException {
		ServiceXmlRequestParser requestParser = new ServiceXmlRequestParser(
				getRequestName());
		// Parsing throws for malformed XML, a missing root or a bad Operation before any OFS work
		// starts.
		requestParser.parse(inputRequest);
		String requestCommonXml = requestParser.getRequestCommon();
		List<String> requestXmlList = requestParser.getRequestXmlList();
		try {
			// Only the first non-RequestCommon fragment is sent. Extra fragments are ignored, and
			// having none sends "".
			return processRequest(requestCommonXml,
					getRequestXmlContent(requestXmlList));
		} catch (OfsProcessingException e) {
			throw new T24RequestConverterException("Failed to process request", e);
		}
	}

	/**
	 * Converts the given XML based service request to OFS request representing
	 * single operation on a T24 transaction
	 * 
	 * @param requestCommonXml
	 * @param requestXml
	 * 
	 * @return OFS request representing single operation on a T24 transaction
	 * 
	 * @throws OfsProcessingException
	 */
	private String processRequest(String requestCommonXml, String requestXml)
			throws OfsProcessingException {
		// service operation translates to OFS function and process
		switch (ActionType.fromString(serviceOperation.getAction())) {
		// New and update actions both use the input function "I". They differ only in process
		// type: VALIDATE or PROCESS.
		case NEW_VALIDATE:
		case UPDATE_VALIDATE:
			return processTxnInputRequest("VALIDATE",
					requestCommonXml, requestXml);
		case NEW_PROCESS:
		case UPDATE_PROCESS:
			return processTxnInputRequest("PROCESS",
					requestCommonXml, requestXml);

		// Change actions always use process type PROCESS with a one-letter function: A approve, D
		// delete, R reverse, V verify, S view.
		case APPROVE:
			return processTxnChangeRequest("A",
					requestCommonXml, requestXml);
		case DELETE:
			return processTxnChangeRequest("D",
					requestCommonXml, requestXml);
		case REVERSE:
			return processTxnChangeRequest("R",
					requestCommonXml, requestXml);
		case VERIFY:
			return processTxnChangeRequest("V",
					requestCommonXml, requestXml);
		case VIEW:
			return processTxnChangeRequest("S",
					requestCommonXml, requestXml);
		// Actions not listed, such as ENQUIRY, which the factory routes elsewhere, end here.
		default:
			throw new OfsProcessingException("Invalid service opration ["
					+ serviceOperation + "] encountered");
		}
	}

	/**
	 * Converts the given XML based service request to OFS request representing
	 * input operation on a T24 transaction
	 * 
	 * @param processType
	 * @param requestCommonXml
	 * @param requestXml
	 * 
	 * @return OFS request representing input operation on a T24 transaction
	 * 
	 * @throws OfsProcessingException
	 */
	private String processTxnInputRequest(String processType, String requestCommonXml,
			String requestXml) throws OfsProcessingException {
		// Input requests are built against the first input schema, so the list must hold at least
		// one entry. Change requests below need no schema.
		OfsXmlTransactionRequest request = OfsRequestFactory
				.newOfsXmlTransactionRequest(requestCommonXml, requestXml);
		OfsTransactionRequestBuilder requestBuilder = OfsConverterFactory
				.newTransactionInputRequestBuilder(inputSchemas.get(0));
		OfsTransactionOption option = buildOfsTransactionOption(
				"I", processType);
		return requestBuilder.buildTransactionOfsRequest(option, request);
	}

	/**
	 * Converts the given XML based service request to OFS request representing
	 * change operation on a T24 transaction
	 * 
	 * @param function
	 * @param requestCommonXml
	 * @param requestXml
	 * 
	 * @return OFS request representing change operation on a T24 transaction
	 * 
	 * @throws OfsProcessingException
	 */
	private String processTxnChangeRequest(String function,
			String requestCommonXml, String requestXml)
			throws OfsProcessingException {
		OfsXmlTransactionRequest request = OfsRequestFactory
				.newOfsXmlTransactionRequest(requestCommonXml, requestXml);
		OfsTransactionRequestBuilder requestBuilder = OfsConverterFactory
				.newTransactionChangeRequestBuilder();
		OfsTransactionOption option = buildOfsTransactionOption(function,
				"PROCESS");
		return requestBuilder.buildTransactionOfsRequest(option, request);
	}

	/**
	 * Provides the user-facing xml string from request xml list. It provides the
	 * first item in the list for the single operation
	 * 
	 * @param requestXml
	 *            request xml list
	 * 
	 * @return user-facing xml for single operation
	 */
	private String getRequestXmlContent(List<String> requestXml) {
		if (requestXml != null && (!requestXml.isEmpty()))
			return requestXml.get(0);
		else
			return "";
	}
}
