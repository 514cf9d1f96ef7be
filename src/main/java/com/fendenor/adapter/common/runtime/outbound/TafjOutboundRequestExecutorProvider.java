/*
 * Builds TAFJ request executors from the request type and runtime configuration given at
 * construction.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.T24RuntimeException;

/**
 * Outbound T24 request executor provider for a TAFJ environment.
 */
public class TafjOutboundRequestExecutorProvider implements T24OutboundRequestExecutorProvider {
	private RequestType requestType;
	private T24RuntimeConfiguration runtimeConfiguration;
	
	public TafjOutboundRequestExecutorProvider(RequestType requestType, T24RuntimeConfiguration runtimeConfiguration) {
		this.requestType = requestType;
		this.runtimeConfiguration = runtimeConfiguration;
	}
	
	/**
	 * Each call creates a new executor, and with it a new API provider from the factory, so
	 * executors share nothing; each needs its own cleanUp.
	 */
	public T24OutboundRequestExecutor getService() throws T24RuntimeException {
		return new TafjOutboundRequestExecutor(this.requestType, this.runtimeConfiguration);
	}
}
