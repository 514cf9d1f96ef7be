package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.container.TafcJcaHelper;
import com.fendenor.adapter.common.runtime.T24RuntimeException;

/**
 * Outbound T24 request executor provider for a TAFC environment.
 */
public class TafcOutboundRequestExecutorProvider implements T24OutboundRequestExecutorProvider {
	private RequestType requestType;
	private T24RuntimeConfiguration configuration;
	/**
	 * Created lazily on the first getService call and then reused, so all executors from this
	 * provider share one helper.
	 */
	private TafcJcaHelper tafcJcaHelper;
	
	/**
	 * Initializes the request executor provider with the specified request type.  This
	 * request type is passed along to a constructed request executor instance.
	 * 
	 * @param requestType the request type, one of OFS, OFSML, or ServiceXML.
	 * @param configuration the runtime configuration properties to use when
	 * building a request executor. 
	 * @see com.fendenor.adapter.common.runtime.outbound.T24OutboundRequestExecutor
	 * @see #getService()
	 */
	public TafcOutboundRequestExecutorProvider(RequestType requestType, T24RuntimeConfiguration configuration) {
		this.requestType = requestType;
		this.configuration = configuration;
	}

	/**
	 * Creates an instance of the TAFC specific request executor to use to
	 * send a request to T24 and receive the response.
	 * 
	 * @return the request executor.
	 * @exception T24RuntimeException if an error occurs building the request
	 * executor with the runtime configuration and the request type.
	 */
	public T24OutboundRequestExecutor getService() throws T24RuntimeException {
		if (this.tafcJcaHelper == null) {
			this.tafcJcaHelper = new TafcJcaHelper(this.configuration);
		}
		
		// requestType is passed on unchecked. A null type fails with NullPointerException only
		// when execute switches on it.
		return new TafcOutboundRequestExecutor(this.requestType, this.tafcJcaHelper);
	}
}
