package com.fendenor.adapter.common.runtime.outbound;

/**
 * Functional interface that defines a request converter factory for
 * constructing appropriate request converters.
 */
public interface T24RequestConverterFactory {
	/**
	 * Returns an appropriate request converter.
	 * 
	 * @return an object that implements the request converter interface.
	 */
	public T24OutboundRequestConverter createRequestConverter();
}
