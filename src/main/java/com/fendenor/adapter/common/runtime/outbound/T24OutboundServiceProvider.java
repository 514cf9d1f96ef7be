package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.runtime.T24RuntimeException;

/**
 * Provides the T24OutboundRequestConverter, T24OutboundRequestExecutor and T24OutboundResponseConverter objects
 * 
 */
public interface T24OutboundServiceProvider {

	/**
	 * Provides the T24OutboundRequestConverter object
	 * 
	 * @return the T24OutboundRequestConverter object
	 */
	T24OutboundRequestConverter getRequestConverter();

	/**
	 * Provides the T24OutboundResponseConverter object
	 * 
	 * @return the T24OutboundResponseConverter object
	 */
	T24OutboundResponseConverter getResponseConverter();

	/**
	 * Provides the T24OutboundRequestExecutor object
	 * 
	 * @return the T24OutboundRequestExecutor object
	 * 
	 * @throws T24RuntimeException
	 */
	T24OutboundRequestExecutor getRequestExecutor() throws T24RuntimeException;
}
