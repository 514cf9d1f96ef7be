/*
 * Hands one stored service XML metadata object to the request and response converter factories,
 * which choose an enquiry, AA or single converter from its action and target; each getter call
 * builds a new converter rather than reusing one.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.T24ServiceXmlMetadata;

public class ServiceXmlMessageConverterProvider implements
		T24OutboundMessageConverterProvider {

	private T24ServiceXmlMetadata serviceXmlMetadata;

	/**
	 * Constructor
	 * 
	 * @param serviceMetadata
	 *            service xml metadata
	 */
	public ServiceXmlMessageConverterProvider(
			T24ServiceXmlMetadata serviceMetadata) {
		this.serviceXmlMetadata = serviceMetadata;
	}

	@Override
	public T24OutboundRequestConverter getRequestConverter() {
		return ServiceXmlRequestConverterFactory
				.getRequestConverter(serviceXmlMetadata);
	}

	@Override
	public T24OutboundResponseConverter getResponseConverter() {
		return ServiceXmlResponseConverterFactory
				.getResponseConverter(serviceXmlMetadata);
	}
}
