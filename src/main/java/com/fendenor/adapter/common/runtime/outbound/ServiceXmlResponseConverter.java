package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.util.T24XmlProcessingException;

import java.util.List;

/**
 * This is the base class for all service xml response converters.
 * 
 */
public abstract class ServiceXmlResponseConverter implements
		T24OutboundResponseConverter {
	private String responseName;

	/**
	 * Constructor
	 * 
	 * @param responseName
	 *            response name
	 */
	public ServiceXmlResponseConverter(String responseName) {
		this.responseName = responseName;
	}

	/**
	 * Builds the service response based on responseCommonXml and responseXmlList
	 * @param responseCommonXml
	 * @param responseXmlList
	 * @return the service xml response
	 * @throws T24ResponseConverterException
	 */
	protected String buildResponse(String responseCommonXml,
			List<String> responseXmlList) throws T24ResponseConverterException {
		// A new builder per call keeps converters free of per-response state. An
		// IllegalArgumentException from builder validation passes through unwrapped; only XML
		// processing errors are wrapped.
		ServiceXmlResponseBuilder responseBuilder = new ServiceXmlResponseBuilder(
				responseCommonXml, responseXmlList, responseName);
		try {
			return responseBuilder.buildResponse();
		} catch (T24XmlProcessingException e) {
			throw new T24ResponseConverterException("Failed to process response", e);
		}
	}
}
