package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.runtime.T24RuntimeException;

/**
 * Executes the OFS request
 * 
 */
public interface T24OutboundRequestExecutor {

	/**
	 * Begins the connection
	 * 
	 * @throws T24RuntimeException
	 */
	void begin() throws T24RuntimeException;

	/**
	 * Commits the connection
	 * 
	 * @throws T24RuntimeException
	 */
	void commit() throws T24RuntimeException;

	/**
	 * Rollbacks the connection
	 * 
	 * @throws T24RuntimeException
	 */
	void rollback() throws T24RuntimeException;

	/**
	 * Executes the OFS Request and returns the corresponding OFS Response
	 * 
	 * @param request
	 *            OFS request string
	 * 
	 * @return OFS response string
	 * 
	 * @throws T24RuntimeException
	 * @throws T24RequestConverterException
	 * @throws T24ResponseConverterException
	 */
	String execute(String request) throws T24RuntimeException,
			T24RequestConverterException, T24ResponseConverterException;

	/**
	 * Cleans up the connection object
	 */
	void cleanUp();
}
