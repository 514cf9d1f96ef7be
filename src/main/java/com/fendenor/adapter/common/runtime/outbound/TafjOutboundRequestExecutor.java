/*
 * Sends outbound requests to a TAFJ server through the remote OFS connector bean and user
 * transaction of an API provider chosen for the configured server type. execute validates the
 * request, then routes both OFSML types through BatchOfsmlFormatter and the other types directly
 * to processOfs. processOfs makes one call with no retry, checks the response details for a
 * service failure, and XML-escapes the OFS reply, with batch escaping when it starts as a batch.
 * begin, commit and rollback turn the JTA exceptions of the transaction into T24RuntimeException,
 * and cleanUp releases the provider.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.T24RuntimeException;
import com.fendenor.adapter.common.util.ConfigDataUtil;
import com.fendenor.adapter.common.util.T24ResponseHandler;
import com.fendenor.adapter.common.util.XmlUtil;
import com.fendenor.services.ofsconnector.data.response.ProcessOFSResponse;
import com.fendenor.services.ofsconnector.ejb.OFSConnectorServiceBeanRemote;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

public class TafjOutboundRequestExecutor implements T24OutboundRequestExecutor {
	private RequestType requestType;
	private TafjOutboundApiProvider outboundApiProvider;
	
	public TafjOutboundRequestExecutor(RequestType requestType, T24RuntimeConfiguration configuration) {
		this.requestType = requestType;
		// The factory throws a RuntimeException for an unsupported server type, so a bad
		// configuration fails when the executor is built, not on first use.
		this.outboundApiProvider = TafjOutboundApiProviderFactory.newInstance(configuration);
	}

	/**
	 * The transaction is asked of the provider on every call; this class keeps no reference to it.
	 */
	public void begin() throws T24RuntimeException {
		try {
			this.outboundApiProvider.getUserTransaction().begin();
		}
		catch (SystemException e) {
			throw new T24RuntimeException("Error executing transaction begin.", e);
		}
		catch (NotSupportedException e) {
			throw new T24RuntimeException("Error executing transaction begin.", e);
		}
	}

	/**
	 * A commit without a prior begin comes back from JTA as IllegalStateException, which is
	 * wrapped like the checked failures; each wrapper keeps the original as its cause.
	 */
	public void commit() throws T24RuntimeException {
		try {
			this.outboundApiProvider.getUserTransaction().commit();
		}
		catch (SystemException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		}
		catch (HeuristicRollbackException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		}
		catch (HeuristicMixedException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		}
		catch (RollbackException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		}
		catch (IllegalStateException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		}
		catch (SecurityException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		}
	}

	/**
	 * Wraps the system failure JTA declares for rollback, plus state and security errors.
	 */
	public void rollback() throws T24RuntimeException {
		try {
			this.outboundApiProvider.getUserTransaction().rollback();
		}
		catch (SystemException e) {
			throw new T24RuntimeException("Error executing transaction rollback.", e);
		}
		catch (IllegalStateException e) {
			throw new T24RuntimeException("Error executing transaction rollback.", e);
		}
		catch (SecurityException e) {
			throw new T24RuntimeException("Error executing transaction rollback.", e);
		}
	}

	public String execute(String request)
			throws T24RuntimeException, T24RequestConverterException, T24ResponseConverterException {
		// Unlike the TAFC executor, a null or empty request fails here with
		// IllegalArgumentException rather than a converter exception.
		if (requestType == null) {
			throw new IllegalArgumentException("Request type is [null]");
		}

		if (ConfigDataUtil.isNullOrEmpty(request)) {
			throw new IllegalArgumentException("Request is invalid: [" + request + "]");
		}

		switch (requestType) {
		case SINGLE_OFS:
			return processOfs(request);

		case BATCH_OFS:
			return processOfs(request);

		// SINGLE_OFSML shares the formatter path, so a single OFSML message is sent to TAFJ as
		// OFS.
		case SINGLE_OFSML:
			return processBatchOfsml(request);

		case BATCH_OFSML:
			return processBatchOfsml(request);

		case SERVICE_XML:
			return processOfs(request);

		default:
			throw new RuntimeException("Unknown request type [" + requestType.toString() + "]");
		}
	}

	/**
	 * Delegates to the provider, which processOfs and the transaction methods also use, so it
	 * belongs after the last of those calls.
	 */
	public void cleanUp() {
		if(outboundApiProvider != null) {
			outboundApiProvider.cleanUp();
		}
	}
	
	private String processOfs(String ofsRequest) throws T24RuntimeException {
		OFSConnectorServiceBeanRemote ofsConnectorApi = outboundApiProvider.getServiceApi();
		ProcessOFSResponse processOfsResponse = ofsConnectorApi.processOFS(ofsRequest);
		// Failure is judged from the response details, not the OFS text; on failure the OFS reply
		// is never read and the handler's failure text goes into the exception.
		T24ResponseHandler responseHandler = new T24ResponseHandler(processOfsResponse.getResponseDetails());
		
		if(!responseHandler.isServiceFailure()){
			String ofsResponse = processOfsResponse.getOfsResponse().getOfsResponse();
			
			if(isBatchResponse(ofsResponse)) {
				return XmlUtil.escapeBatchOfsResponses(ofsResponse);
			}
			return XmlUtil.escapeXml10(ofsResponse);
		}
		else{
			throw new T24RuntimeException("Failed to process request. " + responseHandler.getFailureResponse());
		}
	}
	
	private boolean isBatchResponse(String ofsResponse) {
		// Only outer whitespace is ignored; the two opening tags must be adjacent.
		if (ofsResponse.trim().startsWith("<requests><request>")) {
			return true;
		}
		
		return false;
	}

	/**
	 * Converts the OFSML request to OFS, sends it, and rebuilds OFSML from the already escaped
	 * reply.
	 */
	private String processBatchOfsml(String request) throws T24RuntimeException, T24RequestConverterException, T24ResponseConverterException {
		MessageFormatter formatter = new BatchOfsmlFormatter();
		String ofsRequest = formatter.buildOfsRequest(request);
		String ofsResponse = processOfs(ofsRequest);
		String ofsmlResponse = formatter.buildFromOfsResponse(ofsResponse);
		
		return ofsmlResponse;
	}
}
