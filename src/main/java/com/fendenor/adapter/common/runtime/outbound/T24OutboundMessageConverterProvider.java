package com.fendenor.adapter.common.runtime.outbound;

/**
 * Provides the request and response converters.
 * 
 */
public interface T24OutboundMessageConverterProvider {
	
	/**
	 * Provides the request converter
	 * 
	 * @return request converter
	 */
	T24OutboundRequestConverter getRequestConverter();

	/**
	 * Provides the response converter
	 * 
	 * @return response converter
	 */
	T24OutboundResponseConverter getResponseConverter();
}
