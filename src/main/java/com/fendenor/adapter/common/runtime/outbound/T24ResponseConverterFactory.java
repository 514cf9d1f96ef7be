package com.fendenor.adapter.common.runtime.outbound;

/**
 * Functional interface that defines a response converter factory for
 * constructing appropriate response converters.
 */
public interface T24ResponseConverterFactory {
	/**
	 * Returns an appropriate response converter.
	 * 
	 * @return an object that implements the response converter interface.
	 */
	public T24OutboundResponseConverter createResponseConverter();
}
