package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.runtime.T24RuntimeException;

/**
 * Provides the T24OutboundRequestExecutor object
 * 
 */
public interface T24OutboundRequestExecutorProvider {

	/**
	 * Provides the T24OutboundRequestExecutor object
	 * 
	 * @return T24OutboundRequestExecutor object
	 * 
	 * @throws T24RuntimeException
	 */
	T24OutboundRequestExecutor getService() throws T24RuntimeException;
}
