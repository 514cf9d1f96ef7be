/*
 * Classifies a ResponseDetails once, in the constructor, as success or failure. For a failure it
 * also records whether any response carries a service-level error code, and it collects all
 * responses into one text. Results are kept in fields, so the getters only read them.
 */
package com.fendenor.adapter.common.util;

import com.fendenor.soa.services.data.Response;
import com.fendenor.soa.services.data.ResponseDetails;

import java.util.Arrays;

public class T24ResponseHandler {
	
	private boolean isSuccess=false ;
	private boolean isServiceFailure=false;
	private String failureResponse="";
	/**
	 * Compared by exact string equality against each response code.
	 */
	private static final String[] SERVICE_ERROR_CODES = { "EB-INVALID.REQUEST",
			"EB-INVALID.RESPONSE",
			"EB-OPERATION.INVOCATION.ERROR",
			"EB-FAIL.TO.LOAD.USER.SMS", "EB-FAIL.TO.UNLOAD.USER.SMS",
			"EB-FAIL.TO.LO;AD.USER.SMS" };

	
	public T24ResponseHandler(ResponseDetails responseDetails){
		
		if (responseDetails ==null){
			throw new NullPointerException("Response details input is null");
		}
		
		initialise(responseDetails);
	}
	
	public boolean isSuccessful() {
		return isSuccess;
	}

	public boolean isServiceFailure() {
		return isServiceFailure;
	}
	
	public String getFailureResponse() {
		return failureResponse;
	}
	
	private void initialise(ResponseDetails responseDetails) {

		String returnCode = responseDetails.getReturnCode();
		// Only the exact return code "FAILURE" counts as a failure; null or any other value is
		// success, which leaves isServiceFailure false and failureResponse empty.
		isSuccess=!"FAILURE".equals(returnCode);
		
		if (isSuccess) {	
			return;
		}
		
		StringBuffer responses=new StringBuffer();
		responses.append("Response: ");
		
		 
		// Every response gets the same {Response Code [..] ... Response Text [..]} block, and the
		// branch only decides whether isServiceFailure is set; for example, two responses, one
		// with EB-INVALID.REQUEST, give two blocks and isServiceFailure true.
		for (Response response : responseDetails.getResponses()) {
			
			if (Arrays.asList(SERVICE_ERROR_CODES).contains(response.getResponseCode())) {
				isServiceFailure=true;
				responses.append("{Response Code ["+response.getResponseCode()+"]\n");
				responses.append("Response Type ["+response.getResponseType()+"]\n");
				responses.append("Response Info ["+response.getResponseInfo()+"]\n");
				responses.append("Response Text ["+response.getResponseText()+"]}\n");
			}else {
				
				responses.append("{Response Code ["+response.getResponseCode()+"]\n");
				responses.append("Response Type ["+response.getResponseType()+"]\n");
				responses.append("Response Info ["+response.getResponseInfo()+"]\n");
				responses.append("Response Text ["+response.getResponseText()+"]}\n");

				
			}
		}
		
		failureResponse=responses.toString();
		
		
	}
	
}
