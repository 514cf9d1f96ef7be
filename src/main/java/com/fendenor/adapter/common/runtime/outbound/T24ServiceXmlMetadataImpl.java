package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.ServiceOperation;
import com.fendenor.adapter.common.metadata.T24ServiceXmlMetadata;

import java.util.List;

/**
 * Plain value holder. No argument is checked, so null operations, names or lists are stored and
 * returned as given.
 */
public class T24ServiceXmlMetadataImpl implements T24ServiceXmlMetadata {
	private ServiceOperation serviceOperation;
	private String requestName;
	private String responseName;
	private List<String> inputSchemas;
	private List<String> outputSchemas;

	/**
	 * Constructs a simple metadata implementation for a service
	 * XML based service invocation.
	 * 
	 * @param serviceOperation the operation to invoke.
	 * @param requestName name of the request message root element.
	 * @param responseName name of the response message root element.
	 * @param inputSchemas list of XSDs representing the request message.
	 * @param outputSchemas list of XSDs representing the response message.
	 */
	public T24ServiceXmlMetadataImpl(ServiceOperation serviceOperation, String requestName, String responseName, List<String> inputSchemas, List<String> outputSchemas) {
		this.serviceOperation = serviceOperation;
		this.requestName = requestName;
		this.responseName = responseName;
		this.inputSchemas = inputSchemas;
		this.outputSchemas = outputSchemas;
	}

	/**
	 * Returns the operation linked to this service.
	 */
	public ServiceOperation getServiceOperation() {
		return serviceOperation;
	}

	public String getRequestRootElement() {
		return requestName;
	}

	public String getResponseRootElement() {
		return responseName;
	}

	/**
	 * Returns the list passed to the constructor, not a copy. Changes made through either
	 * reference are seen by every user of this metadata.
	 */
	public List<String> getRequestSchemaDocuments() {
		return inputSchemas;
	}

	public List<String> getResponseSchemaDocuments() {
		return outputSchemas;
	}
}
