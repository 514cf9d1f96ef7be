/*
 * Sends outbound requests to a TAFC runtime through the connection factory and transaction held by
 * a TafcJcaHelper, and returns the reply. execute picks a path by the request type fixed at
 * construction: batch OFSML is converted to OFS by BatchOfsmlFormatter, sent, and converted back,
 * while the other types go straight to processOfs. processOfs retries failed sends with a wait
 * between attempts, sends SINGLE_OFSML as OFSML and returns that reply unchanged, and XML-escapes
 * every other reply. begin, commit and rollback act on the helper's transaction, so a caller
 * brackets execute calls with them.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.container.TafcJcaHelper;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.runtime.TafcRuntimeConnectionProperties;
import com.fendenor.adapter.common.util.ConfigDataUtil;
import com.fendenor.adapter.common.util.XmlUtil;
import com.fendenor.tocf.t24ra.T24ConnectionFactory;
import com.fendenor.tocf.t24ra.T24Exception;

public class TafcOutboundRequestExecutor implements T24OutboundRequestExecutor {
	private RequestType requestType;
	private TafcJcaHelper connectionHelper;
	
	public TafcOutboundRequestExecutor(RequestType requestType, TafcJcaHelper connectionHelper) {
		if (connectionHelper == null) {
			throw new NullPointerException("Connection helper is null");
		}

		this.requestType = requestType;
		this.connectionHelper = connectionHelper;
	}

	public void begin() throws T24RuntimeException {
		this.connectionHelper.getTransaction().begin();
	}

	public void commit() throws T24RuntimeException {
		this.connectionHelper.getTransaction().commit();
	}

	public void rollback() throws T24RuntimeException {
		this.connectionHelper.getTransaction().rollback();
	}

	@Override
	public String execute(String request)
			throws T24RuntimeException, T24RequestConverterException, T24ResponseConverterException {
		// A null or empty request is rejected as a converter error before any connection is used.
		if (ConfigDataUtil.isNullOrEmpty(request)) {
			throw new T24RequestConverterException("Invalid request [" + request + "]");
		}

		switch (requestType) {
		case SINGLE_OFS:
			return processOfs(request);

		case BATCH_OFS:
			return processOfs(request);

		case SINGLE_OFSML:
			return processOfs(request);

		case BATCH_OFSML:
			return processBatchOfsml(request);

		case SERVICE_XML:
			return processOfs(request);

		default:
			throw new RuntimeException("Unknown request type [" + requestType + "]");
		}
	}

	@Override
	public void cleanUp() {
	}
	
	// Sends the request, retrying on T24Exception up to the configured retry count.
	private String processOfs(String ofsRequest) throws T24RuntimeException {		
		T24ConnectionFactory connectionFactory = this.connectionHelper.getConnectionFactory();
		TafcRuntimeConnectionProperties connectionProperties = this.connectionHelper.getTafcConnectionProperties();
		
		// Without configured properties, a default set supplies the retry count and interval; both
		// are parsed as integers, so a non-numeric value fails here with NumberFormatException.
		if (connectionProperties == null) {
			connectionProperties = new TafcRuntimeConnectionProperties();
		}
		
		int maxRetries = Integer.parseInt(connectionProperties.retryCount());		
		int retryWait = Integer.parseInt(connectionProperties.retryInterval());
		int retries = 0;
		boolean success = false;
		String response;
		String ofsResponse = null;		
		
		// maxRetries counts tries after the first: with a retry count of 2, a send that keeps
		// failing is tried 3 times, sleeping retryInterval milliseconds between tries, before the
		// exception is thrown.
		while (!success && retries <= maxRetries) {
			try {
				if (this.requestType != RequestType.SINGLE_OFSML){
				response = connectionFactory.processOFSRequest(ofsRequest);
				success = true;
				if (response != null) {
					// The batch check looks at the reply, which is a batch for an AA input too.
					if(isBatchResponse(response)) {
						ofsResponse = XmlUtil.escapeBatchOfsResponses(response);
					}
					else {
						ofsResponse = XmlUtil.escapeXml10(response);
					}
				}
				}
				else {
					// SINGLE_OFSML replies leave the loop at once and skip escaping.
					response = connectionFactory.processOFSMLRequest(ofsRequest);
					success = true;
					return response;					
				}
			} catch (T24Exception e) {
				if (++retries <= maxRetries) {
					try {
						Thread.sleep(retryWait);
					} catch (InterruptedException e1) {
						throw new T24RuntimeException("Error in Retries" + e.getMessage(), e1);
					}
				} else {
					throw new T24RuntimeException("Failed to process request.", e);
				}
			}
		}		
		// Stays null when T24 returned a null reply.
		return ofsResponse;
	}
	
	private boolean isBatchResponse(String ofsResponse) {
		// Only outer whitespace is ignored; the two opening tags must be adjacent.
		if (ofsResponse.trim().startsWith("<requests><request>")) {
			return true;
		}
		
		return false;
	}

	/**
	 * The formatter parses the reply after processOfs has already escaped it.
	 */
	private String processBatchOfsml(String request) throws T24RuntimeException, T24RequestConverterException, T24ResponseConverterException {
		MessageFormatter formatter = new BatchOfsmlFormatter();
		String ofsRequest = formatter.buildOfsRequest(request);
		String ofsResponse = processOfs(ofsRequest);
		String ofsmlResponse = formatter.buildFromOfsResponse(ofsResponse);
		
		return ofsmlResponse;
	}
}
