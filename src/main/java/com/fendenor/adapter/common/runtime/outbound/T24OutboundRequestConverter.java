package com.fendenor.adapter.common.runtime.outbound;

/**
 * Converts the native request xml to T24 compatible OFS request.
 * 
 */
public interface T24OutboundRequestConverter {
	
	/**
	 * Converts the given native request xml to an OFS request
	 * 
	 * @param request
	 *            native request
	 * 
	 * @return OFS request
	 * 
	 * @throws T24RequestConverterException
	 */
	String convertRequest(final String request) throws T24RequestConverterException;
}
